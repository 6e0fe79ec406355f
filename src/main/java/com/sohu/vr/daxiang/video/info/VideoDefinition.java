/*
 * One playable definition of a video, with a mask of suitable networks and a client-set playing
 * flag.
 */
package com.sohu.vr.daxiang.video.info;

import java.io.Serializable;

/**
 * 视频清晰度
 */
public class VideoDefinition implements Serializable {
    /**
     * Bit mask of the networks the definition suits: 1 mobile, 2 wifi, 3 both.
     */
    private int code;
    private String title;
    /**
     * Higher is sharper; the user's choice is remembered by this value.
     */
    private int quality;
    /**
     * Address to play this definition from.
     */
    private String playUrl;
    /**
     * True for the definition being played; set on the client.
     */
    private boolean flag;

    public int getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public int getQuality() {
        return quality;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    /**
     * Named getFlag rather than isFlag, so readers must call it by that name.
     */
    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
