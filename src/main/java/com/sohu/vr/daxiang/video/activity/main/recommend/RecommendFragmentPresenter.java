/*
 * Loads the recommend page's banners and feed pages with RxJava and writes them into the shared
 * RecommendFragmentModel, then tells the view to redraw. refreshAllData starts both requests
 * independently, so either may finish first and each ends in notifyDatasSetChanged; loadMoreData
 * fetches only the next feed page. Paging uses the offset held in the model's filter set: a
 * refresh sends "0", each response's offset is saved on an IO thread before its items reach the
 * main thread, and the next load-more sends it back.
 */
package com.sohu.vr.daxiang.video.activity.main.recommend;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sohu.vr.daxiang.video.Util.DebugUtils;
import com.sohu.vr.daxiang.video.Util.FeedUtils;
import com.sohu.vr.daxiang.video.Util.NetStateUtils;
import com.sohu.vr.daxiang.video.activity.common.refresh_layout.RefreshLayoutContract;
import com.sohu.vr.daxiang.video.activity.common.refresh_layout.RefreshLayoutPresenter;
import com.sohu.vr.daxiang.video.info.Feed;
import com.sohu.vr.daxiang.video.info.base.Banner;
import com.sohu.vr.daxiang.video.retrofit.RetrofitManager;
import com.sohu.vr.daxiang.video.retrofit.results.BaseResult;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RecommendFragmentPresenter extends RefreshLayoutPresenter {


    public RecommendFragmentPresenter(RefreshLayoutContract.IView view, RefreshLayoutContract.IModel model) {
        super(view, model);
    }

    @Override
    public void setParams(Bundle bundle) {

    }

    @Override
    public void refreshAllData() {
        loadBannersFromServer();
        loadDataFromServer(true);
    }

    @Override
    public void loadMoreData() {
        loadDataFromServer(false);
    }

    /**
     * The request runs on an IO thread and results arrive on the main thread; a failed request is
     * ignored and the current banners stay.
     */
    private void loadBannersFromServer() {

        Subscription subscription = RetrofitManager.INSTANCE.getHttpApi()
                .getBannerList(Banner.BannerPositionEnum.recommend.getValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResult<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseResult<String> stringBaseResult) {

                        // Whether banners existed before this response, compared below to decide
                        // if a redraw is needed.
                        boolean bannerHolderExist = getCustomModel().hasBanners();

                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<Banner>>() {
                        }.getType();
                        try {
                            JSONObject localJSONObject = new JSONObject(stringBaseResult.getData());
                            ArrayList<Banner> tempList = gson.fromJson(localJSONObject.getJSONArray("bannerList").toString(), type);
                            // Cleared only after the JSON parsed, so a malformed response keeps
                            // the old banners.
                            getCustomModel().banners.clear();
                            final long curTimestamp = System.currentTimeMillis();
                            for (Banner banner : tempList) {
                                // Kept only while the current time lies within the start and stop
                                // times, both ends included, and the type is supported; start 1000
                                // and stop 2000 keep it at times 1000 through 2000.
                                if (curTimestamp >= banner.getTimerStart()
                                        && curTimestamp <= banner.getTimerStop()
                                        && FeedUtils.isSupportedType(banner.getType())) {
                                    getCustomModel().banners.add(banner);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Redraws when banners appeared or disappeared, or whenever any are
                        // present; going from none to none skips it.
                        if (getCustomModel().hasBanners() != bannerHolderExist || getCustomModel().hasBanners()) {
                            mView.notifyDatasSetChanged();
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    private void loadDataFromServer(final boolean refresh) {

        // Load-more reports status 0 before the request; a refresh leaves the status alone.
        if(!refresh) {
            mView.onLoadStatus(0);
        }

        Subscription subscription = RetrofitManager.INSTANCE.getHttpApi()
                .getHomePageFeed(refresh ? "0" : mModel.getFilterSet().getOffset())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(new Action1<BaseResult<String>>() {
                    @Override
                    public void call(BaseResult<String> stringBaseResult) {

                        try {
                            JSONObject localJSONObject = new JSONObject(stringBaseResult.getData());
                            if (mModel.getFilterSet() != null && !localJSONObject.isNull("offset")) {
                                mModel.getFilterSet().setOffset(localJSONObject.getString("offset"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResult<String>>() {
                    @Override
                    public void onCompleted() {
                        mView.onRefreshOrLoadComplete();
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Errors during a refresh are not reported here, only the spinner stops;
                        // load-more sets status -1 and ends the loading state.
                        if (!refresh) {
                            DebugUtils.logFormat("loadDataFromServer >> onError: %s", e);
                            mView.onLoadStatus(-1);
                            mView.onRefreshOrLoadComplete();

                            NetStateUtils.checkNetworkAvailable();
                        } else {
                            mView.onRefreshOrLoadComplete();
                        }
                    }

                    @Override
                    public void onNext(BaseResult<String> stringBaseResult) {

                        try {

                            // Old feeds are dropped only once the refresh response arrives, so the
                            // previous list stays visible during the request.
                            if (refresh) {
                                getCustomModel().cleanData();
                            }

                            JSONObject localJSONObject = new JSONObject(stringBaseResult.getData());

                            if (!localJSONObject.isNull("feedStream")) {
                                JSONArray feedArray = localJSONObject.getJSONArray("feedStream");

                                for (int i = 0; i < feedArray.length(); ++i) {
                                    Feed feed = FeedUtils.parseFeed(feedArray.getJSONObject(i));
                                    // Unparsable entries are skipped and addData drops duplicates,
                                    // yet the end check below counts the raw array.
                                    if (feed != null) {
                                        getCustomModel().addData(feed);
                                    }
                                }

                                // A page shorter than the per-page size ends the list: with 10 per
                                // page, 7 items set end-of-list and send status 1, while 10 items
                                // clear it and send 0. Without a feedStream key, neither is
                                // updated.
                                setEndOfList(feedArray.length() < getPerpage(localJSONObject));
                                mView.onLoadStatus(feedArray.length() < getPerpage(localJSONObject) ? 1 : 0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs even after a JSON error, so the view redraws from whatever the
                        // model now holds.
                        mView.notifyDatasSetChanged();
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * The fragment builds this presenter with a RecommendFragmentModel, which this cast and the
     * banner access rely on.
     */
    private RecommendFragmentModel getCustomModel() {
        return (RecommendFragmentModel) mModel;
    }

}
