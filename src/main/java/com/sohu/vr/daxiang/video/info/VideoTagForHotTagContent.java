/*
 * One page of feed items under a hot tag, with the page size.
 */
package com.sohu.vr.daxiang.video.info;

import java.io.Serializable;
import java.util.List;

/**
 * 热门标签下的一页视频
 */
public class VideoTagForHotTagContent implements Serializable {
    /**
     * Page size from the server.
     */
    private int perpage;
    private List<Feed> videoList;

    public int getPerpage() {
        return perpage;
    }

    public List<Feed> getVideoList() {
        return videoList;
    }
}
