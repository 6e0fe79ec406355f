/*
 * Appends identifying query parameters to each outgoing request URL before passing it on: always
 * the app version, OS version and device id, plus the user id when a login user exists and the
 * token when one is stored.
 */
package com.sohu.vr.daxiang.video.retrofit.interceptor;

import com.sohu.vr.daxiang.video.Util.CommonUtils;
import com.sohu.vr.daxiang.video.info.base.User;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpQueryParamInterceptor implements Interceptor{

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();

        originRequest.method();
        originRequest.headers();
        // addQueryParameter appends, so a URL that already has one of these names ends up with two
        // values for it.
        HttpUrl.Builder builder = originRequest.url().newBuilder();
        //添加请求的参数
        builder.addQueryParameter("app", CommonUtils.getAppVersionName())
                .addQueryParameter("sys", CommonUtils.getOSVersion())
                .addQueryParameter("deviceId", CommonUtils.getDeviceId());

        String token = null;
        String usrId = null;
        User user = CommonUtils.getLoginUser();
        if (user != null) {
            usrId = user.getId();
            builder.addQueryParameter("usrId", usrId);
        }

        token = CommonUtils.getToken();
        // This check is separate from the user check, so a stored token is sent even when
        // getLoginUser returns null.
        if (token != null) {
            builder.addQueryParameter("token", token);
        }
        HttpUrl modifiedUrl = builder.build();
        Request newRequest = originRequest.newBuilder().url(modifiedUrl).build();

        return chain.proceed(newRequest);
    }
}
