/*
 * Hosts a pager with collected single videos (collection type 0) and collected series (type 4),
 * each page a BaseCollectionFragment, under a text indicator. The title-bar edit button toggles
 * choose mode, and the bottom-bar buttons act only on fragments[currentPage]. Switching pages
 * first takes the page being left out of choose mode. isChooseMode and hasSelectedAll mirror the
 * bar texts and are kept in step by changeActivityUI and setHasSelectedAll. A
 * HasSelectedAllCollectionsEvent from the bus can overwrite the all-selected state at any time.
 */
package com.sohu.vr.daxiang.video.activity.personalinformation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.activity.base.BaseActivity;
import com.sohu.vr.daxiang.video.constant.ExtraName;
import com.sohu.vr.daxiang.video.custom.view.TextIndicator;
import com.sohu.vr.daxiang.video.fragment.BaseCollectionFragment;
import com.sohu.vr.daxiang.video.fragment.CollectionSeriesFragment;
import com.sohu.vr.daxiang.video.fragment.CollectionSingleFragment;
import com.sohu.vr.daxiang.video.handler.EventSender;
import com.sohu.vr.daxiang.video.handler.events.HasSelectedAllCollectionsEvent;
import com.sohu.vr.daxiang.video.handler.interfaces.IEventSender;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的收藏：视频（收藏类型 0）和剧集（4）两页。标题栏的编辑进入选择模式，底栏的全选和删除作用于
 * 当前页；换页时退出选择模式，从别的页面回来时两页重新加载。
 */
public class MyCollectionActivity extends BaseActivity {

    @ViewInject(R.id.view_pager)
    private ViewPager viewPager;
    @ViewInject(R.id.indicator)
    private TextIndicator indicator;
    @ViewInject(R.id.tv_edit)
    private TextView tvEdit;
    @ViewInject(R.id.layout_func_bottom)
    private View layoutFuncBottom;
    @ViewInject(R.id.tv_choose_all)
    private TextView tvChooseAll;

    /**
     * The index is the pager position: 0 holds single videos and 1 holds series.
     */
    private BaseCollectionFragment[] fragments;
    /**
     * Changed only by the page-change listener; every click and choose-mode call uses it to pick
     * the fragment to act on.
     */
    private int currentPage = 0;
    /**
     * Written only by changeActivityUI, so it always matches the edit text and the visibility of
     * the bottom bar.
     */
    private boolean isChooseMode;
    /**
     * Written only by setHasSelectedAll, which also sets the choose-all label, so the state and
     * the text never drift apart.
     */
    private boolean hasSelectedAll;

    private IEventSender eventSender = EventSender.getInstance();

    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_my_collection;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventSender.register(this);

        // Each fragment receives its collection type under ExtraName.COLLECTION_TYPE before any
        // restored page replaces it.
        fragments = new BaseCollectionFragment[]{
                typeArguments(new CollectionSingleFragment(), 0),
                typeArguments(new CollectionSeriesFragment(), 4)};
        for (int i = 0; i < fragments.length; i++) {
            // After a re-creation the pager keeps its restored pages, so those stand in for the
            // new ones.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i);
            if (restored != null) {
                fragments[i] = (BaseCollectionFragment) restored;
            }
        }

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.collection_tab_video : R.string.collection_tab_series);
            }
        });
        indicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 先让离开的那页退出选择模式
                enterOrExitChooseMode(false);
                // Assigned only after the exit call, so that call still targets the page being
                // left; swapping the two lines would leave that page in select mode.
                currentPage = position;
            }
        });
        // Puts the bars into the non-choose state (edit label, hidden bottom bar, nothing
        // selected) without calling into any fragment.
        changeActivityUI(false);
    }

    /**
     * Stores the type in a new arguments bundle and returns the same fragment, so it can be used
     * inline in the array initializer.
     */
    private BaseCollectionFragment typeArguments(BaseCollectionFragment fragment, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(ExtraName.COLLECTION_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 回到这里时（如在播放页取消了收藏）两页都重新加载。
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Leaves choose mode on the current page and resets the bars before both pages reload.
        enterOrExitChooseMode(false);
        for (BaseCollectionFragment fragment : fragments) {
            fragment.reloadData();
        }
    }

    @Event({R.id.tv_edit, R.id.tv_choose_all, R.id.tv_delete})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_edit:
                // 当前页没有收藏时不进入选择模式
                if (isChooseMode || fragments[currentPage].getItemCount() > 0) {
                    enterOrExitChooseMode(!isChooseMode);
                }
                break;
            case R.id.tv_choose_all:
                // Works as a toggle: when everything is already selected, the tap clears the
                // selection, and the label flips to match.
                fragments[currentPage].selectAll(!hasSelectedAll);
                setHasSelectedAll(!hasSelectedAll);
                break;
            case R.id.tv_delete:
                // Only the current page deletes; the other page keeps its collections and its own
                // selection.
                fragments[currentPage].delete();
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the bars and the current fragment in the same mode. Only fragments[currentPage] is
     * told about the change.
     */
    public void enterOrExitChooseMode(boolean enter) {
        changeActivityUI(enter);
        fragments[currentPage].enterOrExitSelectMode(enter);
    }

    /**
     * 标题栏和底栏随选择模式变化；进出选择模式都从没有选中开始。
     */
    public void changeActivityUI(boolean chooseMode) {
        isChooseMode = chooseMode;
        tvEdit.setText(chooseMode ? R.string.cancel : R.string.collection_edit);
        layoutFuncBottom.setVisibility(chooseMode ? View.VISIBLE : View.GONE);
        setHasSelectedAll(false);
    }

    private void setHasSelectedAll(boolean selectedAll) {
        hasSelectedAll = selectedAll;
        // The label names the next action: "choose none" when everything is selected, "choose all"
        // otherwise.
        tvChooseAll.setText(selectedAll ? R.string.collection_choose_none : R.string.offline_choose_all);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HasSelectedAllCollectionsEvent event) {
        // The event's flag replaces hasSelectedAll, so the next choose-all tap toggles from the
        // state the event reports.
        setHasSelectedAll(event.isHasSelectedAll());
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so the event bus drops its reference to this
        // activity.
        eventSender.unRegister(this);
        super.onDestroy();
    }
}
