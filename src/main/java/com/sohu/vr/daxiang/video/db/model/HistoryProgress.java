/*
 * Holds a video's saved play position together with its series id, length, completion flag and
 * timestamp. Progress and duration are int while timestamp is a long, and no field is checked on
 * the way in, so a progress past the duration is stored as given.
 */
package com.sohu.vr.daxiang.video.db.model;

/**
 * 每个视频的播放进度, 用于下次播放时从上次的位置继续
 */
public class HistoryProgress {
    private String videoId;
    /**
     * Null for a single video; the series id when the video was played as part of a series.
     */
    private String setId;
    /**
     * Integer.MAX_VALUE marks a video watched to the end.
     */
    private int progress;
    private int duration;
    private int isCompleted;
    private long timestamp;

    /**
     * Arguments follow field order; progress and duration are adjacent ints, so swapping them
     * still compiles.
     */
    public HistoryProgress(String videoId, String setId, int progress, int duration, int isCompleted, long timestamp) {
        this.videoId = videoId;
        this.setId = setId;
        this.progress = progress;
        this.duration = duration;
        this.isCompleted = isCompleted;
        this.timestamp = timestamp;
    }

    /**
     * Leaves setId null, which marks a single video, and every number 0.
     */
    public HistoryProgress() {
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getSetId() {
        return setId;
    }

    public void setSetId(String setId) {
        this.setId = setId;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getIsCompleted() {
        return isCompleted;
    }

    public void setIsCompleted(int isCompleted) {
        this.isCompleted = isCompleted;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
