/*
 * Fetches recommendations, video details and availability for a video screen, and posts video
 * reports. Each result goes back to the view given at construction; availability checks go to a
 * listener the caller supplies. Each request is handled by a BaseSubscriber: onNext parses the
 * JSON string from BaseResult.getData(), and onError reports failure. The view receives code 0
 * with parsed data, or 1 with null. Two methods build their own Retrofit chain from
 * RetrofitManager and register it with addSubscription; the rest go through the inherited
 * doHttpRequest and httpApis.
 */
package com.sohu.vr.daxiang.video.activity.presenters;

import android.support.annotation.NonNull;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.presenters.interfaces.IVideoInfoContract;
import com.sohu.vr.daxiang.video.info.Feed;
import com.sohu.vr.daxiang.video.info.VideoInfo;
import com.sohu.vr.daxiang.video.retrofit.RetrofitManager;
import com.sohu.vr.daxiang.video.retrofit.results.BaseResult;
import com.sohu.vr.daxiang.video.retrofit.results.RecommendData;
import com.sohu.vr.daxiang.video.retrofit.subscriber.BaseSubscriber;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoInfoPresenter extends BasePresenter implements IVideoInfoContract.IVideoInfoPresenter {

    /**
     * Receives every response callback except the availability check, which uses its own listener;
     * it is set once in the constructor.
     */
    protected IVideoInfoContract.IVideoInfoView iVideoInfoView;

    public VideoInfoPresenter(@NonNull IVideoInfoContract.IVideoInfoView iVideoInfoView) {
        super();
        this.iVideoInfoView = iVideoInfoView;
    }

    @Override
    public void getRecommendVideos(final String videoId) {
        // Work runs on the io scheduler and results are observed on the Android main thread, so
        // the view callbacks below run on the UI thread.
        addSubscription(RetrofitManager.INSTANCE.getHttpApi()
                .getVideoRecommend(videoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResult<String>>() {
                    @Override
                    public void onError(Throwable e) {
                        // The base error handling runs first, then the view is told of the failure
                        // with code 1 and a null list.
                        super.onError(e);
                        iVideoInfoView.getRecommendVideosResp(1, null);
                    }

                    @Override
                    public void onNext(BaseResult<String> stringBaseResult) {
                        try {
                            // The data string is parsed into a JSONObject first, so malformed text
                            // throws JSONException and reaches the catch with code 1. The object
                            // is then serialized again for Gson to map into RecommendData.
                            JSONObject jsonObject = new JSONObject(stringBaseResult.getData());
                            Gson gson = new Gson();
                            RecommendData data = gson.fromJson(jsonObject.toString(), RecommendData.class);
                            iVideoInfoView.getRecommendVideosResp(0, data.getVideoList());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            iVideoInfoView.getRecommendVideosResp(1, null);
                        }
                    }
                })
        );
    }
    
    @Override
    public void getRecommendVideos(final String contentId, int type) {
        // This overload passes both the content id and the type to the recommendation endpoint,
        // and it filters the results before they reach the view.
        doHttpRequest(httpApis.getVideoRecommend(contentId, type), new BaseSubscriber<BaseResult<String>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                iVideoInfoView.getRecommendVideosResp(1, null);
            }

            @Override
            public void onNext(BaseResult<String> baseResult) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<Feed>>() {}.getType();
                    // Only the "content" array of the data object is mapped into a list of Feed,
                    // through a TypeToken. A missing key, bad JSON or a Gson failure is caught by
                    // the broad catch below and gives code 1 with null.
                    List<Feed> feedList = gson.fromJson(new JSONObject(baseResult.getData()).getJSONArray("content").toString(), type);
                    iVideoInfoView.getRecommendVideosResp(0, getSupportFeeds(feedList));
                } catch (Exception e) {
                    e.printStackTrace();
                    iVideoInfoView.getRecommendVideosResp(1, null);
                }
            }
        });
    }

    // Keeps only feeds of type 4 or 0
    private List<Feed> getSupportFeeds(List<Feed> feedList) {
        // Filtering keeps the input order. For example, feeds typed [0, 2, 4] yield the first and
        // third, and an empty input gives an empty list.
        List<Feed> supportFeeds = new ArrayList<>();
        for (Feed item : feedList) {
            if (item.getType() == 4 || item.getType() == 0) {
                supportFeeds.add(item);
            }
        }
        return supportFeeds;
    }

    /**
     * Per request, the check below calls onAvaliable or onUnavaliable, never both.
     */
    public interface VideoStatusListener {
        void onAvaliable();
        void onUnavaliable();
    }

    /**
     * The listener may be null; every call on it is null-checked, so passing null just runs the
     * request and any toast.
     */
    public void checkVideoAvaliable(String videoId, final VideoStatusListener listener) {
        doHttpRequest(httpApis.getVideoStatus(videoId), new BaseSubscriber<BaseResult<String>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (listener != null) listener.onUnavaliable();
            }

            @Override
            public void onNext(BaseResult<String> baseResult) {
                try {
                    JSONObject jsonObject = new JSONObject(baseResult.getData());
                    // Status 0 returns early as available. Status 1 shows the video_source_deleted
                    // toast and status 2 the live_not_started toast. Any other value, a missing
                    // "status" key or unparsable data shows no toast, and every non-zero path
                    // falls through to onUnavaliable.
                    switch (jsonObject.getInt("status")) {
                        case 0:
                            if (listener != null) listener.onAvaliable();
                            return;
                        case 1:
                            Toast.makeText(MainApplication.getInstance(),
                                    R.string.video_source_deleted, Toast.LENGTH_SHORT).show();
                            break;
                        case 2:
                            Toast.makeText(MainApplication.getInstance(),
                                    R.string.live_not_started, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (listener != null) listener.onUnavaliable();
            }
        });
    }
    
    @Override
    public void getVideoInfo(final String videoId) {
        // Same flow as the first getRecommendVideos, except the whole data object is mapped into
        // VideoInfo.
        addSubscription(RetrofitManager.INSTANCE.getHttpApi()
                .getVideoInfo(videoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResult<String>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        iVideoInfoView.getVideoInfoResp(1, null);
                    }

                    @Override
                    public void onNext(BaseResult<String> stringBaseResult) {
                        try {
                            JSONObject jsonObject = new JSONObject(stringBaseResult.getData());
                            Gson gson = new Gson();
                            VideoInfo videoInfo = gson.fromJson(jsonObject.toString(), VideoInfo.class);
                            iVideoInfoView.getVideoInfoResp(0, videoInfo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            iVideoInfoView.getVideoInfoResp(1, null);
                        }
                    }
                })
        );
    }

    @Override
    public void reportVideo(String objectId, String reason) {
        // The third argument is always an empty string. The response body is ignored: any onNext
        // counts as success with code 0, and any error as code 1.
        doHttpRequest(httpApis.postVideoReport(objectId, reason, ""), new BaseSubscriber<BaseResult>() {
            @Override
            public void onError(Throwable e) {
                iVideoInfoView.reportVideoResp(1);
            }

            @Override
            public void onNext(BaseResult baseResult) {
                iVideoInfoView.reportVideoResp(0);
            }
        });
    }
}
