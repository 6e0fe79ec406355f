/*
 * Loads one second-level discovery category page by page into a NormalDiscoveryModel it owns and
 * reports progress to a RefreshContract view. init must run first, because the request key is the
 * second category's code. Refresh and load-more share doLoadFromServer; load-more is skipped once
 * the model is marked ended. Each response first goes through OffsetAction, which stores the
 * server's "offset" in the model's filter set for the next page. The subscriber then reloads
 * banners on a plain refresh, drops feeds already in the filter set, appends the rest, and sets
 * end of list when fewer than "perpage" items arrived. The model's changeType flag chooses between
 * a full clear with banners reloaded and clearing only the content list.
 */
package com.sohu.vr.daxiang.video.activity.presenters;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.DebugUtils;
import com.sohu.vr.daxiang.video.Util.NetStateUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.presenters.interfaces.RefreshContract;
import com.sohu.vr.daxiang.video.activity.presenters.model.NormalDiscoveryModel;
import com.sohu.vr.daxiang.video.info.Feed;
import com.sohu.vr.daxiang.video.info.FirstCategory;
import com.sohu.vr.daxiang.video.info.SecondCategory;
import com.sohu.vr.daxiang.video.info.base.Banner;
import com.sohu.vr.daxiang.video.retrofit.results.BaseResult;
import com.sohu.vr.daxiang.video.retrofit.subscriber.BaseSubscriber;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class DiscoveryPagerNormalPresenter extends BasePresenter implements RefreshContract.IPresenter {

    /**
     * Made distinct per instance by appending the creation time in milliseconds.
     */
    private String TAG = getClass().getSimpleName() + System.currentTimeMillis();

    /**
     * Receives every callback from this presenter; of the shown code, only the handler checks it
     * for null.
     */
    public RefreshContract.IView refreshIView;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (refreshIView != null) {
                MainApplication.toast(firstCategory.getTitle() + " - " + secondCategory.getTitle());
                refreshIView.onRefreshComplete();
                DebugUtils.log("mRefreshLayout >> onRefreshOrLoadComplete.");
            }
        }
    };

    private FirstCategory firstCategory;
    private SecondCategory secondCategory;

    /**
     * The second category's code, sent as the page key on every request.
     */
    private String pageTitle;

    /****************************************Model************************************************/
    private NormalDiscoveryModel normalDiscoveryModel;
    public NormalDiscoveryModel getNormalDiscoveryModel() {
        return normalDiscoveryModel;
    }

    /****************************************Model************************************************/

    /****************************************Presenter************************************************/
    public DiscoveryPagerNormalPresenter(RefreshContract.IView refreshView) {
        this.refreshIView = refreshView;
        // The model is created here and lives as long as the presenter; the getter exposes the
        // same instance.
        normalDiscoveryModel = new NormalDiscoveryModel();
    }


    /**
     * Must be called with a non-null secondCategory before any load, since pageTitle comes only
     * from here.
     */
    public void init(FirstCategory firstCategory, SecondCategory secondCategory) {
        this.firstCategory = firstCategory;
        this.secondCategory = secondCategory;
        this.pageTitle = secondCategory.getCode();
    }

    @Override
    public void refreshAllData() {
        doLoadFromServer(true);
    }

    @Override
    public void loadMoreData() {
        // Once a short page has marked the end, further load-more calls do nothing until a
        // refresh.
        if (!isEndOfList()) {
            doLoadFromServer(false);
        }
    }

    private void doLoadFromServer(final boolean refresh) {

        if (!refresh) {
            // Only load-more starts the footer loading state; a refresh relies on the view's own
            // refresh indicator.
            refreshIView.beginLoad();
        }

        // Without network, a refresh shows the no-network view, while a load-more ends the
        // refresh, shows a toast and reports onLoad(-1).
        if (!NetStateUtils.isNetworkAvailable()) {

            if (refresh) {
                refreshIView.showHideNoNetWork(true);
            } else {
                refreshIView.onRefreshComplete();
                MainApplication.toast(R.string.http_network_unavailable);
                refreshIView.onLoad(-1);
            }

        } else {
            // Arguments are the page key, the offset ("0" on refresh) and the model's sort type
            // turned into a string.
            doHttpRequest(httpApis.getCategoryOnePage(pageTitle,
                            refresh ? "0" : normalDiscoveryModel.getFilterSet().getOffset(),
                            normalDiscoveryModel.getSort_type() + ""
                    ).doOnNext(new OffsetAction()),
                    new BaseSubscriber<BaseResult<String>>() {
                        @Override
                        public void onCompleted() {
                            refreshIView.onRefreshComplete();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            refreshIView.onRefreshComplete();
                        }

                        @Override
                        public void onNext(BaseResult<String> result) {
                            // Any response at all hides the no-network view, even one whose body
                            // cannot be parsed.
                            refreshIView.showHideNoNetWork(false);

                            JSONObject jb = null;
                            try {
                                // If parsing fails, jb stays null and nothing in the model or view
                                // changes besides the step above.
                                jb = new JSONObject(result.getData());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (jb != null) {

                                if (refresh) {
                                    // On a refresh without changeType, all old data is cleared and
                                    // banners are reloaded; with changeType, banners are kept and
                                    // only the content is cleared below.
                                    if (!normalDiscoveryModel.isChangeType()) {
                                        // 除去旧数据
                                        normalDiscoveryModel.cleanData();

                                        // banner
                                        ArrayList<Banner> tmpBannerList = new ArrayList<>();
                                        // A missing "banner" key adds an empty list, so the
                                        // cleared banners stay empty.
                                        if (!jb.isNull("banner")) {
                                            Gson gson = new Gson();
                                            Type bannerType = new TypeToken<ArrayList<Banner>>() {
                                            }.getType();
                                            try {
                                                tmpBannerList = gson.fromJson(
                                                        jb.getJSONArray("banner").toString(), bannerType);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        normalDiscoveryModel.addBannerList(tmpBannerList);
                                    }
                                }

                                // 除去Feed旧数据
                                if (normalDiscoveryModel.isChangeType()) {
                                    // Runs for every parsed response while changeType is set,
                                    // load-more included.
                                    normalDiscoveryModel.cleanContentListData();
                                }

                                // content
                                ArrayList<Feed> contentList = new ArrayList<>();
                                // Counts what the server sent before duplicates are removed; for
                                // example, 20 received with 5 already in the filter set adds 15
                                // feeds, but receivedCount stays 20.
                                int receivedCount = 0;
                                if (!jb.isNull("content")) {
                                    Gson gson = new Gson();
                                    Type contentType = new TypeToken<ArrayList<Feed>>() {
                                    }.getType();
                                    try {
                                        // If "content" is not an array, the exception is caught,
                                        // contentList stays empty and receivedCount becomes 0.
                                        contentList = gson.fromJson(
                                                jb.getJSONArray("content").toString(), contentType);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    receivedCount = contentList.size();
                                    ArrayList<Feed> tmpContentList = new ArrayList<>();
                                    for (Feed feed : contentList) {
                                        if (normalDiscoveryModel.getFilterSet().add(feed)) {
                                            tmpContentList.add(feed);
                                        }
                                    }
                                    contentList = tmpContentList;
                                }

                                normalDiscoveryModel.addContentList(contentList);

                                // 已经全部加载
                                setEndOfList(receivedCount < getPerpage(jb));

                                // Tells the view 1 for a last page and 0 otherwise; for example, 8
                                // items against a perpage of 20 gives 1. The no-network path uses
                                // -1.
                                refreshIView.onLoad(receivedCount < getPerpage(jb) ? 1 : 0);
                            }
                        }
                    });
        }
    }

    /**
     * Returns 0 when "perpage" is missing or not an int; then no count is below it, so end of list
     * is never set from that response.
     */
    protected int getPerpage(JSONObject jb) {
        int perpage = 0;
        try {
            perpage = jb.getInt("perpage");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return perpage;
    }

    /**
     * offset值获取,通过offset字段获取
     */
    public class OffsetAction implements Action1<BaseResult<String>> {

        @Override
        public void call(BaseResult<String> result) {
            // Runs before the subscriber's onNext, so the offset for the next page is already
            // stored when the page is processed.
            JSONObject jb;
            try {
                jb = new JSONObject(result.getData());
                // A missing "offset" or a null filter set leaves the previous offset as it was;
                // bad JSON is caught and only logged.
                if (normalDiscoveryModel.getFilterSet() != null && !jb.isNull("offset")) {
                    normalDiscoveryModel.getFilterSet().setOffset(jb.getString("offset"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void forceRefresh() {
    }

    public void setEndOfList(boolean endOfList) {
        // The end-of-list flag lives in the model, so it is shared with anything else holding the
        // same model.
        normalDiscoveryModel.setEndOfList(endOfList);
    }

    private boolean isEndOfList() {
        return normalDiscoveryModel.isEndOfList();
    }

    /****************************************Presenter************************************************/
}
