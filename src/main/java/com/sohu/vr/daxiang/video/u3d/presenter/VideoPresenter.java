/*
 * Serves the U3D video view. It turns a stored path into a playable URL, reads the mobile network
 * playback setting, creates DXPlayer instances and supplies thumbnails for local videos. A
 * thumbnail is looked for in order: the given image file, then a cached file at a path derived
 * from the video URI, then one generated on an IO thread into that path. Every outcome reaches the
 * view as JSON with url, uri and error_msg. The pending generation is kept in a field so the
 * "catalog_change" tag can stop it.
 */
package com.sohu.vr.daxiang.video.u3d.presenter;

import com.sohu.dxvr.DXPlayer;
import com.sohu.vr.daxiang.video.Util.BitmapUtils;
import com.sohu.vr.daxiang.video.Util.SettingUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.video.VideoUtils;
import com.sohu.vr.daxiang.video.http.HttpUtil;
import com.sohu.vr.daxiang.video.u3d.intf.IU3dView;
import com.sohu.vr.daxiang.video.u3d.intf.IVideoView;

import java.io.File;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoPresenter implements IVideoView {
    private IU3dView mView;
    private Subscription mThumbnailSubscription;

    public VideoPresenter(IU3dView view) {
        this.mView = view;
    }

    @Override
    public String parseVideoUrl(String videoPath, String format, boolean isLive) {
        String url = videoPath;
        if (!isLive) {
            if (url.toLowerCase().startsWith("http")) {
                url = VideoUtils.getRecommendQuantityUrl(url, format, true);
            } else {
                url = "file://" + url;
            }
        }
        return url;
    }

    @Override
    public boolean playOnMobileNet() {
        return SettingUtils.getContinueOnMobileNet();
    }

    @Override
    public void getLocalVideoThumbnail(final String u3dObject, final String methodName, final String imageUrl, final String videoUri) {
        // An existing image file is used directly and no thumbnail is generated.
        if (imageUrl != null && new File(imageUrl).exists()) {
            onLocalImageLoaded(u3dObject, methodName, imageUrl, "file://" + imageUrl, "");
        } else {
            // The cached thumbnail's location depends only on videoUri, so a thumbnail generated
            // once is found again on later calls without regenerating it.
            final String thumbPath = BitmapUtils.getLocalVideoThumbPath(videoUri);
            if (new File(thumbPath).exists()) {
                onLocalImageLoaded(u3dObject, methodName, imageUrl, "file://" + thumbPath, "");
            } else {
                mThumbnailSubscription = Observable.fromCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        // The return value is always true; failures can reach the view only as
                        // exceptions through onError.
                        BitmapUtils.getVideoThumbnail(videoUri, thumbPath);
                        return true;
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // getCause() can be null for some errors, so fall back to the error's own message.
                                onLocalImageLoaded(u3dObject, methodName, imageUrl, "", e.getCause() != null ? e.getCause().getMessage() : e.getMessage());
                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                // The generated file is reported at the precomputed thumbPath.
                                onLocalImageLoaded(u3dObject, methodName, imageUrl, "file://" + thumbPath, "");
                            }
                        });
            }
        }
    }

    /**
     * The "url" key echoes the requested imageUrl even when the thumbnail came from thumbPath;
     * when imageUrl is null, org.json drops that key.
     */
    private void onLocalImageLoaded(String u3dObject, String methodName, String imageUrl, String thumbPath, String errorMessage) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("url", imageUrl);
            jsonObject.put("uri", thumbPath);
            jsonObject.put("error_msg", errorMessage);
            mView.onImageResponse(u3dObject, methodName, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancelHttpRequest(String tag) {
        // Only "catalog_change" has an effect here, stopping the latest thumbnail generation;
        // other tags are ignored.
        switch (tag) {
            case "catalog_change":
                if (mThumbnailSubscription != null && !mThumbnailSubscription.isUnsubscribed()) {
                    mThumbnailSubscription.unsubscribe();
                }
                break;
        }
    }

    @Override
    public DXPlayer getPlayer() {
        // Each call builds a new player on the application context and the shared OkHttp client.
        return new DXPlayer(MainApplication.getInstance(), HttpUtil.getOkHttpClient(), true);
    }
}
