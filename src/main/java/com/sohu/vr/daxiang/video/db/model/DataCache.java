/*
 * Holds a Long id with three strings named uri, dataJsonStr and etag. It offers a full
 * constructor, an empty one, and plain getters and setters. Nothing is validated or derived.
 */
package com.sohu.vr.daxiang.video.db.model;

public class DataCache {
    /**
     * A boxed Long, so an id that was never set stays null instead of 0.
     */
    private Long id;
    private String uri;
    private String dataJsonStr;
    private String etag;

    public DataCache(Long id, String uri, String dataJsonStr, String etag) {
        this.id = id;
        this.uri = uri;
        this.dataJsonStr = dataJsonStr;
        this.etag = etag;
    }

    public DataCache() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getDataJsonStr() {
        return dataJsonStr;
    }

    public void setDataJsonStr(String dataJsonStr) {
        this.dataJsonStr = dataJsonStr;
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }
}
