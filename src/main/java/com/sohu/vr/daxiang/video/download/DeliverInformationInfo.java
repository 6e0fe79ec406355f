/*
 * Serializable carrier for a video path, a VR format string, a local flag, a picture path and a
 * title. All five are set together in the constructor and can be changed through setters. The
 * explicit serialVersionUID keeps serialized copies readable across builds as long as the fields
 * stay compatible.
 */
package com.sohu.vr.daxiang.video.download;

import java.io.Serializable;

public class DeliverInformationInfo implements Serializable{
    private static final long serialVersionUID = -7060210544600464482L;
    /**
     * The fields are package-private, so other classes in this package can read them without the
     * getters.
     */
    String videoPath;
    String vRFormat;
    boolean isLocalVideo;
    String picPath;
    String title;

    public DeliverInformationInfo(String videoPath, String vRFormat, boolean isLocalVideo, String picPath, String title) {
        this.videoPath = videoPath;
        this.vRFormat = vRFormat;
        this.isLocalVideo = isLocalVideo;
        this.picPath = picPath;
        this.title = title;
    }

    public String getvRFormat() {
        return vRFormat;
    }

    public void setvRFormat(String vRFormat) {
        this.vRFormat = vRFormat;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public boolean isLocalVideo() {
        return isLocalVideo;
    }

    /**
     * The setter drops the "is" prefix, matching the usual naming for the isLocalVideo boolean
     * property.
     */
    public void setLocalVideo(boolean localVideo) {
        isLocalVideo = localVideo;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }
}
