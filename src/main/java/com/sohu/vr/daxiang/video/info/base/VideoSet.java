/*
 * Holds one video album or series: its descriptive fields, its episode counts and the ids of its
 * videos. Every field except videoList has only a getter, so those fields are filled by something
 * outside this class. Callers attach videoList afterwards through setVideoList.
 */
package com.sohu.vr.daxiang.video.info.base;

import com.sohu.vr.daxiang.video.info.VideoInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 视频专辑或系列剧
 */
public class VideoSet implements Serializable {
    private String id;
    private String title;
    private String describe;
    private String thumbnailUrl;
    private String vRFormat;
    /**
     * 2 for a video set, 4 for a series, as in ModelConstants.FeedType_.
     */
    private int type;
    /**
     * Episodes released so far; below totalEpisode the series is still updating.
     */
    private int count;
    /**
     * The planned number of episodes; for example, a count of 8 against a totalEpisode of 12 means
     * four episodes are still to come.
     */
    private int totalEpisode;
    /**
     * Ids of the videos in play order, joined with commas.
     */
    private String videoIds;
    /**
     * Null until setVideoList runs or the object is populated some other way; the setter stores
     * the given list itself, so later changes to that list show here.
     */
    private List<VideoInfo> videoList;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getvRFormat() {
        return vRFormat;
    }

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public int getTotalEpisode() {
        return totalEpisode;
    }

    public String getVideoIds() {
        return videoIds;
    }

    public List<VideoInfo> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoInfo> videoList) {
        this.videoList = videoList;
    }
}
