/*
 * Details of a video set with its videos and the viewer's collect state.
 */
package com.sohu.vr.daxiang.video.info;

import com.sohu.vr.daxiang.video.info.base.VideoSet;

import java.io.Serializable;
import java.util.List;

/**
 * 专辑或系列剧详情
 */
public class VideoSetInfo implements Serializable {
    /**
     * Set-level data, read only.
     */
    private VideoSet videoSet;
    /**
     * Videos of the set in play order.
     */
    private List<VideoInfo> videoList;
    /**
     * 1 when the logged-in user has collected the set, 0 otherwise.
     */
    private int isCollected;

    public VideoSet getVideoSet() {
        return videoSet;
    }

    public List<VideoInfo> getVideoList() {
        return videoList;
    }

    /**
     * An int, not a boolean; compare with 1.
     */
    public int getIsCollected() {
        return isCollected;
    }

    /**
     * Setting it changes only this object.
     */
    public void setIsCollected(int isCollected) {
        this.isCollected = isCollected;
    }
}
