/*
 * Read-only data for one category, with getters only, so its values come from deserialization.
 */
package com.sohu.vr.daxiang.video.info;

import java.io.Serializable;

/**
 * 分类
 */
public class CategoryVideo implements Serializable {
    /**
     * Has no setter; it is filled only by deserialization.
     */
    private String id;
    /**
     * Sent as pageCategory to /u3d/category/video.
     */
    private String pageCategory;
    /**
     * Name shown for the category.
     */
    private String homePageLeftTopic;
    /**
     * Image shown with the category; may be absent in the data.
     */
    private String thumbnailUrl;

    public String getId() {
        return id;
    }

    public String getPageCategory() {
        return pageCategory;
    }

    public String getHomePageLeftTopic() {
        return homePageLeftTopic;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
