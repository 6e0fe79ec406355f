/*
 * Makes requests answerable from the OkHttp cache while the device is offline. When NetStateUtils
 * reports no network, the request's Cache-Control is replaced by FORCE_CACHE before the request
 * continues down the chain; online requests pass through unchanged.
 */
package com.sohu.vr.daxiang.video.retrofit.interceptor;

import com.sohu.vr.daxiang.video.Util.NetStateUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Forces the cached response when the network is unavailable.
 *
 */

public class CacheInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        //检查本地网络状态
        boolean isAvailable = NetStateUtils.isNetworkAvailable();
        // FORCE_CACHE keeps OkHttp off the network: it serves a cached response, even a stale one,
        // or else returns a 504.
        if (!isAvailable) {
            originRequest = originRequest.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();
        }

        Response response = chain.proceed(originRequest);
        return response;
    }

    private CacheControl getCacheControl() {
        return NetStateUtils.isNetworkAvailable() ? new CacheControl.Builder().maxAge(0, TimeUnit
                .MINUTES).build() : CacheControl.FORCE_CACHE;
    }
}
