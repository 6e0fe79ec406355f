/*
 * Read-only tag data with a key, a title and a poster.
 */
package com.sohu.vr.daxiang.video.info.base;

import java.io.Serializable;

/**
 * 单个标签
 */
public class SingleTagInfo implements Serializable {
    /**
     * Tag key sent to /video/tag as tagName.
     */
    private String name;
    /**
     * Text shown for the tag.
     */
    private String title;
    /**
     * Poster image shown for the tag.
     */
    private String posterUrl;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getPosterUrl() {
        return posterUrl;
    }
}
