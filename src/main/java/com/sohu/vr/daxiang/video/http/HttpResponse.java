/*
 * Turns the outcome of an HttpRequest into user feedback and listener callbacks. onFailed maps a
 * status code to a toast, a redirect to login or a replay of cached data, then calls the
 * listener's onFailed and onEnd. onSucceed pulls the data object out of the response, decrypting
 * it unless the response marks it as plain. It also passes any paging offset to the request's
 * filter set before calling onSuccess and onEnd. For requests flagged isU3d, onFailed shows no
 * toasts and does not open login.
 */
package com.sohu.vr.daxiang.video.http;

import android.util.Base64;
import android.widget.Toast;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.login.LoginUtils;

import org.json.JSONException;
import org.json.JSONObject;

import tInKEr.pReVEnT.PrEVErIfIEd.STuBCLaSS;

public class HttpResponse {
    private static final int ERROR_CODE_NETWORK_UNAVAILABLE = 0;
    private static final int STATUS_CODE_FORBIDDEN = 403;
    private static final int STATUS_CODE_NOT_FOUND = 404;
    private static final int STATUS_CODE_NOT_MODIFIED = 304;
    private static final int STATUS_CODE_UNAUTHORIZED = 401;

    public HttpResponse() {
        if (System.lineSeparator() == null) {
            Class<STuBCLaSS> c = STuBCLaSS.class;
        }
    }

    /**
     * Code 0 means the network was unavailable before sending; the other cases are HTTP status
     * codes, and any code without a case falls to default.
     */
    public static void onFailed(int status_code, HttpRequest requestObject) {
        switch (status_code) {
            case ERROR_CODE_NETWORK_UNAVAILABLE:
                // The toast also depends on MainApplication.showNetworkUnavailable(), and cached
                // data is replayed in either case.
                if (!requestObject.isU3d() && MainApplication.showNetworkUnavailable()) {
                    showToast(R.string.http_network_unavailable);
                }
                showCacheData(requestObject);
                break;
            case STATUS_CODE_FORBIDDEN:
                if (!requestObject.isU3d()) {
                    showToast(R.string.http_error_403);
                }
                break;
            case STATUS_CODE_NOT_FOUND:
                if (!requestObject.isU3d()) {
                    showToast(R.string.http_error_404);
                }
                break;
            case STATUS_CODE_NOT_MODIFIED:
                // A 304 shows nothing and only replays the cached body for this URL.
                showCacheData(requestObject);
                break;
            case STATUS_CODE_UNAUTHORIZED:
                if (!requestObject.isU3d()) {
                    LoginUtils.goLoginActivity();
                }
                break;
            default:
                // The toast also depends on MainApplication.showServerUnavailable(); cached data
                // is replayed as for code 0.
                if (!requestObject.isU3d() && MainApplication.showServerUnavailable()) {
                    showToast(R.string.http_error_other);
                }
                showCacheData(requestObject);
                break;
        }
        // This runs after any cache replay, so a listener can receive onSuccess and onEnd from the
        // cache and then onFailed and onEnd again for the same request.
        if (requestObject.getListener() != null) {
            requestObject.getListener().onFailed(status_code);
            requestObject.getListener().onEnd();
        }
    }

    /**
     * Replays only when the request asked for cacheData and a cached response object exists for
     * its URL, by passing that cached object through onSucceed.
     */
    private static void showCacheData(HttpRequest requestObject) {
        if (requestObject.isCacheData()) {
            JSONObject responseJson = HttpUtil.getCacheResponseObject(requestObject.getUrl());
            if (responseJson != null) {
                onSucceed(responseJson, requestObject);
            }
        }
    }

    /**
     * The listener always gets an object: with no data field it gets an empty JSONObject, and
     * onEnd is called even when parsing fails.
     */
    public static void onSucceed(JSONObject response, HttpRequest requestObject) {
        if (requestObject.getListener() != null) {
            try {
                JSONObject dataObject = new JSONObject();
                if (!response.isNull("data")) {
                    // A response without isEncrypt, or with isEncrypt equal to 1, is treated as
                    // encrypted; any other value reads data as a plain JSON object.
                    boolean isNeedDecryption = response.isNull("isEncrypt") || response.getInt("isEncrypt") == 1;
                    if (isNeedDecryption) {
                        String crypt = response.getString("data");
                        // An empty encrypted string leaves dataObject as the empty object.
                        if (crypt != null && !crypt.equals("")) {
                            try {
                                dataObject = new JSONObject(new String(AES.decrypt(Base64.decode(crypt.getBytes(), Base64.NO_PADDING))));
                            } catch (IllegalArgumentException | NullPointerException e) {
                                dataObject = response.getJSONObject("data");
                            }
                        }
                    } else {
                        dataObject = response.getJSONObject("data");
                    }
                }
                // A non-null offset in the data is copied into the filter set, for example
                // "offset":"20" sets it to "20".
                if (requestObject.getFilterSet() != null && !dataObject.isNull("offset")) {
                    requestObject.getFilterSet().setOffset(dataObject.getString("offset"));
                }
                requestObject.getListener().onSuccess(dataObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            requestObject.getListener().onEnd();
        }
    }

    /**
     * error_code must not be null; "error_param_incorrect" shows a toast even for isU3d requests,
     * and the listener gets onError and then onEnd.
     */
    public static void onError(String error_code, String error_msg, HttpRequest requestObject) {
        if (error_code.equals("error_param_incorrect")) {
            showToast(R.string.error_param_incorrect);
        }
        if (requestObject.getListener() != null) {
            requestObject.getListener().onError(error_code, error_msg);
            requestObject.getListener().onEnd();
        }
    }

    private static void showToast(int res_id) {
        // The application instance is used as context, so a toast can be shown without an
        // activity.
        Toast.makeText(MainApplication.getInstance(), res_id, Toast.LENGTH_SHORT).show();
    }

}
