/*
 * Hands each request to the rest of the OkHttp chain unchanged and returns its response as
 * received.
 */
package com.sohu.vr.daxiang.video.retrofit.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Passes the request through unchanged.
 */

public class NetInterceptor implements Interceptor{
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        Response response = chain.proceed(originRequest);
        return response;
    }
}
