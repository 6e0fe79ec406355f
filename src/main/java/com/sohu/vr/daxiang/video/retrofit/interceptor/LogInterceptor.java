/*
 * Logs each request and its response through DebugUtils, with the token query parameter removed
 * from both lines.
 */
package com.sohu.vr.daxiang.video.retrofit.interceptor;

import com.sohu.vr.daxiang.video.Util.DebugUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Log for http request and response.
 *
 */

public class LogInterceptor implements Interceptor{

    private final String tag = "Retrofit LogInterceptor: ";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        DebugUtils.log(tag + withoutToken(request.toString(), request.url()));

        Response response = chain.proceed(request);
        DebugUtils.log(tag + withoutToken(response.toString(), response.request().url()));
        return response;
    }

    /**
     * Replaces each occurrence of the full URL string in text with the same URL minus every token
     * parameter; a query of id=7&token=t prints as id=7. If the URL does not appear verbatim in
     * text, nothing changes.
     */
    private static String withoutToken(String text, HttpUrl url) {
        if (url == null || url.queryParameter("token") == null) {
            return text;
        }
        HttpUrl shown = url.newBuilder().removeAllQueryParameters("token").build();
        return text.replace(url.toString(), shown.toString());
    }
}
