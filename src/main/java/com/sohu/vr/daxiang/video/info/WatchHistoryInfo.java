/*
 * Serializable watch-history entry that refers to a video set and a video, with a timestamp, an
 * index into a series and a progress string.
 */
package com.sohu.vr.daxiang.video.info;

import java.io.Serializable;

public class WatchHistoryInfo implements Serializable {

    /**
     * The type is stored without any check against which of videoSet or video is set, so either
     * reference may be null.
     */
    private int type;
    private VideoSetInfo videoSet;
    private VideoInfo video;
    private long timestamp;
    /**
     * A plain int with no bounds check against the size of the video set.
     */
    private int seriesVideoIndex;
    /**
     * Progress is kept as text rather than a number, so no arithmetic on it happens here.
     */
    private String progress;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public VideoSetInfo getVideoSet() {
        return videoSet;
    }

    public void setVideoSet(VideoSetInfo videoSet) {
        this.videoSet = videoSet;
    }

    public VideoInfo getVideo() {
        return video;
    }

    public void setVideo(VideoInfo video) {
        this.video = video;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getSeriesVideoIndex() {
        return seriesVideoIndex;
    }

    public void setSeriesVideoIndex(int seriesVideoIndex) {
        this.seriesVideoIndex = seriesVideoIndex;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }
}
