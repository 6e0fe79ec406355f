/*
 * Caches system-resolver results per host name in a ConcurrentHashMap, each stamped with the time
 * it was resolved. Lookups return an entry while it is younger than TTL and otherwise resolve
 * again, which also refreshes the entry; preload fills the map from a background thread so later
 * lookups hit it. Failed lookups are not stored, so they reach the resolver on every call.
 */
package com.sohu.mercure.httpdns;

import android.content.Context;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Domain to address cache. Addresses come from the system resolver (InetAddress) and are kept for
 * TTL milliseconds, so repeated lookups of the same host skip the resolver.
 */
public class DNSCache {

    /**
     * Ten minutes in milliseconds: 10 * 60 * 1000 = 600000.
     */
    private static final long TTL = 10 * 60 * 1000;

    private static DNSCache instance;

    /**
     * Concurrent because the preload thread writes while callers read; two threads resolving the
     * same host both store, and the later entry stays.
     */
    private final Map<String, Entry> cache = new ConcurrentHashMap<>();

    private static class Entry {
        final DomainInfo[] domainInfos;
        final long time;

        Entry(DomainInfo[] domainInfos, long time) {
            this.domainInfos = domainInfos;
            this.time = time;
        }
    }

    private DNSCache() {
    }

    /**
     * Called once at start; the system resolver needs no context, so it only creates the cache.
     */
    public static void Init(Context context) {
        getInstance();
    }

    /**
     * Synchronized so two first callers cannot each create an instance.
     */
    public static synchronized DNSCache getInstance() {
        if (instance == null) {
            instance = new DNSCache();
        }
        return instance;
    }

    /**
     * The addresses of a host, from the cache while fresh, otherwise resolved now (this blocks, so
     * it is called off the main thread). An unknown host gives an empty array.
     */
    public DomainInfo[] getDomainServerIp(String host) {
        Entry entry = cache.get(host);
        // An entry stored at time 0 is returned up to 599999 ms later; at 600000 the host is
        // resolved again.
        if (entry != null && System.currentTimeMillis() - entry.time < TTL) {
            return entry.domainInfos;
        }
        return resolve(host);
    }

    /**
     * Resolves the hosts on a background thread so later lookups find them cached; null hosts
     * (from URLs without one) are skipped.
     */
    public void preLoadDomains(final String[] hosts) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String host : hosts) {
                    if (host != null) {
                        resolve(host);
                    }
                }
            }
        }, "DNSCache-preload").start();
    }

    private DomainInfo[] resolve(String host) {
        try {
            InetAddress[] addresses = InetAddress.getAllByName(host);
            DomainInfo[] domainInfos = new DomainInfo[addresses.length];
            for (int i = 0; i < addresses.length; i++) {
                domainInfos[i] = new DomainInfo(addresses[i].getHostAddress(), host);
            }
            cache.put(host, new Entry(domainInfos, System.currentTimeMillis()));
            return domainInfos;
        } catch (UnknownHostException e) {
            return new DomainInfo[0];
        }
    }
}
