/*
 * Describes what the pause view should react to. event holds one of the EVENT_ constants and
 * videoFormat one of the FORMAT_ constants, both fixed at construction. nextFeed and index are
 * optional extras filled in through setters; they stay null and 0 until then.
 */
package com.sohu.vr.daxiang.video.handler.events;

import com.sohu.vr.daxiang.video.info.Feed;

/**
 * 展示暂停视图
 */
public class VideoPauseViewEvent {
    /**
     * These are plain string constants rather than an enum, so the constructor accepts any string
     * and nothing here checks that event or videoFormat is one of these values.
     */
    public static final String EVENT_VIDEO_COMPLETE = "video_complete";
    public static final String EVENT_LOOP = "loop";
    public static final String EVENT_TIMER = "timer";
    public static final String EVENT_CHANGE_FLAG = "change_flag";
    public static final String EVENT_CANCEL_SHARE = "cancel_share";
    public static final String EVENT_CLOSE_PAUSE_SHARE_VIEW = "close_pause_share_view";
    public static final String EVENT_WECHAT = "wechat";
    public static final String FORMAT_VR = "vr";
    public static final String FORMAT_2D = "2d";
    public static final String FORMAT_OTHER = "other";
    private String event;
    private String videoFormat;
    private Feed nextFeed;
    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public VideoPauseViewEvent(String event, String videoFormat) {
        this.event = event;
        this.videoFormat = videoFormat;
    }

    public Feed getNextFeed() {
        return nextFeed;
    }

    public void setNextFeed(Feed nextFeed) {
        this.nextFeed = nextFeed;
    }

    public String getEvent() {
        return event;
    }


    public String getVideoFormat() {
        return videoFormat;
    }
}
