/*
 * Connects a Unity 3D scene to Android services: network requests, image loading, media volume,
 * settings, playback history and statistics. httpRequest reads the request path out of the request
 * JSON and starts a GET request, with or without caching. Success, failure and error all end in
 * onRequestResult. It copies the request JSON, adds result_code, error_msg and data, and hands the
 * result to the linked view under the caller's object and method names. All history reads and
 * writes go to the one DbHandler the constructor creates.
 */
package com.sohu.vr.daxiang.video.u3d.activity;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.sohu.vr.daxiang.video.Util.ImageLoaderUtils;
import com.sohu.vr.daxiang.video.Util.ResourceUtils;
import com.sohu.vr.daxiang.video.Util.SettingUtils;
import com.sohu.vr.daxiang.video.Util.StatisticsUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.video.VideoUtils;
import com.sohu.vr.daxiang.video.handler.DbHandler;
import com.sohu.vr.daxiang.video.http.HttpManager;
import com.sohu.vr.daxiang.video.http.HttpRequest;
import com.sohu.vr.daxiang.video.http.intf.HttpResponseListenerAdapter;
import com.sohu.vr.daxiang.video.u3d.U3dUtil;
import com.sohu.vr.daxiang.video.u3d.intf.IAndroidView;
import com.sohu.vr.daxiang.video.u3d.intf.IU3dView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页view接口的实现
 */

public class HomePresenter implements IAndroidView {

    /**
     * Receives every HTTP result. It may be null or inactive, so onRequestResult checks it before
     * each callback.
     */
    private IU3dView mView;

    /**
     * Created once per presenter and shared by the history methods, which pass their arguments
     * straight to it.
     */
    private DbHandler dbHandler;

    public HomePresenter(IU3dView linkView) {
        mView = linkView;
        dbHandler = new DbHandler();
    }

    /**
     * 请求网络
     *
     * @param u3dObject   动画对象
     * @param method      请求后回调的方法
     * @param requestJson 请求json
     */
    @Override
    public void httpRequest(String u3dObject, String method, String requestJson) {
        Log.i("httpRequest", "u3dObject:" + u3dObject + ";method:" + method +";requestJson:" + requestJson);
        // A null path, or a path other than the five cases below, starts no request and sends no
        // callback, so the scene never hears back about it.
        String request = U3dUtil.parseRequest(requestJson);
        if (request != null) {
            switch (request) {
                case "/u3d/homePage":
                case "/u3d/category":
                    // Only the home page and category lists are fetched with cacheData true. The
                    // other three paths always go to the network without caching.
                    createGetRequest(u3dObject, method, requestJson, true);
                    break;
                case "/u3d/category/video":
                case "/v2/video/set":
                case "/video/status":
                    createGetRequest(u3dObject, method, requestJson, false);
                    break;
            }
        }
    }

    /**
     * 取消网络请求
     *
     * @param tag 请求tag
     */
    @Override
    public void cancelHttpRequest(String tag) {
        // Cancels every pending request with this tag. A request gets its tag from
        // U3dUtil.parseTag on its request JSON, so the scene must pass the same tag it put in that
        // JSON.
        HttpManager.getInstance().cancelAll(tag);
    }

    /**
     * 下载图片
     *
     * @param u3dObject 动画对象
     * @param method    返回方法
     * @param url       图片地址
     */
    @Override
    public void imageRequest(String u3dObject, String method, String url, String tag) {
        ImageLoaderUtils.displayU3dImage(u3dObject, method, url, tag);
    }

    /**
     * 获取音量
     *
     * @return 音量值
     */
    @Override
    public int getMediaVolume() {
        // Volume is read and set on STREAM_MUSIC, so both methods use that stream's own scale, not
        // a percentage.
        AudioManager audioManager = (AudioManager) MainApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        // 获取当前音量
        int volume =
                audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        return volume;
    }

    /**
     * 调整音量
     *
     * @param volume 音量值
     */
    @Override
    public void adjustMediaVolume(int volume) {
        AudioManager audioManager = (AudioManager) MainApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        // Flags of 0 change the volume without showing the system volume panel or playing a sound.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    @Override
    public String parseVideoUrl(String m3u8, String videoId, boolean isLive) {
        // Recorded videos are resolved through VideoUtils to a URL at the recommended quality.
        // Live streams return the m3u8 address unchanged.
        if (!isLive) {
            return VideoUtils.getRecommendQuantityUrl(m3u8, videoId, true);
        }
        return m3u8;
    }

    /**
     * 是否允许流量播放
     */
    @Override
    public boolean playOnMobileNet() {
        return SettingUtils.getContinueOnMobileNet();
    }

    /**
     * 更新播放记录
     *
     * @param videoId  视频id
     * @param listId   视频所属集合id
     * @param progress 播放进度
     */
    @Override
    public void updateHistoryProgress(String videoId, String listId, int progress) {
        // This older interface passes no duration, so 0 is stored.
        dbHandler.updateHistoryProgress(videoId, listId, progress, 0);
    }

    /**
     * 获取视频播放记录
     *
     * @param videoId 视频id
     * @return 视频播放进度
     */
    @Override
    public int getVideoHistory(String videoId) {
        return dbHandler.getVideoHistory(videoId);
    }

    /**
     * 获取视频集合id
     *
     * @param histories       查询id集合
     * @return 集合id
     */
    @Override
    public String getVideoSeriesHistoryId(String params, String[] histories) {
        // The params and history ids are passed to DbHandler as they are. The returned id comes
        // from that query.
        return dbHandler.getVideoSeriesHistoryId(params, histories);
    }


    /**
     * 请求网络
     *  @param u3dObject  动画对象
     * @param method     请求后回调的方法
     * @param requestJson 请求json
     * @param cacheData   是否需要缓存数据
     */
    private void createGetRequest(final String u3dObject, final String method, final String requestJson, boolean cacheData) {
        // The path, tag and params are all parsed again from the same requestJson. The listener
        // keeps u3dObject, method and requestJson so each outcome can be sent back to the scene
        // object that asked.
        HttpRequest httpRequest = new HttpRequest.Builder(U3dUtil.parseRequest(requestJson))
                .tag(U3dUtil.parseTag(requestJson))
                .params(U3dUtil.parseParam(requestJson))
                .cacheData(cacheData)
                .isU3d(true)
                .responseListener(new HttpResponseListenerAdapter() {

                    @Override
                    public void onSuccess(JSONObject dataObject) {
                        // The adapter's own handling runs first, then the outcome is passed on to
                        // the shared result builder.
                        super.onSuccess(dataObject);
                        onRequestSuccess(u3dObject, method, requestJson, dataObject);
                    }

                    @Override
                    public void onFailed(int status_code) {
                        super.onFailed(status_code);
                        onRequestFailed(u3dObject, method, requestJson, status_code);

                    }

                    @Override
                    public void onError(String error_code, String error_msg) {
                        super.onError(error_code, error_msg);
                        onRequestError(u3dObject, method, requestJson, error_code, error_msg);
                    }
                })
                .build();
        // Starts the request. The result arrives later through the listener above, not as a return
        // value.
        httpRequest.get();
    }

    /**
     * 请求网络
     *  @param u3dObject   动画对象
     * @param method      请求后回调的方法
     * @param requestJson 请求json
     */
    private void createPostRequest(final String u3dObject, final String method, final String requestJson) {
        HttpRequest httpRequest = new HttpRequest.Builder(U3dUtil.parseRequest(requestJson))
                .isU3d(true)
                .tag(U3dUtil.parseTag(requestJson))
                .params(U3dUtil.parseParam(requestJson))
                .responseListener(new HttpResponseListenerAdapter() {

                    @Override
                    public void onSuccess(JSONObject dataObject) {
                        super.onSuccess(dataObject);
                        onRequestSuccess(u3dObject, method, requestJson, dataObject);
                    }

                    @Override
                    public void onFailed(int status_code) {
                        super.onFailed(status_code);
                        onRequestFailed(u3dObject, method, requestJson, status_code);

                    }

                    @Override
                    public void onError(String error_code, String error_msg) {
                        super.onError(error_code, error_msg);
                        onRequestError(u3dObject, method, requestJson, error_code, error_msg);
                    }
                })
                .build();
        httpRequest.post();
    }

    /**
     * 统计
     *
     * @param event    事件
     * @param label    数据描述
     * @param duration 事件时间
     */
    @Override
    public void onLogEvent(String event, String label, String objectId, long duration) {
        // Passes the event, label, object id and duration in milliseconds or whatever unit the
        // caller uses straight to StatisticsUtils.
        StatisticsUtils.onEvent(event, label, objectId, duration);
    }

    /**
     * 安卓端测试用
     *  @param type       类型
     * @param jsonObject 测试数据
     */
    @Override
    public void testAndroidEvent(String type, String jsonObject) {
    }

    private void onRequestSuccess(String u3dObject, String method, String requestJson, JSONObject dataObject) {
        // Success is marked by result code "0" with an empty message, so the scene can test for
        // "0".
        onRequestResult(u3dObject, method, requestJson, "0", "", dataObject);
    }

    private void onRequestFailed(String u3dObject, String method, String requestJson, int status_code) {
        String msg = "";
        // A resource id of 0 or less means there is no text for this status, and the message stays
        // empty. For example, a 500 status with no mapped text gives result_code "500" and
        // error_msg "".
        int resId = ResourceUtils.getHttpFailureResId(status_code);
        if (resId > 0) {
            msg = MainApplication.getInstance().getString(resId);
        }
        onRequestResult(u3dObject, method, requestJson, String.valueOf(status_code), msg, null);
    }

    private void onRequestError(String u3dObject, String method, String requestJson, String error_code, String error_msg) {
        // The error code is passed through as given. The message is looked up by that code, with
        // the server's error_msg also handed to ResourceUtils.
        onRequestResult(u3dObject, method, requestJson, error_code, ResourceUtils.getString(error_code, error_msg), null);

    }

    private void onRequestResult(String u3dObject, String method, String requestJson, String error_code, String error_msg, JSONObject dataObject) {
        try {
            // The response is built from the scene's own request JSON, so the request's fields
            // come back with the result. For example, {"request":"/u3d/category"} on success
            // becomes that object plus "result_code":"0", "error_msg":"" and "data".
            JSONObject responseObject = new JSONObject(requestJson);
            responseObject.put("result_code", error_code);
            responseObject.put("error_msg", error_msg);
            // On failure or error dataObject is null. Android's JSONObject.put with a null value
            // removes the key, so "data" is missing there, including any "data" field the request
            // had.
            responseObject.put("data", dataObject);
            // If the scene view is gone or not active, the result is dropped and nothing is
            // delivered.
            if (mView != null && mView.isActive()) {
                mView.onHttpResponse(u3dObject, method, responseObject.toString());
            }
        } catch (JSONException e) {
            // If requestJson is not valid JSON, only a stack trace is printed and the scene gets
            // no callback.
            e.printStackTrace();
        }
    }
}
