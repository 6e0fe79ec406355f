/*
 * Serializable entry for a recommendation slot that points to a web page: a title and thumbnail
 * for display, and the page to open; all three fields are read-only here.
 */
package com.sohu.vr.daxiang.video.info.base;

import java.io.Serializable;

/**
 * 推荐位中的网页
 */
public class WebPage implements Serializable {
    private String title;
    private String thumbnailUrl;
    /**
     * Address opened in WebPageActivity.
     */
    private String landingPage;

    public String getTitle() {
        return title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getLandingPage() {
        return landingPage;
    }
}
