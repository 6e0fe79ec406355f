/*
 * Base presenter that links a view's pull-to-refresh and load-more gestures to refreshAllData and
 * loadMoreData, which subclasses implement. The constructor registers itself with the view and
 * attaches both listeners. A load request after the end of the list only ends the spinner.
 * onResume forces a refresh while the model is empty, onDestory unsubscribes the tracked Rx
 * subscriptions, and OffsetAction copies a response's paging offset into the model's filter set.
 */
package com.sohu.vr.daxiang.video.activity.common.refresh_layout;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.sohu.vr.daxiang.video.activity.presenters.BasePresenter;
import com.sohu.vr.daxiang.video.custom.view.RefreshLayout;
import com.sohu.vr.daxiang.video.retrofit.results.BaseResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

/**
 * @param <MODEL> 必须继承IModel
 * @param <VIEW> 必须继承IView
 */

public abstract class RefreshLayoutPresenter<MODEL, VIEW> extends BasePresenter implements RefreshLayoutContract.IPresenter {
    protected RefreshLayoutContract.IModel mModel;
    protected RefreshLayoutContract.IView mView;
    /**
     * Subclasses add their request subscriptions here so that onDestory can cancel them.
     */
    protected List<Subscription> subscriptions = new ArrayList<>();

    public  RefreshLayoutPresenter(RefreshLayoutContract.IView view, RefreshLayoutContract.IModel model) {
        mModel = model;
        mView = view;

        // With a null view or model it returns early, so no presenter is registered and no
        // listeners are attached.
        if (mView == null || model == null) {
            return;
        }

        mView.setPresenter(this);
        //设置刷新
        mView.getRefreshLayout().setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                RefreshLayoutPresenter.this.refreshAllData();
            }
        });
        //设置加载
        mView.getRefreshLayout().setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // At the end of the list no request is sent, but the view is still told to finish
                // so its loading indicator stops.
                if (isEndOfList()) {
                    mView.onRefreshOrLoadComplete();
                } else {
                    RefreshLayoutPresenter.this.loadMoreData();
                }
            }
        });
    }

    /**
     * The cast is unchecked, so a wrong VIEW type fails only where the result is used, not here.
     */
    protected VIEW getCustomIView() {
        return (VIEW) mView;
    }

    protected MODEL getCustomIModel() {
        return (MODEL) mModel;
    }

    /**
     * 刷新主数据
     */
    public abstract void refreshAllData();

    /**
     * 加载更多
     */
    public abstract void loadMoreData();

    /**
     * Subclasses return false to stop onResume from refreshing an empty list by itself.
     */
    protected boolean autoRefresh () {
        return true;
    }
    /**
     * 设置列表是否到头了
     */
    @Override
    public void setEndOfList(boolean isEndOfList) {
        mModel.setEndOfList(isEndOfList);
        // The view is redrawn so that its footer can reflect the new end-of-list state.
        mView.notifyDatasSetChanged();
    }

    @Override
    public void forceRefresh() {
        // Scrolling to the top and showing the spinner before the request makes a forced refresh
        // look like a user pull.
        mView.getRecyclerView().scrollToPosition(0);
        mView.getRefreshLayout().setRefreshing(true);
        refreshAllData();
    }

    /**
     * 是否到头了
     */
    private boolean isEndOfList() {
        return mModel.isEndOfList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        // Fires on each resume while the model is empty, for example on first entry, and stops
        // once data has been loaded.
        if (mModel.getSize() == 0 && autoRefresh()) {
            //进来自动发一次请求
            forceRefresh();
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestory() {
        for (Subscription subscription : subscriptions) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        // Clearing the list drops references to the finished subscriptions.
        subscriptions.clear();
    }

    /**
     * Returns 0 when the perpage key is missing or is not an integer; the exception is only
     * printed.
     */
    protected int getPerpage(JSONObject dataObject) {
        int perpage = 0;
        try {
            perpage = dataObject.getInt("perpage");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return perpage;
    }

    /**
     * Meant as an Rx callback on a response whose data is a JSON object string.
     */
    public class OffsetAction implements Action1<BaseResult<String>> {
        @Override
        public void call(BaseResult<String> result) {
            try {
                JSONObject dataObject = new JSONObject(result.getData());
                // Skips when there is no filter set, or when offset is absent or JSON null;
                // malformed data is only printed.
                if (mModel.getFilterSet() != null && !dataObject.isNull("offset")) {
                    mModel.getFilterSet().setOffset(dataObject.getString("offset"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
