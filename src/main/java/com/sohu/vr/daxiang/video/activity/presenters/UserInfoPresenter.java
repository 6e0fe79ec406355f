/*
 * Fetches video lists for a user's profile and sends profile edits, reporting each list result to
 * the view as a status code plus a list. getUserUploads merges unpublished and published videos,
 * while getUserVideos reads a single list, and both answer through getUserUploadsResp.
 * modifyInformation holds the editing activity only weakly and closes it when the update succeeds.
 */
package com.sohu.vr.daxiang.video.activity.presenters;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.CommonUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.base.BaseActivity;
import com.sohu.vr.daxiang.video.activity.presenters.interfaces.IUserInfoContract;
import com.sohu.vr.daxiang.video.http.HttpParam;
import com.sohu.vr.daxiang.video.info.VideoInfo;
import com.sohu.vr.daxiang.video.info.base.User;
import com.sohu.vr.daxiang.video.info.base.Video;
import com.sohu.vr.daxiang.video.retrofit.RetrofitManager;
import com.sohu.vr.daxiang.video.retrofit.results.BaseResult;
import com.sohu.vr.daxiang.video.retrofit.subscriber.BaseSubscriber;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads a user's uploads or published videos and submits profile edits.
 */
public class UserInfoPresenter extends BasePresenter implements IUserInfoContract.IPresenter {

    /**
     * View that receives every list result; it is package-private and set by the constructor.
     */
    IUserInfoContract.IView iView;

    public UserInfoPresenter(IUserInfoContract.IView iView) {
        this.iView = iView;
    }

    @Override
    public void getUserUploads(String userId) {
        // Built directly on RetrofitManager and registered with addSubscription, rather than going
        // through doHttpRequest.
        addSubscription(RetrofitManager.INSTANCE.getHttpApi().getUserMyVideos(userId).subscribeOn(Schedulers
                .io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<BaseResult<String>>() {

            @Override
            public void onNext(BaseResult<String> stringBaseResult) {
                List<VideoInfo> list = new ArrayList<>();
                try {
                    JSONObject dataElement = new JSONObject(stringBaseResult.getData());
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<VideoInfo>>() {
                    }.getType();
                    // Unpublished entries come first. Each one is parsed as a bare Video and
                    // wrapped in a VideoInfo that carries the logged-in user, so with 2
                    // unpublished and 3 published videos the list has 5 items, with the
                    // unpublished ones at indices 0 and 1.
                    if (!dataElement.isNull("unpublished")) {
                        // Read once before the loop, so every unpublished item shares the same
                        // User object.
                        User user = CommonUtils.getLoginUser();
                        JSONArray unpublishedArray = dataElement.getJSONArray("unpublished");
                        for (int i = 0; i < unpublishedArray.length(); ++i) {
                            VideoInfo videoInfo = new VideoInfo();
                            videoInfo.setVideo(gson.fromJson(unpublishedArray.getJSONObject(i).toString(), Video
                                    .class));
                            videoInfo.setUser(user);
                            list.add(videoInfo);
                        }
                    }
                    // published is read with getJSONArray, so a missing or null published field
                    // throws, and the view gets status 1 instead of the partial list.
                    list.addAll(gson.<List<VideoInfo>>fromJson(dataElement.getJSONArray("published").toString(),
                            type));
                    // 0: success, 1: unparsable data, 2: request failed
                    iView.getUserUploadsResp(0, list);
                } catch (Exception e) {
                    e.printStackTrace();
                    iView.getUserUploadsResp(1, null);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Skips the base subscriber's error handling and only reports status 2.
                iView.getUserUploadsResp(2, null);
            }
        }));
    }

    /**
     * A user's published videos (/usr/loadVideos, "videoList"), answered like getUserUploads.
     */
    @Override
    public void getUserVideos(String userId) {
        doHttpRequest(httpApis.getUserVideos(userId), new BaseSubscriber<BaseResult<String>>() {

            @Override
            public void onNext(BaseResult<String> stringBaseResult) {
                try {
                    JSONObject dataElement = new JSONObject(stringBaseResult.getData());
                    Type type = new TypeToken<ArrayList<VideoInfo>>() {
                    }.getType();
                    // The whole list is parsed from videoList in one step; any parse exception
                    // reports status 1 with a null list.
                    iView.getUserUploadsResp(0, new Gson().<List<VideoInfo>>fromJson(dataElement.getJSONArray
                            ("videoList").toString(), type));
                } catch (Exception e) {
                    e.printStackTrace();
                    iView.getUserUploadsResp(1, null);
                }
            }

            @Override
            public void onError(Throwable e) {
                iView.getUserUploadsResp(2, null);
            }
        });
    }

    /**
     * Only onNext closes the activity, and only if it still exists; the success toast shows either
     * way. On error the activity stays open and the failure toast is shown.
     */
    public void modifyInformation(final WeakReference<BaseActivity> reference, HttpParam httpParam) {
        doHttpRequest(httpApis.postUserInfoUpdate(httpParam), new BaseSubscriber<BaseResult>() {
            @Override
            public void onNext(BaseResult result) {
                if (reference.get() != null) {
                    reference.get().finish();
                }
                MainApplication.toast(R.string.reset_password_success);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                MainApplication.toast(R.string.reset_password_fail);
            }
        });
    }

}
