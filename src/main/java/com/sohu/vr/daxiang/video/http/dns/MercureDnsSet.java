/*
 * Starts the HTTP-DNS cache and asks it to pre-resolve hosts. Callers pass full URLs, and each is
 * reduced to its host first. initHttpDns initializes the cache with the application and preloads
 * the API, web and two CDN domains.
 */
package com.sohu.vr.daxiang.video.http.dns;

import android.net.Uri;

import com.sohu.mercure.httpdns.DNSCache;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.constant.Constants;

/**
 * http dns 配置类
 */
public class MercureDnsSet {

    public static void initHttpDns() {
        DNSCache.Init(MainApplication.getInstance());
        preLoadDomains(new String[]{Constants.API_DOMAIN, Constants.WEB_DOMAIN, Constants.CDN_DOMAIN_PHOTO,Constants.CDN_DOMAIN_VIDEO});
    }

    public static void preLoadDomains(String domainUrl) {
        String domain = getDomain(domainUrl);
        String[] domainArray = new String[]{domain};
        DNSCache.getInstance().preLoadDomains(domainArray);
    }

    public static void preLoadDomains(String[] domainArray) {
        String[] domainHostArray = new String[domainArray.length];
        // The hosts keep the same order as the URLs they were taken from.
        for (int i = 0; i < domainHostArray.length; i++) {
            domainHostArray[i] = getDomain(domainArray[i]);
        }
        DNSCache.getInstance().preLoadDomains(domainHostArray);
    }

    private static String getDomain(String url) {
        try {
            Uri uri = Uri.parse(url);
            return uri.getHost();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

}
