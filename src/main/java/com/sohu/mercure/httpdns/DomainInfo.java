/*
 * A mutable pair of an address string and its host, printed by toString as host=address.
 */
package com.sohu.mercure.httpdns;

/**
 * One resolved address of a domain: url holds the IP address text, host the domain it belongs to.
 */
public class DomainInfo {

    public String url;

    public String host;

    public DomainInfo(String url, String host) {
        this.url = url;
        this.host = host;
    }

    @Override
    public String toString() {
        return host + "=" + url;
    }
}
