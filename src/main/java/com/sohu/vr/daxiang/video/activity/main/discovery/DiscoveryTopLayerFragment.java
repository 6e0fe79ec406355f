/*
 * Hosts a two-tab discovery screen: it fetches the category list from the server, labels the left
 * and right tabs with the first two categories, and switches between two child
 * DiscoveryFirstLayerFragment instances. Switches happen when the user taps a tab or a jump event
 * arrives. Lifecycle order matters: onCreate registers with EventSender, onCreateView binds and
 * positions the views, and onActivityCreated creates the children before starting the load,
 * because the success path hands each child its category. formatLayerIndex and
 * allCategoryHierarchy are shared by the tab switches and the event handlers, which check the list
 * before using it. Without a network a no-network view is shown; its click, or a later
 * network-change event, retries the load.
 */
package com.sohu.vr.daxiang.video.activity.main.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.NetStateUtils;
import com.sohu.vr.daxiang.video.Util.StatisticsUtils;
import com.sohu.vr.daxiang.video.Util.Utils;
import com.sohu.vr.daxiang.video.Util.ViewUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.base.BaseFragment;
import com.sohu.vr.daxiang.video.activity.main.sort.AllHotTagsActivity;
import com.sohu.vr.daxiang.video.activity.search.recommend.SearchRecommendActivity;
import com.sohu.vr.daxiang.video.activity.util.ActivityUtils;
import com.sohu.vr.daxiang.video.handler.EventSender;
import com.sohu.vr.daxiang.video.handler.events.JumpSecondaryEvent;
import com.sohu.vr.daxiang.video.handler.events.ShowAllTagsEvent;
import com.sohu.vr.daxiang.video.handler.interfaces.IEventSender;
import com.sohu.vr.daxiang.video.info.CategoryHierarchy;
import com.sohu.vr.daxiang.video.info.SecondCategory;
import com.sohu.vr.daxiang.video.retrofit.RetrofitManager;
import com.sohu.vr.daxiang.video.retrofit.results.BaseResult;
import com.sohu.vr.daxiang.video.retrofit.subscriber.BaseSubscriber;
import com.sohu.vr.daxiang.video.u3d.activity.HomeActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiscoveryTopLayerFragment extends BaseFragment {

    @BindView(R.id.statusBar)
    View statusBar;
    private int statusBarHeight;

    @BindView(R.id.text_left)
    TextView text_left;
    @BindView(R.id.text_right)
    TextView text_right;

    @BindView(R.id.show_button)
    Button show_button;

    @BindView(R.id.layout_title)
    RelativeLayout layout_title;

    @BindView(R.id.layout_no_network)
    RelativeLayout layoutNoNetWorkContainer;

    /**
     * Parsed from the server's categoryList; null until the first successful parse, and its
     * emptiness is what onNetworkChange uses to decide whether a reload is needed.
     */
    ArrayList<CategoryHierarchy> allCategoryHierarchy;
    /**
     * 0 for the left tab and 1 for the right; set by initData and the slide methods and read by
     * getClassifyFormatCode.
     */
    int formatLayerIndex;

    List<SecondCategory> secondaryList;

    private Bundle bundleThis;

    //标识一个page的唯一Tag
    private String TAG;
    private IEventSender eventSender;

    /**
     * Index 0 is the left tab's child and index 1 the right's; the tab handlers, showFrament and
     * receiveJumpSecondary all rely on that order.
     */
    private List<DiscoveryFirstLayerFragment> formatLayerFragments = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_discovery_top_layer, container, false);
        ButterKnife.bind(this, v);
        //重新计算titlebar的位置
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layout_title.getLayoutParams();
        // The title bar is pushed down by the status-bar height, and the spacer view is given the
        // same height, so the title sits directly below it.
        lp.topMargin = ViewUtils.getStatusBarHeight();
        layout_title.setLayoutParams(lp);
        statusBarHeight = ViewUtils.getStatusBarHeight();
        statusBar.getLayoutParams().height = statusBarHeight;
        statusBar.requestLayout();

        //重新设置noNetworkContainer的位置
        FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) layoutNoNetWorkContainer.getLayoutParams();
        // The no-network view starts below both the status bar and the title bar, so it does not
        // cover them.
        lp1.topMargin = MainApplication.getPxFromDp(R.dimen.title_bar_height) + ViewUtils.getStatusBarHeight();
        layoutNoNetWorkContainer.setLayoutParams(lp1);

        bundleThis = savedInstanceState;
        TAG = getClass().getSimpleName() + System.currentTimeMillis();
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The children must exist before the load starts, because the success path passes
        // categories to formatLayerFragments.get(0) and get(1).
        initFragments();
        loadInitDataFromServer();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, pairing the two calls over the fragment's
        // lifetime.
        eventSender = EventSender.getInstance();
        eventSender.register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        // Leaves 52.5dp free at the bottom; the cast expects the parent to give FrameLayout
        // params.
        params.bottomMargin = Utils.dip2px(52.5f);
        view.setLayoutParams(params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventSender.unRegister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChange(String netState) {
        // Any String posted on the bus reaches this handler; only values other than
        // NETWORK_UNAVAILABLE lead to any work.
        switch (netState) {
            case "NETWORK_UNAVAILABLE":
                break;
            default:
                // 之前没有网络，现在恢复时刷新数据
                if(allCategoryHierarchy == null ||  allCategoryHierarchy.size() == 0){
                    ActivityUtils.showHideNoNetworkView(false, layoutNoNetWorkContainer, null);
                    loadInitDataFromServer();
                }

                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveShowAllTags(ShowAllTagsEvent event) {
        Intent intent = new Intent(getContext(), AllHotTagsActivity.class);
        // The extra is the current tab's first-category code, or an empty string if no categories
        // have loaded or the index is out of range.
        intent.putExtra("hot_tag_title", getClassifyFormatCode());
        getContext().startActivity(intent);
    }

    private String getClassifyFormatCode(){
        String code = "";
        if(allCategoryHierarchy != null && allCategoryHierarchy.size() != 0 && allCategoryHierarchy.size() > formatLayerIndex){
            CategoryHierarchy categoryHierarchy = allCategoryHierarchy.get(formatLayerIndex);
            code = categoryHierarchy.getFirstCategory().getCode();
        }
        return code;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveJumpSecondary(JumpSecondaryEvent event) {
        String categoryCode = event.getCode();
        if (categoryCode != null) {
            // Only the part before the first comma is matched, against each tab's first-category
            // code; for "a,b" it compares "a". A match switches tabs and forwards the whole event
            // to that tab's child.
            String[] codes = categoryCode.split(",");
            if(allCategoryHierarchy != null && allCategoryHierarchy.size() != 0) {
                if (codes[0].equals(allCategoryHierarchy.get(0).getFirstCategory().getCode())) {
                    doSlideLeft();
                    formatLayerFragments.get(0).receiveJumpSecondary(event);
                }

                // The second tab is checked only when at least two categories exist, which guards
                // the get(1).
                if(allCategoryHierarchy.size() >= 2){
                    if (codes[0].equals(allCategoryHierarchy.get(1).getFirstCategory().getCode())) {
                        doSlideRight();
                        formatLayerFragments.get(1).receiveJumpSecondary(event);
                    }
                }
            }
        }

    }

    /**
     * Always holds exactly two child fragments, reusing restored ones; the rest of the class
     * indexes 0 and 1 directly.
     */
    private void initFragments(){
        // Cleared first, so a repeated call does not leave stale or extra entries in the list.
        formatLayerFragments.clear();
        // Children are looked up by tag, so instances the fragment manager has restored are reused
        // instead of added again; only missing ones are added under "first" and "second".
        DiscoveryFirstLayerFragment first = (DiscoveryFirstLayerFragment) getChildFragmentManager().findFragmentByTag("first");
        DiscoveryFirstLayerFragment second = (DiscoveryFirstLayerFragment) getChildFragmentManager().findFragmentByTag("second");
        formatLayerFragments.add(first != null ? first : new DiscoveryFirstLayerFragment());
        formatLayerFragments.add(second != null ? second : new DiscoveryFirstLayerFragment());

        FragmentTransaction t = getChildFragmentManager().beginTransaction();
        if (first == null) {
            t.add(R.id.fragment_content, formatLayerFragments.get(0), "first");
        }
        if (second == null) {
            t.add(R.id.fragment_content, formatLayerFragments.get(1), "second");
        }
        // commitAllowingStateLoss lets the transaction run even after state has been saved,
        // accepting that it may be lost on restore.
        t.commitAllowingStateLoss();
    }

    private void showFrament(int pos) {
        FragmentTransaction t = getChildFragmentManager().beginTransaction();
        // Hides every child except pos and shows pos in one transaction; pos must be 0 or 1.
        for (int i = 0; i < formatLayerFragments.size(); i++) {
            if(i != pos){
                t.hide(formatLayerFragments.get(i));
            }
        }
        t.show(formatLayerFragments.get(pos));
        t.commitAllowingStateLoss();
    }

    /**
     * Resets to the left tab and gives each child its own category plus the full list; callers
     * guarantee at least two categories, because indexes 0 and 1 are read.
     */
    private void initData() {
        formatLayerIndex = 0;
        secondaryList = allCategoryHierarchy.get(formatLayerIndex).getSecondaryList();
        formatLayerFragments.get(0).setCategoryHierarchy(allCategoryHierarchy.get(0));
        formatLayerFragments.get(1).setCategoryHierarchy(allCategoryHierarchy.get(1));

        formatLayerFragments.get(0).setAllCategory(allCategoryHierarchy);
        formatLayerFragments.get(1).setAllCategory(allCategoryHierarchy);

        showFrament(0);
    }

    private void initView() {
        text_left.setText(allCategoryHierarchy.get(0).getFirstCategory().getTitle());
        text_right.setText(allCategoryHierarchy.get(1).getFirstCategory().getTitle());

        // The moving button copies the left tab's title, because initData has just shown child 0.
        show_button.setText(text_left.getText().toString());
    }

    private void showHideNoNetwork(boolean show) {
        // The retry click only reloads once the network is back; otherwise the view stays.
        ActivityUtils.showHideNoNetworkView(show, layoutNoNetWorkContainer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetStateUtils.isNetworkAvailable()) {
                    ActivityUtils.showHideNoNetworkView(false, layoutNoNetWorkContainer, null);
                    loadInitDataFromServer();
                }
            }
        });
    }

    private void loadInitDataFromServer() {
        // Without a network the request is skipped and the retry view is shown; the click listener
        // or onNetworkChange calls this method again later.
        if (!NetStateUtils.isNetworkAvailable()) {
            showHideNoNetwork(true);
            return;
        }
        //向服务器请求分类数据
        addSubscription(RetrofitManager.INSTANCE.getHttpApi()
                .getCategoryList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResult<String>>() {
                    @Override
                    public void onNext(BaseResult<String> stringBaseResult) {
                        // Any response hides the no-network view, even before parsing succeeds.
                        showHideNoNetwork(false);
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<CategoryHierarchy>>(){}.getType();
                        try {
                            // The data field is itself a JSON string; its categoryList array is
                            // serialised back to text and parsed by Gson into CategoryHierarchy
                            // objects.
                            JSONObject dataObject = new JSONObject(stringBaseResult.getData());
                            allCategoryHierarchy = gson.fromJson(dataObject.getJSONArray("categoryList").toString(), type);

                            // A missing list or one with fewer than two categories leaves the tabs
                            // and children unset.
                            if(allCategoryHierarchy != null && allCategoryHierarchy.size() > 1){
                                initData();
                                initView();
                            }
                        } catch (JSONException e) {
                            // A malformed payload is only logged; if getJSONArray throws,
                            // allCategoryHierarchy keeps its earlier value because the assignment
                            // never runs.
                            e.printStackTrace();
                        }
                    }
                })
        );
    }

    @OnClick({R.id.text_left, R.id.text_right, R.id.iv_unity,R.id.iv_search})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_left:
                doSlideLeft();
                break;
            case R.id.text_right:
                doSlideRight();
                break;
            case R.id.iv_search:
                goSearchActivity();
                break;
            case R.id.iv_unity:
                // The statistics event is logged before HomeActivity starts.
                StatisticsUtils.onEvent("unity_entry");
                goUnityActivity();
                break;
            default:
                break;
        }
    }

    private void doSlideRight() {

        // The 70 by 30 dp button gets new params aligned to the parent's right edge; doSlideLeft
        // does the same with the left edge.
        ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(Utils.dip2px(70), Utils.dip2px(30));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mp);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        show_button.setLayoutParams(lp);
        // The index and button text change before the child swap, so getClassifyFormatCode reports
        // the new tab at once.
        formatLayerIndex = 1;

        show_button.setText(text_right.getText().toString());

        showFrament(1);
        upDateAdpter(formatLayerIndex);
    }

    private void doSlideLeft() {
        ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(Utils.dip2px(70), Utils.dip2px(30));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mp);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        show_button.setLayoutParams(lp);
        formatLayerIndex = 0;

        show_button.setText(text_left.getText().toString());

        showFrament(0);
        upDateAdpter(formatLayerIndex);
    }


    private void upDateAdpter(int position){
    }



    private void goSearchActivity(){
        Intent intent = new Intent(getActivity(), SearchRecommendActivity.class);
        startActivity(intent);
    }
    private void goUnityActivity(){
        startActivity(new Intent(getActivity(), HomeActivity.class));
    }
}
