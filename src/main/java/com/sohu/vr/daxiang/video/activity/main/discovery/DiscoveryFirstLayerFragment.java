/*
 * Shows the second-level categories of one first-level category as a row of scrolling tabs over a
 * ViewPager, with one child fragment per tab. onCreateView binds the views, sets the
 * all-categories button to open AllSecondaryActivity with the full category list, and builds the
 * indicator and pager adapter in initView. setCategoryHierarchy stores the hierarchy, copies its
 * secondary list into secondaryList and refreshes the adapter if one already exists. The adapter
 * reads secondaryList for the tab count and titles, and reads categoryHierarchy for each page's
 * type and arguments. receiveJumpSecondary moves the pager to the tab whose code matches the
 * event.
 */
package com.sohu.vr.daxiang.video.activity.main.discovery;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.shizhefei.fragment.LazyFragment;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.DebugUtils;
import com.sohu.vr.daxiang.video.Util.StatisticsUtils;
import com.sohu.vr.daxiang.video.Util.ViewUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.base.BaseFragment;
import com.sohu.vr.daxiang.video.activity.main.sort.AllSecondaryActivity;
import com.sohu.vr.daxiang.video.activity.search.recommend.SearchRecommendActivity;
import com.sohu.vr.daxiang.video.fragment.DiscoveryPagerNormalFragment;
import com.sohu.vr.daxiang.video.fragment.DiscoveryPagerRecommentFragment;
import com.sohu.vr.daxiang.video.handler.events.JumpSecondaryEvent;
import com.sohu.vr.daxiang.video.handler.interfaces.IEventSender;
import com.sohu.vr.daxiang.video.info.CategoryHierarchy;
import com.sohu.vr.daxiang.video.info.SecondCategory;
import com.sohu.vr.daxiang.video.u3d.activity.HomeActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 一级分类
 */
public class DiscoveryFirstLayerFragment extends BaseFragment {

    /**
     * Filled in by the generated DiscoveryFirstLayerFragment_ViewBinding, which assigns these
     * package-visible fields directly, so they cannot be private.
     */
    @BindView(R.id.moretab_viewPager)
    ViewPager viewPager;

    @BindView(R.id.moretab_indicator)
    ScrollIndicatorView scrollIndicatorView;

    @BindView(R.id.iv_all_secondries)
    ImageView ivAllSecondries;

    /**
     * Joins scrollIndicatorView and viewPager. It is null until initView runs, which is why
     * jumpToSecondary checks it first.
     */
    private IndicatorViewPager indicatorViewPager;

    /**
     * Differs for each instance because the creation time in milliseconds is appended to the class
     * name.
     */
    private String TAG;

    /**
     * Set only by initData from categoryHierarchy. While it is null the adapter reports zero
     * pages.
     */
    List<SecondCategory> secondaryList;
    PagerItemAdapter myAdapter;
    /**
     * Saved state from onCreateView, kept so the tab adapter can pass it to getLayoutInflater.
     */
    private Bundle bundleThis;


    private IEventSender eventSender;

    private int statusBarHeight;

    int headTitlePosition;  // 发现页不需要添加headtitle

    /**
     * Handed whole to AllSecondaryActivity. The Serializable cast there throws at runtime if the
     * list implementation is not Serializable.
     */
    private List<CategoryHierarchy> allCategory;

    private CategoryHierarchy categoryHierarchy;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myFragment = inflater.inflate(R.layout.fragment_discovery_first_layer, container, false);
        ButterKnife.bind(this, myFragment);
        // Kept for the tab adapter's inflater. The TAG is made unique per instance by the
        // timestamp.
        bundleThis = savedInstanceState;
        TAG = getClass().getSimpleName() + System.currentTimeMillis();
        ivAllSecondries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AllSecondaryActivity.class);
                // The receiving activity has to read this exact key spelling. If setAllCategory
                // was never called, a null extra is sent.
                intent.putExtra("secondaray_data", (Serializable) allCategory);
                getContext().startActivity(intent);
            }
        });
        // Must come after ButterKnife.bind, because initView uses the bound indicator and pager.
        initView();
        return myFragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast assumes the parent is a FrameLayout. The top margin pushes the content below
        // both the title bar and the status bar.
        ViewGroup.LayoutParams p = view.getLayoutParams();
        ((FrameLayout.LayoutParams) p).topMargin = MainApplication.getPxFromDp(R.dimen.title_bar_height) + ViewUtils.getStatusBarHeight();

        view.setLayoutParams(p);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * May be called before or after the view exists. If it comes first, myAdapter is still null,
     * so only the list is stored and the adapter created later in initView reads it. If it comes
     * after, the adapter is notified.
     */
    public void setCategoryHierarchy(CategoryHierarchy category_data) {
        this.categoryHierarchy = category_data;
        initData();
    }

    public List<CategoryHierarchy> getAllCategory() {
        return allCategory;
    }

    public void setAllCategory(List<CategoryHierarchy> allCategory) {
        this.allCategory = allCategory;
    }


    private void initData() {
        // Resets the head-title offset to 0 on every new hierarchy.
        headTitlePosition = 0;

        secondaryList = categoryHierarchy.getSecondaryList();
        if (null != myAdapter) {
            myAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Animates to the matching tab. An unknown code lands on tab 0.
     */
    private void jumpToSecondary(String code) {
        if (null != indicatorViewPager) {
            indicatorViewPager.setCurrentItem(findSecondaryIndexByKey(code), true);
        }
    }

    /**
     * Returns the index of the first item whose code equals the argument, and 0 when the list is
     * null or empty, the code is empty, or nothing matches. For example, with codes [a, b, c], "c"
     * gives 2 and "x" gives 0.
     */
    private int findSecondaryIndexByKey(String code) {
        int indexSencodes = 0;
        if (secondaryList == null || secondaryList.size() == 0 ||TextUtils.isEmpty(code)) {
            return indexSencodes;
        }
        for (int i = 0; i < secondaryList.size(); i++) {
            if (code.equals(secondaryList.get(i).getCode())) {
                indexSencodes = i;
                return indexSencodes;
            }
        }
        return indexSencodes;
    }

    /**
     * Entry point for jump events. It only needs the event's code.
     */
    public void receiveJumpSecondary(JumpSecondaryEvent jumpSecondaryEvent) {
        jumpToSecondary(jumpSecondaryEvent.getCode());
    }

    private void initView() {
        // Sets the text colours and text sizes that tab labels move between as selection changes.
        scrollIndicatorView.setOnTransitionListener(new OnTransitionTextListener().setValueFromRes(MainApplication.getInstance(), R.color.c1, R.color.c6, R.dimen.t4, R.dimen.t5));
        // 底部滑动条
        ColorBar colorBar = new ColorBar(MainApplication.getInstance(), ContextCompat.getColor(MainApplication.getInstance(), R.color.c1), MainApplication.getPxFromDp(R.dimen.indicator_line_h));
        // A thin bar of colour c1 with a fixed width and height, floating at the bottom of the
        // selected tab.
        colorBar.setGravity(ScrollBar.Gravity.BOTTOM_FLOAT);
        colorBar.setWidth(MainApplication.getPxFromDp(R.dimen.indicator_line_w));
        scrollIndicatorView.setScrollBar(colorBar);
        // Keeps two pages on each side of the current one alive, so nearby tabs are not rebuilt on
        // every swipe.
        viewPager.setOffscreenPageLimit(2);
        indicatorViewPager = new IndicatorViewPager(scrollIndicatorView, viewPager);

        myAdapter = new PagerItemAdapter(getChildFragmentManager());

        indicatorViewPager.setAdapter(myAdapter);

        // Reports the new tab's code and index for statistics, then moves the bold text from the
        // previous tab to the current one.
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                DebugUtils.log("onIndicatorPageChange " + currentItem);
                StatisticsUtils.clickCategory(secondaryList.get(currentItem).getCode(), currentItem);
                selectItem(preItem, false);
                selectItem(currentItem, true);
            }
        });
        // Bolds the first tab at start-up. If no tab view exists yet, selectItem does nothing.
        selectItem(0, true);
    }

    /**
     * The tab view is cast to TextView because tab_top inflates a TextView. A null view for a
     * missing position is skipped.
     */
    private void selectItem(int pos, boolean isSelected) {
        TextView textView = (TextView) scrollIndicatorView.getItemView(pos);
        if (null != textView) {
            textView.getPaint().setFakeBoldText(isSelected);
        }
    }


    private void goSearchActivity() {
        Intent intent = new Intent(getActivity(), SearchRecommendActivity.class);
        startActivity(intent);
    }

    private void goUnityActivity() {
        startActivity(new Intent(getActivity(), HomeActivity.class));
    }

    /**
     * Builds the tab labels and the page fragments from the shared category state of the enclosing
     * fragment.
     */
    private class PagerItemAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        public PagerItemAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return secondaryList == null ? 0 : secondaryList.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = getLayoutInflater(bundleThis).inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(secondaryList.get(position).getTitle());
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            Fragment mainFragment;
            int type = getItemType(position);
            switch (type) {
                case 0:
                case 1:
                    mainFragment = new DiscoveryPagerNormalFragment();
                    break;
                case 2:
                    mainFragment = new DiscoveryPagerRecommentFragment();
                    break;
                default:
                    mainFragment = new LazyFragment();
                    break;
            }

            Bundle bundle = new Bundle();
            bundle.putSerializable("first_category", categoryHierarchy.getFirstCategory());

            bundle.putSerializable("second_category", categoryHierarchy.getSecondaryList().get(position));

            bundle.putInt("position", position);
            mainFragment.setArguments(bundle);
            return mainFragment;

        }


        /**
         * Reads the type from categoryHierarchy's list, which is the same list that initData
         * copied into secondaryList.
         */
        private int getItemType(int position) {
            SecondCategory sencodCategory = categoryHierarchy.getSecondaryList().get(position);
            return sencodCategory.getPageType();
        }


        /**
         * Measures the right edge of the text's glyph bounds, which is left plus width. For
         * example, left 2 and width 40 give 42. A null view gives 0.
         */
        private int getTextWidth(TextView textView) {
            if (textView == null) {
                return 0;
            }
            Rect bounds = new Rect();
            String text = textView.getText().toString();
            Paint paint = textView.getPaint();
            paint.getTextBounds(text, 0, text.length(), bounds);
            int width = bounds.left + bounds.width();
            return width;
        }
    }
}
