/*
 * Wraps a VideoInfo with two int indexes and a current flag, and exposes them through plain
 * getters and setters with no validation. Until set, the fields are null, 0 and false.
 */
package com.sohu.vr.daxiang.video.adapter.data;

import com.sohu.vr.daxiang.video.info.VideoInfo;

public class VideoItem {
    private VideoInfo videoInfo;
    /**
     * Nothing here ties serialIndex or pageIndex to each other or to videoInfo, so callers must
     * keep them consistent.
     */
    private int serialIndex;
    private int pageIndex;
    private boolean isCurrent;

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public int getSerialIndex() {
        return serialIndex;
    }

    public void setSerialIndex(int serialIndex) {
        this.serialIndex = serialIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public boolean isCurrent() {
        return isCurrent;
    }

    public void setCurrent(boolean current) {
        isCurrent = current;
    }
}
