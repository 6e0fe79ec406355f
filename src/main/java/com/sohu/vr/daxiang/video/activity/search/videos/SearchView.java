/*
 * Hosts the search screen: a tip or history list, a result list with load-more paging, and a
 * no-network panel. Searches start from EventBus events or tip clicks, which update edt_filter and
 * call the SearchPresenter built during init. Results and load state come back through the
 * SearchContract.IView methods and are forwarded to the result adapter. edt_filter is the shared
 * current search string: the presenter and adapter can read it through getSearchStr, and changes
 * are echoed to the search box by posting SetEditTextEvent.
 */
package com.sohu.vr.daxiang.video.activity.search.videos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.NetStateUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.base.BaseActivity;
import com.sohu.vr.daxiang.video.activity.util.ActivityUtils;
import com.sohu.vr.daxiang.video.activity.views.BaseRelativeLayout;
import com.sohu.vr.daxiang.video.custom.view.RefreshLayout;
import com.sohu.vr.daxiang.video.handler.events.ClearFilterEvent;
import com.sohu.vr.daxiang.video.handler.events.DoSearchEvent;
import com.sohu.vr.daxiang.video.handler.events.DoTipSearchEvent;
import com.sohu.vr.daxiang.video.handler.events.EditTextClearFocusEvent;
import com.sohu.vr.daxiang.video.handler.events.SetEditTextEvent;
import com.sohu.vr.daxiang.video.handler.events.SetSearchFlagEvent;
import com.sohu.vr.daxiang.video.handler.events.SetTipListEvent;
import com.sohu.vr.daxiang.video.handler.events.SetTipSearchStrEvent;
import com.sohu.vr.daxiang.video.handler.events.SetTipViewVisibleEvent;
import com.sohu.vr.daxiang.video.info.Feed;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索提示与结果界面
 */
public class SearchView extends BaseRelativeLayout implements SearchContract.IView {
    @BindView(R.id.vw_result)
    RelativeLayout vw_result;
    @BindView(R.id.rv_result)
    RecyclerView rv_result;
    @BindView(R.id.swipe_container)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.rv_history)
    RecyclerView rv_tip;
    @BindView(R.id.layout_no_network)
    RelativeLayout layoutNoNetwork;
    SearchTipAdapter mTipAdapter;
    SearchResultAdapter mResultAdapter;
    private SearchContract.IPresenter mPresenter;
    String edt_filter;
    Context context;

    public SearchView(Context context) {
        super(context);
        this.context= context;
        init(context);
    }

    /**
     * Only this constructor registers on the event bus, which onDestroy undoes. It chains to the
     * three-argument constructor, which only calls super, and then runs init.
     */
    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context= context;
        EventBus.getDefault().register(this);
        init(context);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }
    private void init(Context context){
        inflate(context, R.layout.activity_search, this);
        ButterKnife.bind(this);
        // The host context must be an Activity; its launch intent supplies the initial search
        // string and user filter.
        Intent intent = ((Activity)getContext()).getIntent();
        String searchStr = intent.getStringExtra("filter_str");
        String filterUserId = intent.getStringExtra("usrId");
        // initView runs before the presenter is built, so both adapters exist before any presenter
        // callback reaches this view.
        initView(context);

        // Missing extras become empty strings before they reach the presenter.
        if (searchStr == null) {
            searchStr = "";
        }
        if (filterUserId == null) {
            filterUserId = "";
        }
        // the presenter hands itself back through setPresenter()
        new SearchPresenter(this, searchStr, filterUserId);
        mPresenter.onCreate(null);
    }
    protected void doLoad() {
        mPresenter.loadMoreData();
    }

    private void initView(Context context) {
        // Pull-to-refresh is turned off; the layout is used only for its load-more callback, which
        // asks the presenter for the next page.
        mRefreshLayout.setEnabled(false);
        mRefreshLayout.setChildView(rv_result);
        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                doLoad();
            }
        });
        final GridLayoutManager glm = new GridLayoutManager(context, 1);
        glm.setOrientation(GridLayoutManager.VERTICAL);
        rv_result.setLayoutManager(glm);
        rv_result.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).color(ContextCompat.getColor(context, R.color.c3)).size(1).build());
        mResultAdapter = new SearchResultAdapter();
        mResultAdapter.setiView(this);
        rv_result.setAdapter(mResultAdapter);


        final GridLayoutManager glmHistory = new GridLayoutManager(context, 1);
        glmHistory.setOrientation(GridLayoutManager.VERTICAL);
        rv_tip.setLayoutManager(glmHistory);
        rv_tip.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).color(ContextCompat.getColor(context, R.color.split_line)).size(1).build());
        mTipAdapter = new SearchTipAdapter(this);
        // A tapped tip becomes the search string, is copied into the search box through the event,
        // clears the old results and starts a search. Unlike search(), this path does not check
        // the network first.
        mTipAdapter.setOnTipClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String filterStr = ((TextView) v).getText().toString();
                edt_filter = filterStr;
                EventBus.getDefault().post(new SetEditTextEvent(filterStr));
                mPresenter.doClearSearchVideoList();
                doSearch(filterStr);
            }
        });
        rv_tip.setAdapter(mTipAdapter);
    }
    /**
     * Here results are cleared after the search is requested; doSearchEvent also clears them
     * before calling this.
     */
    private void search(String str) {
        edt_filter = str;
        search();
        mPresenter.doClearSearchVideoList();
    }
    //接收搜索事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSearchEvent(DoSearchEvent event) {
        mPresenter.doClearSearchVideoList();
        search(event.getSearchStr());
    }
    //接收清除搜索框内容事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clearFilterEvent(ClearFilterEvent event) {
        // Only resets the local string and informs the presenter; the result list is left as it
        // is.
        edt_filter = "";
       mPresenter.doClearFilterStr();
    }

    //接收显示、隐藏提示列表的事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SetTipViewVisibleEvent(SetTipViewVisibleEvent event) {
        if(event.isSearchStr()){
            rv_tip.setVisibility(View.VISIBLE);
        }else{
            rv_tip.setVisibility(View.GONE);
        }
    }
    /**
     * Empties the tip list whatever the event carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SetTipListEventEvent(SetTipListEvent event) {
        mTipAdapter.setTipList(null);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SetTipSearchStrEvent(SetTipSearchStrEvent event) {
        // Updates the search string without starting a search.
        edt_filter = event.getSearchStr();
    }

    //处理提示搜索内容
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doTipSearchEvent(DoTipSearchEvent event) {
        mPresenter.doTipsSearch(event.getSearchStr());
    }
    private void search() {
        // When offline, the no-network panel is shown. Its click retries only once the network is
        // back, and it searches for edt_filter as it is at click time, not at this call.
        if (!NetStateUtils.isNetworkAvailable()) {
            //1. 展示“没有网络”
            ActivityUtils.showHideNoNetworkView(true, layoutNoNetwork, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetStateUtils.isNetworkAvailable()) {
                        //2. 有网的情况下去搜索
                        ActivityUtils.showHideNoNetworkView(false, layoutNoNetwork, null);
                        doSearch(edt_filter);
                    }
                }
            });
        } else {
            doSearch(edt_filter);
        }
    }

    private void doSearch(String searchKey) {
        // A null or empty key shows a toast and never reaches the presenter.
        if (TextUtils.isEmpty(searchKey)) {
            MainApplication.toast(R.string.search_filter_empty);
        } else {
            // The key is not passed along; the presenter can read it only through getSearchStr,
            // which is why every path sets edt_filter before reaching here.
            mPresenter.doSearch(false);
        }
    }

    @Override
    public void onDestroy() {
        mPresenter.onDestory();
        // Undoes the registration made by the two-argument constructor.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void showSearchResult(List<Feed> feed) {
        // The adapter is updated first. An empty list still leaves the footer row, while a null
        // list clears the adapter entirely; both cases then show the empty-result toast.
        mResultAdapter.setVideoInfoList(feed);
        if (feed == null || feed.size() == 0) {
            Toast.makeText(MainApplication.getInstance(), R.string.search_result_empty, Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void setSearchHistory(List<String>histroyList){
        mTipAdapter.setTipList(histroyList);
    }

    @Override
    public void setPresenter(SearchContract.IPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public boolean isActive() {
        // Active means visible; GONE and INVISIBLE both report false.
        return getVisibility()== VISIBLE;
    }

    @Override
    public void showWaitingProgressing() {
        // The host context must be a BaseActivity for the waiting dialog.
        ActivityUtils.showWaitingDialog((BaseActivity) getContext(), true);
    }

    @Override
    public void dismissWaitingProgressing() {
        ActivityUtils.dismissWaitingDialog((BaseActivity) getContext());
    }

    @Override
    public void setSearchStr(String searchStr) {
      // Besides storing the string, pushes it to the search box so the two stay in step.
      edt_filter = searchStr;
        EventBus.getDefault().post(new SetEditTextEvent(edt_filter));
    }

    @Override
    public String getSearchStr(){
        return edt_filter;
    }

    @Override
    public void setFlag(boolean flag) {
      setSearchFlag(flag);
    }

    @Override
    public void unFocus() {
        // Hides the tips and asks the search box, over the bus, to drop focus.
        rv_tip.setVisibility(View.GONE);
        EventBus.getDefault().post(new EditTextClearFocusEvent(""));
    }

    /**
     * The flag is not kept here; it is only broadcast as a SetSearchFlagEvent.
     */
    public synchronized void setSearchFlag(boolean searchFlag) {
        EventBus.getDefault().post(new SetSearchFlagEvent(searchFlag));
    }

    @Override
    public void showHideNoNetWork(boolean isShow) {

    }

    @Override
    public void onRefreshComplete() {
        // Redraws the results, including the footer's stored load state, then clears the refresh
        // layout's loading state so the next load-more can fire.
        mResultAdapter.onRefreshComplete();
        mRefreshLayout.setLoading(false);
    }

    @Override
    public void onLoad(int loadStatus) {
        mResultAdapter.onLoad(loadStatus);
    }

    @Override
    public void beginLoad() {
        mResultAdapter.beginLoad();
    }

}
