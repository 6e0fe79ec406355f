/*
 * Sends a Volley request carrying a JSON body and maps the reply onto HttpResponse callbacks the
 * same way the GET request does, except that a non-zero result_code also passes on the server's
 * result_msg.
 */
package com.sohu.vr.daxiang.video.http.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.sohu.vr.daxiang.video.http.HttpRequest;
import com.sohu.vr.daxiang.video.http.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonPostRequest extends JsonObjectRequest {

    public JsonPostRequest(int method, String uri, JSONObject jsonRequest, final HttpRequest httpRequest) {
        super(method, uri, jsonRequest, getResponseListener(httpRequest), getErrorListener(httpRequest));
    }

    /**
     * Null or "{}" gives onFailed(0) and result_code "0" gives onSucceed; other codes give onError
     * with result_msg. If result_msg is absent, getString throws and the call ends in
     * onFailed(500) rather than onError.
     */
    private static Response.Listener<JSONObject> getResponseListener(final HttpRequest httpRequest) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response == null || response.toString().equals("{}")) {
                    HttpResponse.onFailed(0, httpRequest);
                } else {
                    try {
                        String resultCode = response.getString("result_code");
                        if ("0".equalsIgnoreCase(resultCode)) {
                            HttpResponse.onSucceed(response, httpRequest);
                        } else {
                            HttpResponse.onError(resultCode, response.getString("result_msg"), httpRequest);
                        }
                    } catch (JSONException ex) {
                        System.out.println(ex);
                        HttpResponse.onFailed(500, httpRequest);
                    }
                }

            }
        };
    }

    private static Response.ErrorListener getErrorListener(final HttpRequest httpRequest) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Reports the HTTP status when Volley got one and 0 otherwise, so timeouts and
                // connection errors both arrive as 0.
                int statusCode = 0;
                if (error.networkResponse != null) {
                    statusCode = error.networkResponse.statusCode;
                }
                HttpResponse.onFailed(statusCode, httpRequest);
            }
        };
    }
}
