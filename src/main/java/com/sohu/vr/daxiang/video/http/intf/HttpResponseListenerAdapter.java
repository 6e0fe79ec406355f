/*
 * Gives every IHttpResponseListener callback an empty body, so a subclass overrides only the
 * callbacks it needs and silently ignores the others.
 */
package com.sohu.vr.daxiang.video.http.intf;

import org.json.JSONObject;

public class HttpResponseListenerAdapter implements IHttpResponseListener {

    @Override
    public void onSuccess(JSONObject ret) {

    }

    @Override
    public void onFailed(int statusCode) {

    }

    @Override
    public void onError(String errorCode, String errorDesc) {

    }

    @Override
    public void onEnd() {

    }
}
