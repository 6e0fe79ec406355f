/*
 * Sends a Volley request with no JSON body and routes the outcome to HttpResponse callbacks for
 * the given HttpRequest. parseNetworkResponse turns a 2xx body into a JSONObject and can store the
 * raw text in HttpUtil's cache under the request URL with an ETag. The response listener then
 * sorts parsed bodies by result_code. The error listener reports transport and parse failures as
 * onFailed with the HTTP status, or 0 when there is none.
 */
package com.sohu.vr.daxiang.video.http.request;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.sohu.vr.daxiang.video.http.HttpRequest;
import com.sohu.vr.daxiang.video.http.HttpResponse;
import com.sohu.vr.daxiang.video.http.HttpUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc   : json的get请求类
 */
public class JsonGetRequest extends JsonObjectRequest {
    /**
     * Read in parseNetworkResponse to decide caching; it is assigned after super(), and parsing
     * can only run on a request already built and queued, so the field is set by then.
     */
    private HttpRequest requestObject;

    public JsonGetRequest(int method, String uri, HttpRequest requestObject) {
        super(method, uri, (JSONObject) null, getResponseListener(requestObject), getErrorListener(requestObject));
        this.requestObject = requestObject;
    }

    /**
     * Static because it is built as an argument to super(), before the instance exists. A null or
     * "{}" body gives onFailed(0) and result_code "0" gives onSucceed. Any other code, e.g. "3",
     * gives onError("3", ""), and a body without result_code throws and gives onFailed(500).
     */
    private static Response.Listener<JSONObject> getResponseListener(final HttpRequest requestObject) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response == null || response.toString().equals("{}")) {
                    HttpResponse.onFailed(0, requestObject);
                } else {
                    try {
                        String resultCode = response.getString("result_code");
                        if ("0".equalsIgnoreCase(resultCode)) {
                            HttpResponse.onSucceed(response, requestObject);
                        } else {
                            HttpResponse.onError(resultCode, "", requestObject);
                        }
                    } catch (JSONException ex) {
                        System.out.println(ex);
                        HttpResponse.onFailed(500, requestObject);
                    }
                }

            }
        };
    }

    private static Response.ErrorListener getErrorListener(final HttpRequest requestObject) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Stays 0 when no HTTP response arrived, such as a timeout or a lost connection.
                int statusCode = 0;
                if (error.networkResponse != null) {
                    statusCode = error.networkResponse.statusCode;
                }
                HttpResponse.onFailed(statusCode, requestObject);
            }
        };
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        // Non-2xx statuses become a ParseError carrying the response, so the error listener still
        // reports that status.
        if (response.statusCode < 200 || response.statusCode > 299) {
            return Response.error(new ParseError(response));
        }
        try {
            // Decodes with the charset from the response headers, falling back to UTF-8 when none
            // is given.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            //缓存
            Cache.Entry headers = HttpHeaderParser.parseCacheHeaders(response);
            if (requestObject.isCacheData()) {
                // Prefers the ETag from the parsed cache headers and falls back to the raw ETag
                // header.
                HttpUtil.saveToCache(getUrl(), jsonString,
                        headers != null ? headers.etag : response.headers.get("ETag"));
            }
            return Response.success(new JSONObject(jsonString), headers);
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }
}
