/*
 * An OkHttp Dns that resolves hostnames through the HTTP-DNS cache first. It falls back to the
 * system resolver when that gives nothing or fails. As an enum it has one shared instance, which
 * HttpUtil's client uses.
 */
package com.sohu.vr.daxiang.video.http.dns;

import android.util.Log;

import com.sohu.mercure.httpdns.DNSCache;
import com.sohu.mercure.httpdns.DomainInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public enum MercureDns implements Dns {
    INSTANCE;

    private static final String TAG = "MercureDNS";

    private static final Dns SYSTEM = Dns.SYSTEM;

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {

        Log.d(TAG, "looking up for :" + hostname);
        List<InetAddress> result = null;
        try {
            DomainInfo[] domainArray = DNSCache.getInstance().getDomainServerIp(hostname);
            Log.d(TAG, "DNSCache get result:" + domainArray.length + ", list:" + Arrays.toString(domainArray));
            // The list is created only after the cache answers, so an exception thrown before this
            // line leaves result null and leads to the fallback.
            result = new ArrayList<>();

            for (DomainInfo domainInfo : domainArray) {
                InetAddress tmp = InetAddress.getByName(domainInfo.url);
                InetAddress inetAddress = InetAddress.getByAddress(hostname, tmp.getAddress());//创建带原始host信息的ip地址，因为InetAddress.getByName(domain.url)得到的InetAddress 没有原始的host

                result.add(inetAddress);
            }

        } catch (Throwable t) {

            // Any failure, even one partway through the loop, is only logged, and the addresses
            // already gathered are kept and returned.
            Log.e(TAG, "ERROR when getDomainServerIp", t);

        }

        if (result == null || result.size() == 0) {
            // The system lookup throws UnknownHostException itself when the name cannot be
            // resolved, and that exception reaches OkHttp.
            result = SYSTEM.lookup(hostname);
        }

        if (result == null || result.size() == 0) {
            Log.e(TAG, "looking up for :" + hostname + ", result= empty");
        } else {
            Log.d(TAG, "looking up for :" + hostname + ", result=" + result.get(0).toString());
        }
        return result;
    }
}
