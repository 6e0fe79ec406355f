/*
 * Loads the discovery recommend page with a single non-paged request and fills a
 * RecommendDiscoveryModel owned by this presenter. init keeps only the second category's code as
 * pageTitle. refreshAllData checks for network and then requests offset "0" with sort "0". The
 * subscriber parses the "banner", "classify" and "hotTag" arrays, each separately, and passes each
 * one found to the model. loadMoreData does nothing, and unlike the normal pager there is no
 * offset tracking and no end-of-list state.
 */
package com.sohu.vr.daxiang.video.activity.presenters;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sohu.vr.daxiang.video.Util.DebugUtils;
import com.sohu.vr.daxiang.video.Util.NetStateUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.presenters.interfaces.RefreshContract;
import com.sohu.vr.daxiang.video.activity.presenters.model.RecommendDiscoveryModel;
import com.sohu.vr.daxiang.video.info.FirstCategory;
import com.sohu.vr.daxiang.video.info.OneClassify;
import com.sohu.vr.daxiang.video.info.PromotionFeed;
import com.sohu.vr.daxiang.video.info.SecondCategory;
import com.sohu.vr.daxiang.video.info.base.Banner;
import com.sohu.vr.daxiang.video.retrofit.results.BaseResult;
import com.sohu.vr.daxiang.video.retrofit.subscriber.BaseSubscriber;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryPagerRecommendPresenter extends BasePresenter implements RefreshContract.IPresenter {

    /**
     * Made distinct per instance by appending the creation time in milliseconds.
     */
    private String TAG = getClass().getSimpleName() + System.currentTimeMillis();

    /**
     * Receives all callbacks; set once in the constructor.
     */
    private RefreshContract.IView refreshIView;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // On a message and while a view is set, this shows a toast of the model's string form
            // and ends the refresh.
            if (refreshIView != null) {
                MainApplication.toast(recommendDiscoveryModel + "");
                refreshIView.onRefreshComplete();
                DebugUtils.log("mRefreshLayout >> onRefreshOrLoadComplete.");
            }
        }
    };

    /**
     * The second category's code, used as the page key in the request.
     */
    private String pageTitle;

    /****************************************Model************************************************/
    private RecommendDiscoveryModel recommendDiscoveryModel;
    public RecommendDiscoveryModel getRecommendDiscoveryModel() {
        return recommendDiscoveryModel;
    }

    /****************************************Model************************************************/

    /****************************************Presenter************************************************/
    public DiscoveryPagerRecommendPresenter(RefreshContract.IView refreshView) {
        this.refreshIView = refreshView;
        // The model is created once here; the getter returns this same instance.
        recommendDiscoveryModel = new RecommendDiscoveryModel();
    }

    /**
     * The first category is ignored, and secondCategory must be non-null.
     */
    public void init(FirstCategory firstCategory, SecondCategory secondCategory) {
        this.pageTitle = secondCategory.getCode();
    }

    @Override
    public void refreshAllData() {
        if (!NetStateUtils.isNetworkAvailable()) {
            // Without network, only the no-network view is shown and no request is made.
            refreshIView.showHideNoNetWork(true);
        } else {
            // The offset and sort type are always "0", so each refresh fetches the same first
            // page.
            doHttpRequest(
                    httpApis.getCategoryOnePage(pageTitle, "0", "0"),
                    new BaseSubscriber<BaseResult<String>>() {
                        @Override
                        public void onCompleted() {
                            // Completion and error both end the refresh indicator.
                            refreshIView.onRefreshComplete();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            refreshIView.onRefreshComplete();
                        }

                        @Override
                        public void onNext(final BaseResult<String> result) {
                            // Any response hides the no-network view before its body is parsed.
                            refreshIView.showHideNoNetWork(false);

                            // One Gson instance serves all three arrays below.
                            Gson gson = new Gson();

                            JSONObject jb = null;
                            try {
                                // If the payload is not valid JSON, jb stays null and none of the
                                // model's lists are touched.
                                jb = new JSONObject(result.getData());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (jb != null) {
                                // banner
                                if (!jb.isNull("banner")) {
                                    // Each array is parsed in its own try block, so a bad "banner"
                                    // still lets "classify" and "hotTag" load; a missing key
                                    // leaves the model's earlier list as it was.
                                    try {
                                        Type bannerType = new TypeToken<ArrayList<Banner>>() {
                                        }.getType();
                                        ArrayList<Banner> bannerList = gson.fromJson(
                                                jb.getJSONArray("banner").toString(), bannerType);
                                        recommendDiscoveryModel.setBannerList(bannerList);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // classify
                                if (!jb.isNull("classify")) {
                                    try {
                                        Type classifyType = new TypeToken<ArrayList<OneClassify>>() {
                                        }.getType();
                                        ArrayList<OneClassify> classifyList = gson.fromJson(
                                                jb.getJSONArray("classify").toString(), classifyType);
                                        // The "classify" array is passed in as OneClassify items.
                                        recommendDiscoveryModel.setItemList(classifyList);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // hotTag
                                if (!jb.isNull("hotTag")) {
                                    try {
                                        Type hotTagType = new TypeToken<ArrayList<PromotionFeed>>() {
                                        }.getType();
                                        ArrayList<PromotionFeed> hotTagList = gson.fromJson(
                                                jb.getJSONArray("hotTag").toString(), hotTagType);
                                        // The "hotTag" array is passed in as PromotionFeed items.
                                        recommendDiscoveryModel.setHotTagList(hotTagList);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * The recommend page has no paging, so a load-more request does nothing.
     */
    @Override
    public void loadMoreData() {
        // 暂时无
    }

    /****************************************Presenter************************************************/
}
