/*
 * Handles U3D data requests by routing on the path parsed out of a JSON params string. Home page,
 * category, video, search and status paths become Retrofit GETs, the history list comes from
 * DbHandler, and the local and downloaded video lists are built on an IO thread. Every outcome,
 * whether success, business error or transport failure, goes through onRequestResult. That method
 * copies the request params, adds result_code, error_msg and data, and passes the string to the
 * view only while the view is active. GETs are registered with RetrofitManager under a tag from
 * params so cancelHttpRequest can cancel them, and the two list subscriptions are kept in fields
 * and stopped on the "catalog_change" tag.
 */
package com.sohu.vr.daxiang.video.u3d.presenter;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.sohu.vr.daxiang.video.Util.ResourceUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.db.GreenDaoUtils;
import com.sohu.vr.daxiang.video.db.model.DownloadInfo;
import com.sohu.vr.daxiang.video.download.DownloadManager;
import com.sohu.vr.daxiang.video.download.DownloadState;
import com.sohu.vr.daxiang.video.download.LocalVideoProvider;
import com.sohu.vr.daxiang.video.handler.DbHandler;
import com.sohu.vr.daxiang.video.http.intf.HttpResponseListenerAdapter;
import com.sohu.vr.daxiang.video.info.VideoInfo;
import com.sohu.vr.daxiang.video.retrofit.RetrofitManager;
import com.sohu.vr.daxiang.video.retrofit.exception.BusinessException;
import com.sohu.vr.daxiang.video.retrofit.exception.RetrofitException;
import com.sohu.vr.daxiang.video.retrofit.results.BaseResult;
import com.sohu.vr.daxiang.video.retrofit.subscriber.BaseSubscriber;
import com.sohu.vr.daxiang.video.u3d.U3dUtil;
import com.sohu.vr.daxiang.video.u3d.intf.IHttpView;
import com.sohu.vr.daxiang.video.u3d.intf.IU3dView;

import gen.db.DownloadInfoDao;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HttpPresenter implements IHttpView {

    private DbHandler dbHandler;
    /**
     * Receives every response, but only while isActive() is true, and must be an Activity for the
     * local video list because getLocalVideoList casts it.
     */
    private IU3dView mView;
    /**
     * Holds only the latest local-list subscription, replaced on each request, so catalog_change
     * can unsubscribe just that one.
     */
    private Subscription mLocalVideoSubscription;
    private Subscription mDownloadVideoSubscription;

    public HttpPresenter(IU3dView iU3dView) {
        dbHandler = new DbHandler();
        this.mView = iU3dView;
    }

    @Override
    public void httpRequest(final String u3dObject, final String method, final String params) {
        Log.i("httpRequest", "u3dObject:" + u3dObject + ";method:" + method + ";requestJson:" + params);
        // The path picks the branch below; the full params string is passed on unchanged so later
        // steps can parse tag and query parameters from it.
        String request = U3dUtil.parseRequest(params);
        // Unparseable params end the call with no response sent to the view.
        if (request == null) {
            return;
        }
        // Paths are matched exactly; a path not listed here is ignored and the view gets no
        // response.
        switch (request) {
            case "/u3d/homePage":
            case "/u3d/category":
                createGetRequest(u3dObject, method, params, true);
                break;

            case "/u3d/category/video":
            case "/v2/video/set":
            case "/video/status":
            case "/v3/video/search":
            case "/video/search/hotKeywords":
                createGetRequest(u3dObject, method, params, false);
                break;

            case "/u3d/history/list":
                getHistoryList(u3dObject, method, params);
                break;

            case "/u3d/local/list":
                getLocalVideoList(u3dObject, method, params);
                break;

            case "/u3d/download/list":
                getDownloadVideoList(u3dObject, method, params);
                break;
        }
    }

    @Override
    public void cancelHttpRequest(String tag) {
        // Every tag cancels its Retrofit task first; only "catalog_change" also stops the local
        // and downloaded list loads.
        RetrofitManager.INSTANCE.cancelTask(tag);
        switch (tag) {

            case "catalog_change":
                if (mLocalVideoSubscription != null && !mLocalVideoSubscription.isUnsubscribed()) {
                    mLocalVideoSubscription.unsubscribe();
                }
                if (mDownloadVideoSubscription != null && !mDownloadVideoSubscription.isUnsubscribed()) {
                    mDownloadVideoSubscription.unsubscribe();
                }
                break;
        }

    }

    private void createGetRequest(final String u3dObject, final String method, final String params, final boolean cacheResult) {

        // The tag comes from the same params string, so a later cancelHttpRequest with this tag
        // reaches this request.
        String tag = U3dUtil.parseTag(params);
        // Network work runs on the IO scheduler and callbacks arrive on the Android main thread,
        // so the view is called from the main thread.
        Subscription subscription = RetrofitManager.INSTANCE.getHttpApi().get(U3dUtil.parseRequest(params), U3dUtil.parseParam(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResult<String>>() {
                    @Override
                    public void onError(Throwable e) {
                        // The two checks are independent, so an error of neither type sends
                        // nothing to the view.
                        if (e instanceof BusinessException) {
                            BusinessException businessException = (BusinessException) e;
                            // Server-side business errors report their own result code string and
                            // message.
                            onRequestError(u3dObject, method, params, businessException.getResult_code(), businessException.getMessage());
                        }
                        if (e instanceof RetrofitException) {
                            RetrofitException retrofitException = (RetrofitException) e;
                            // Transport failures report only the numeric code, which
                            // onRequestFailed turns into text.
                            onRequestFailed(u3dObject, method, params, retrofitException.getCode());
                        }
                    }

                    @Override
                    public void onNext(BaseResult<String> result) {
                        try {
                            // The data field holds JSON text; if it does not parse, the failure is
                            // only logged and the view gets no response.
                            JSONObject jsonObject = new JSONObject(result.getData());
                            onRequestSuccess(u3dObject, method, params, jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        // Registration happens after subscribe, which has already started the request, so the task
        // can be cancelled by tag while it runs.
        RetrofitManager.INSTANCE.addTask(tag, subscription);
    }

    /**
     * 请求成功后调用该方法，更新状态码和提示信息，返回结果
     */
    private void onRequestSuccess(final String u3dObject, final String method, final String params, final JSONObject jsonObject) {
        // Success is always reported as result_code "0" with an empty error_msg.
        onRequestResult(u3dObject, method, params, String.valueOf(0), "", jsonObject);
    }

    /**
     * 请求错误时调用该方法，同步view更新状态码和提示信息
     */
    private void onRequestFailed(String u3dObject, String method, String params, int statusCode) {
        String errorMessage = "";
        // A resource id above zero means a message exists for this status code; otherwise
        // error_msg stays empty and only the code is sent.
        int msgResId = ResourceUtils.getHttpFailureResId(statusCode);
        if (msgResId > 0) {
            errorMessage = MainApplication.getInstance().getString(msgResId);
        }
        onRequestResult(u3dObject, method, params, String.valueOf(statusCode), errorMessage, null);
    }

    /**
     * 请求错误时调用该方法，同步view更新状态码和提示信息
     */
    private void onRequestError(String u3dObject, String method, String params, String errorCode, String errorMessage) {
        // ResourceUtils chooses the shown text from the error code and the given message.
        onRequestResult(u3dObject, method, params, errorCode, ResourceUtils.getString(errorCode, errorMessage), null);
    }

    private void onRequestResult(String u3dObject, String method, String params, String errorCode, String errorMessage, JSONObject jsonObject) {
        try {
            // The response starts as a copy of the request params, so every request field is
            // echoed back. The three keys below replace any fields with the same names.
            JSONObject response = new JSONObject(params);
            response.put("result_code", errorCode);
            response.put("error_msg", errorMessage);
            // On the error paths jsonObject is null, and org.json's put with a null value removes
            // the key, so error responses carry no "data" field.
            response.put("data", jsonObject);
            if (mView != null && mView.isActive()) {
                mView.onHttpResponse(u3dObject, method, response.toString());
            }
        } catch (JSONException e) {
            // A params string that is not a JSON object is only logged here, and the view never
            // hears back.
            e.printStackTrace();
        }
    }

    private void getHistoryList(final String u3dObject, final String method, final String params) {
        // The adapter's three callbacks map one-to-one onto the success, failed and error result
        // paths; each keeps the adapter's own behaviour through super.
        dbHandler.getVideoHistoryList(new HttpResponseListenerAdapter() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                onRequestSuccess(u3dObject, method, params, jsonObject);
            }

            @Override
            public void onFailed(int statusCode) {
                super.onFailed(statusCode);
                onRequestFailed(u3dObject, method, params, statusCode);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
                onRequestError(u3dObject, method, params, errorCode, errorMessage);
            }
        });
    }

    private void getLocalVideoList(final String u3dObject, final String method, final String params) {
        mLocalVideoSubscription = Observable.create(new Observable.OnSubscribe<JSONObject>() {
            @Override
            public void call(Subscriber<? super JSONObject> subscriber) {
                // Builds the list on the IO thread using the view as an Activity.
                JSONObject jsonObject = LocalVideoProvider.getVideoInfoListJson((Activity) mView);
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error from the stream is reported under the fixed code
                        // "local_video_load_failed" with an empty message, which onRequestError
                        // passes to ResourceUtils.
                        onRequestError(u3dObject, method, params, "local_video_load_failed", "");
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        onRequestSuccess(u3dObject, method, params, jsonObject);
                    }
                });
    }

    private void getDownloadVideoList(final String u3dObject, final String method, final String params) {
        mDownloadVideoSubscription = Observable.create(new Observable.OnSubscribe<JSONObject>() {
            @Override
            public void call(Subscriber<? super JSONObject> subscriber) {
                DownloadInfoDao downloadInfoDao = GreenDaoUtils.getDaoSession().getDownloadInfoDao();
                // Only rows in the FINISHED state are listed; partial downloads never appear.
                List<DownloadInfo> downloadInfoList = downloadInfoDao.queryBuilder().where(DownloadInfoDao.Properties.State.eq(DownloadState.FINISHED.value())).list();
                JSONObject downloadVideoListJson = new JSONObject();
                JSONArray feedStreamArray = new JSONArray();
                try {
                    Gson gson = new Gson();
                    for (DownloadInfo downloadInfo : downloadInfoList) {
                        // Rows whose saved file no longer exists are skipped. For example, with
                        // three finished rows and one file deleted, feedStream holds two entries.
                        if (new File(downloadInfo.getFileSavePath()).exists()) {
                            VideoInfo videoInfo = DownloadManager.getInstance().getVideoInfo(downloadInfo);
                            JSONObject videoJson = new JSONObject();
                            videoJson.put("type", 0);
                            // Each entry has type 0 and the VideoInfo converted to JSON with Gson.
                            videoJson.put("video", new JSONObject(gson.toJson(videoInfo)));
                            feedStreamArray.put(videoJson);
                        }
                    }
                    downloadVideoListJson.put("feedStream", feedStreamArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                subscriber.onNext(downloadVideoListJson);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stream errors are reported under the fixed code
                        // "download_video_load_failed" with an empty message.
                        onRequestError(u3dObject, method, params, "download_video_load_failed", "");
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        onRequestSuccess(u3dObject, method, params, jsonObject);
                    }
                });
    }

}
