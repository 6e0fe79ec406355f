/*
 * Holds a single thumbnail URL string, which stays null until it is set.
 */
package com.sohu.vr.daxiang.video.adapter.data;

public class ItemVideoPauseRecommend {
    private String thumbUrl;

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
