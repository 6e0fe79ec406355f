/*
 * Describes one API call and sends it as a GET, a form-encoded POST or a multipart file upload.
 * Requests are made through the nested Builder, where the path is required and the other settings
 * are optional. Each send method first checks the network and reports through
 * HttpResponse.onFailed with code 0 when it is down. Otherwise GET and POST requests go onto the
 * shared HttpManager queue, while uploads go through the xUtils http client. Results reach the
 * listener through HttpResponse. get() also stores the full URL, which the response side uses for
 * cached-data lookups.
 */
package com.sohu.vr.daxiang.video.http;

import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.sohu.vr.daxiang.video.Util.NetStateUtils;
import com.sohu.vr.daxiang.video.constant.Constants;
import com.sohu.vr.daxiang.video.http.intf.IHttpResponseListener;
import com.sohu.vr.daxiang.video.http.intf.IUploadListener;
import com.sohu.vr.daxiang.video.http.request.JsonGetRequest;
import com.sohu.vr.daxiang.video.http.request.JsonPostRequest;
import com.sohu.vr.daxiang.video.http.request.UploadFileResponse;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

import tInKEr.pReVEnT.PrEVErIfIEd.STuBCLaSS;

public class HttpRequest {
    private String path;
    private HttpParam params;
    private String tag;
    private IHttpResponseListener listener;
    private boolean cacheData;
    /**
     * Receives the paging offset that HttpResponse.onSucceed copies out of a response's data
     * object.
     */
    private FilterHashSet filterSet;
    private String fileName;
    private IUploadListener uploadListener;
    private boolean isU3d;
    /**
     * Only buildUrlString, called from get(), fills this field; HttpResponse reads it through
     * getUrl() to find cached responses.
     */
    private String url;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public HttpParam getParams() {
        return params;
    }

    public void setParams(HttpParam params) {
        this.params = params;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public IHttpResponseListener getListener() {
        return listener;
    }

    public void setListener(IHttpResponseListener listener) {
        this.listener = listener;
    }

    public boolean isCacheData() {
        return cacheData;
    }

    public void setCacheData(boolean cacheData) {
        this.cacheData = cacheData;
    }

    public FilterHashSet getFilterSet() {
        return filterSet;
    }

    public void setFilterSet(FilterHashSet filterSet) {
        this.filterSet = filterSet;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isU3d() {
        return isU3d;
    }

    public void setU3d(boolean u3d) {
        isU3d = u3d;
    }

    public IUploadListener getUploadListener() {
        return uploadListener;
    }

    public void setUploadListener(IUploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    public String getUrl() {
        return url;
    }

    private HttpRequest(Builder b) {
        this.path = b.path;
        this.params = b.params;
        this.tag = b.tag;
        this.listener = b.listener;
        this.cacheData = b.cacheData;
        this.filterSet = b.filterSet;
        this.fileName = b.fileName;
        this.uploadListener = b.uploadListener;
        this.isU3d = b.isU3d;
        if (System.lineSeparator() == null) {
            Class<STuBCLaSS> c = STuBCLaSS.class;
        }
    }

    /**
     * The path is passed to the constructor. By default the tag is "", cacheData is false and
     * isU3d is false; params has no default, yet every send method reads it.
     */
    public static class Builder {
        private String path;
        private HttpParam params;
        private String tag = "";
        private IHttpResponseListener listener;
        private boolean cacheData = false;
        private FilterHashSet filterSet;
        private String fileName;
        private IUploadListener uploadListener;
        private boolean isU3d = false;

        public Builder(String path) {
            this.path = path;
            if (System.lineSeparator() == null) {
                Class<STuBCLaSS> c = STuBCLaSS.class;
            }
        }

        public HttpRequest.Builder params(HttpParam params) {
            this.params = params;
            return this;
        }

        public HttpRequest.Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public HttpRequest.Builder responseListener(IHttpResponseListener listener) {
            this.listener = listener;
            return this;
        }

        public HttpRequest.Builder cacheData(boolean cacheData) {
            this.cacheData = cacheData;
            return this;
        }

        public HttpRequest.Builder filterSet(FilterHashSet filterSet) {
            this.filterSet = filterSet;
            return this;
        }

        public HttpRequest.Builder fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public HttpRequest.Builder uploadListener(IUploadListener uploadListener) {
            this.uploadListener = uploadListener;
            return this;
        }

        public HttpRequest.Builder isU3d(boolean isU3d) {
            this.isU3d = isU3d;
            return this;
        }

        /**
         * The builder's current values are copied field by field, so later builder calls do not
         * change a request already built.
         */
        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }

    /**
     * Sends the request as a GET with the params in the query string, adding an If-None-Match
     * header when an ETag is stored for the URL.
     */
    public void get() {
        // The URL is built before the network check so that, when offline, HttpResponse.onFailed
        // can still look up cached data by getUrl().
        buildUrlString();
        if (!NetStateUtils.isNetworkAvailable()) {
            HttpResponse.onFailed(0, this);
        } else {
            JsonGetRequest req = new JsonGetRequest(Request.Method.GET, url, this) {
                {
                    if (System.lineSeparator() == null) {
                        Class<STuBCLaSS> c = STuBCLaSS.class;
                    }
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    String ETag = HttpUtil.getEtag(HttpUtil.getCacheUri(HttpRequest.this.url));
                    if (ETag != null && !ETag.equals("")) {
                        headers.put("If-None-Match", ETag);
                    }
                    return headers;
                }
            };
            // Volley's own response cache is used only when the builder asked for cacheData.
            req.setShouldCache(cacheData);
            req.setTag(tag);
            HttpManager.getInstance().addToQueue(req);
        }
    }

    public void post() {
        if (!NetStateUtils.isNetworkAvailable()) {
            HttpResponse.onFailed(0, this);
        } else {
            // The params are encoded once as a form string, for example a=1 and b="x y" give
            // "a=1&b=x%20y", and that string becomes the body below.
            final String mRequestBody = buildParamString();
            // The URL carries no query; the params are also wrapped in a JSONObject for the parent
            // request, but the getBody override below supplies the bytes that are sent.
            JsonPostRequest req = new JsonPostRequest(Request.Method.POST, Constants.API_DOMAIN + path, new JSONObject((Map) params), this) {
                {
                    if (System.lineSeparator() == null) {
                        Class<STuBCLaSS> c = STuBCLaSS.class;
                    }
                }

                @Override
                public String getBodyContentType() {
                    // The declared charset comes from Volley's params encoding, while the body
                    // bytes below are always UTF-8.
                    return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
                }

                @Override
                public byte[] getBody() {
                    try {
                        // If UTF-8 encoding throws, the request is sent with a null body instead
                        // of failing.
                        return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        return null;
                    }
                }
            };
            req.setTag(tag);
            HttpManager.getInstance().addToQueue(req);
        }
    }

    /**
     * Sends the file named by fileName as the multipart part "file", with each non-null param as
     * an extra string part, through the xUtils http client.
     */
    public void uploadFile() {
        if (!NetStateUtils.isNetworkAvailable()) {
            HttpResponse.onFailed(0, this);
        } else {
            RequestParams requestParams = new RequestParams(Constants.API_DOMAIN + path);
            requestParams.setMethod(HttpMethod.POST);
            requestParams.setMultipart(true);
            // fileName must be set on the builder; a path that does not exist is reported as the
            // error "file_not_exist" rather than sent.
            File file = new File(fileName);
            if (file.exists()) {
                requestParams.addBodyParameter("file", file);
                Iterator iterator = params.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    Object val = params.get(key);
                    if (val != null) {
                        // Non-null param values must be Strings here; any other type makes the
                        // cast throw ClassCastException.
                        requestParams.addBodyParameter(key, (String) val);
                    }
                }
                x.http().post(requestParams, new UploadFileResponse(this));
            } else {
                HttpResponse.onError("file_not_exist", "", this);
            }
        }
    }

    /**
     * Params with null values are skipped, for example path "a" with {id=5, q=null} gives
     * API_DOMAIN + "a?id=5", and the result is kept in url.
     */
    private void buildUrlString() {
        Uri uri = Uri.parse(Constants.API_DOMAIN + path);
        Uri.Builder builder = uri.buildUpon();
        Iterator iterator = params.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            Object val = params.get(key);
            if (val != null) {
                builder.appendQueryParameter(key, String.valueOf(val));
            }
        }
        url = builder.build().toString();
    }

    /**
     * The traversal is the same as in buildUrlString, but only the encoded query part is returned,
     * for use as a form body.
     */
    private String buildParamString() {
        Uri uri = Uri.parse(Constants.API_DOMAIN + path);
        Uri.Builder builder = uri.buildUpon();
        Iterator iterator = params.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            Object val = params.get(key);
            if (val != null) {
                builder.appendQueryParameter(key, String.valueOf(val));
            }
        }
        return builder.build().getQuery();
    }


}
