/*
 * Fetches the recommendation payload in one request and unpacks it into the RecommendModelV2 that
 * the fragment's adapter reads. refreshAllData parses the result's data string as a JSON object,
 * decodes the "banner" and "classify" arrays into model lists, and builds a "today" classify from
 * a resource topic string, the "album" object and the "feed" array. When the request completes or
 * fails, the view's onRefreshComplete is called so it can stop its indicators and redraw.
 * loadMoreData does nothing.
 */
package com.sohu.vr.daxiang.video.activity.main.recommend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.presenters.BasePresenter;
import com.sohu.vr.daxiang.video.activity.presenters.interfaces.RefreshContract;
import com.sohu.vr.daxiang.video.http.HttpParam;
import com.sohu.vr.daxiang.video.info.Feed;
import com.sohu.vr.daxiang.video.info.RecommendClassify;
import com.sohu.vr.daxiang.video.info.base.Banner;
import com.sohu.vr.daxiang.video.retrofit.results.BaseResult;
import com.sohu.vr.daxiang.video.retrofit.subscriber.BaseSubscriber;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendV2FragmentPresenter extends BasePresenter implements RefreshContract.IPresenter {

    private String TAG = getClass().getSimpleName() + System.currentTimeMillis();
    private RecommendModelV2 recommendModelV2;
    private RefreshContract.IView refreshIView;
    HttpParam httpParam;

    /**
     * The model is created once here and updated in place by each refresh, so the adapter's
     * reference from getModel stays valid.
     */
    public RecommendV2FragmentPresenter(RefreshContract.IView iView) {
        refreshIView = iView;
        httpParam = new HttpParam();
        recommendModelV2 = new RecommendModelV2();

    }

    public RecommendModelV2 getModel() {
        return recommendModelV2;
    }


    @Override
    public void refreshAllData() {
        // doHttpRequest and httpApis are inherited from BasePresenter; the subscriber parses in
        // onNext and notifies the view in both onCompleted and onError.
        doHttpRequest(httpApis.getRecommendV2(), new BaseSubscriber<BaseResult<String>>() {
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
            public void onNext(BaseResult<String> stringBaseResult) {
                JSONObject dataObject = null;

                try {
                    // If the data string is not a valid JSON object, dataObject stays null and the
                    // model is left unchanged, but the view is still notified.
                    dataObject = new JSONObject(stringBaseResult.getData());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (dataObject != null) {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclasses keep the generic element types, so Gson
                    // builds lists of Banner, Feed and RecommendClassify objects rather than
                    // generic maps.
                    Type bannerTpe = new TypeToken<ArrayList<Banner>>() {
                    }.getType();
                    Type feedType = new TypeToken<ArrayList<Feed>>() {
                    }.getType();
                    Type classifyType = new TypeToken<ArrayList<RecommendClassify>>() {
                    }.getType();

                    ArrayList<Banner> bannerList = new ArrayList<>();
                    ArrayList<Feed> feedList = new ArrayList<>();
                    ArrayList<RecommendClassify> recommendClassifies = new ArrayList<>();

                    Feed feedOfToDay = new Feed();
                    RecommendClassify classifyToday = new RecommendClassify();
                    // The today topic comes from app resources, not from the response.
                    classifyToday.setTopic(MainApplication.getInstance().getResources().getString(R.string.recommend_vr));

                    // Each key is optional: a missing or null key keeps the model's earlier value
                    // for that part, and a JSONException in one key's block skips only that key.
                    if (!dataObject.isNull("banner")) {
                        try {
                            bannerList = gson.fromJson(dataObject.getJSONArray("banner").toString(), bannerTpe);
                            recommendModelV2.setBannerList(bannerList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (!dataObject.isNull("album")) {
                        try {
                            Feed albumFeed = gson.fromJson(dataObject.getJSONObject("album").toString(),Feed.class);
                            classifyToday.setAlbum(albumFeed);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (!dataObject.isNull("classify")) {
                        try {
                            recommendClassifies = gson.fromJson(dataObject.getJSONArray("classify").toString(), classifyType);
                            recommendModelV2.setClassifies(recommendClassifies);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (!dataObject.isNull("feed")) {
                        try {
                            ArrayList<Feed> feedsToday = gson.fromJson(dataObject.getJSONArray("feed").toString(),feedType);
                            classifyToday.setContentList(feedsToday);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                            // Stored for every parsed response, even when neither "album" nor
                            // "feed" was present, in which case the today block carries only its
                            // topic.
                            recommendModelV2.setClassifyToday(classifyToday);
                }

            }
        });
    }


    /**
     * Makes no request and calls nothing on the view.
     */
    @Override
    public void loadMoreData() {

    }
}
