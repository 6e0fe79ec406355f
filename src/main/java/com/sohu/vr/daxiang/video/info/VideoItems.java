/*
 * Read-only group of feed items with a name and an icon.
 */
package com.sohu.vr.daxiang.video.info;

import java.io.Serializable;
import java.util.List;

/**
 * 分类页中的一组视频
 */
public class VideoItems implements Serializable {
    /**
     * Shown as the group's heading.
     */
    private String name;
    /**
     * Sent as pageCategory when the group is opened.
     */
    private String topic;
    /**
     * Icon shown beside the name.
     */
    private String iconUrl;
    /**
     * Items in the group; may be absent in the data.
     */
    private List<Feed> contentList;

    public String getName() {
        return name;
    }

    public String getTopic() {
        return topic;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<Feed> getContentList() {
        return contentList;
    }
}
