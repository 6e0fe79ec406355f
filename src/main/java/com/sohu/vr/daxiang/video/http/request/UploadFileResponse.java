/*
 * Receives xUtils progress callbacks for an upload and forwards them to the HttpRequest's
 * listeners. A parsed JSON reply is sorted by result_code into HttpResponse success, error or
 * failure. Errors and cancellation instead show a toast and call only the listener's onEnd, and
 * byte progress goes to the upload listener.
 */
package com.sohu.vr.daxiang.video.http.request;

import android.widget.Toast;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.http.HttpRequest;
import com.sohu.vr.daxiang.video.http.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * desc : 文件上传请求实现类
 */

public class UploadFileResponse implements Callback.ProgressCallback<JSONObject> {

    private HttpRequest httpRequest;

    public UploadFileResponse(HttpRequest httpRequest) {
        this.httpRequest = httpRequest;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // The try covers the whole branch: a reply without result_code ends in onFailed(500), and
        // a non-zero code is passed on with an empty message.
        try {
            if (response == null || response.toString().equals("{}")) {
                HttpResponse.onFailed(0, httpRequest);
            } else {
                String resultCode = response.getString("result_code");
                if ("0".equalsIgnoreCase(resultCode)) {
                    HttpResponse.onSucceed(response, httpRequest);
                } else {
                    HttpResponse.onError(resultCode, "", httpRequest);
                }
            }
        } catch (JSONException e) {
            HttpResponse.onFailed(500, httpRequest);
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // Shows the exception message to the user and does not call HttpResponse.onFailed, so
        // listeners see only onEnd.
        Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
        if (httpRequest.getListener() != null) {
            httpRequest.getListener().onEnd();
        }
    }


    @Override
    public void onCancelled(Callback.CancelledException cex) {
        Toast.makeText(x.app(), R.string.user_cancel, Toast.LENGTH_LONG).show();
        if (httpRequest.getListener() != null) {
            httpRequest.getListener().onEnd();
        }
    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onWaiting() {

    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        // Progress is dropped without notice when no upload listener is set.
        if (httpRequest.getUploadListener() != null) {
            httpRequest.getUploadListener().onProgress(total, current);
        }
    }
}
