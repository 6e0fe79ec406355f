package com.sohu.vr.daxiang.video.http;

import com.sohu.vr.daxiang.video.http.dns.MercureDns;

import okhttp3.OkHttpClient;

public class HttpUtil {
    private static OkHttpClient _client;

    public static OkHttpClient getOkHttpClient() {
        if (_client == null) {
            synchronized (HttpUtil.class) {
                if (_client == null) {
                    OkHttpClient.Builder client = new OkHttpClient.Builder();
                    client.dns(MercureDns.INSTANCE);
                    _client = client.build();
                }
            }
        }
        return _client;
    }
}
