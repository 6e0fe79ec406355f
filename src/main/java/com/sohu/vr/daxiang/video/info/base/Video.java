/*
 * Basic data of a video, used for server videos and local files. Most fields have setters so local
 * entries can be built on the client; status has none and comes from the server. Boxed longs let
 * readers tell a missing time from zero.
 */
package com.sohu.vr.daxiang.video.info.base;

import java.io.Serializable;

/**
 * 视频的基本信息
 */
public class Video implements Serializable {
    /**
     * Server id; has a setter so local entries can set one.
     */
    private String id;
    private String videoTitle;
    private String videoDescribe;
    /**
     * One-line text shown under the title on cards.
     */
    private String shortDescribe;
    private String summary;
    /**
     * Thumbnail image address; settable for local entries.
     */
    private String videoThumbnailUrl;
    /**
     * Address the video plays from; settable for local entries.
     */
    private String videoUrl;
    /**
     * Read-only; has no setter.
     */
    private String downloadUrl;
    /**
     * Length in milliseconds; boxed, so it is null when the server leaves it out.
     */
    private Long videoDuration;
    /**
     * Upload time in milliseconds; local files put their modification time here.
     */
    private Long videoUploadTime;
    /**
     * Format code such as "VR", "LR3D" or "r3DLR"; see the VideoType constants in VideoUtils.
     */
    private String vRFormat;
    /**
     * 0 for a video from the server; 1 for a file on the device, 2 for a download played from
     * DownloadManager.
     */
    private int isLocal;
    /**
     * Has a setter, so a local count can be changed without a reload.
     */
    private int likeCount;
    /**
     * Audit state, one of the ModelConstants.VideoAuditStatus_ values; 3 is published.
     */
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoDescribe() {
        return videoDescribe;
    }

    public void setVideoDescribe(String videoDescribe) {
        this.videoDescribe = videoDescribe;
    }

    public String getShortDescribe() {
        return shortDescribe;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getVideoThumbnailUrl() {
        return videoThumbnailUrl;
    }

    public void setVideoThumbnailUrl(String videoThumbnailUrl) {
        this.videoThumbnailUrl = videoThumbnailUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * May return null; unboxing it directly throws.
     */
    public Long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(Long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public Long getVideoUploadTime() {
        return videoUploadTime;
    }

    public void setVideoUploadTime(Long videoUploadTime) {
        this.videoUploadTime = videoUploadTime;
    }

    public String getvRFormat() {
        return vRFormat;
    }

    public void setvRFormat(String vRFormat) {
        this.vRFormat = vRFormat;
    }

    /**
     * Compare with 0 to tell a server video from a local one.
     */
    public int getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(int isLocal) {
        this.isLocal = isLocal;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * Has no setter; comes only from deserialization.
     */
    public int getStatus() {
        return status;
    }
}
