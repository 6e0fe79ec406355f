/*
 * Reports a watch history deletion as a success flag plus the videoIds array. The array's
 * reference is stored as given, so later changes made by the sender show up here.
 */
package com.sohu.vr.daxiang.video.handler.events;

public class WatchHistoryDeleteEvent {
    private String[] videoIds;

    public String[] getVideoIds() {
        return videoIds;
    }

    public void setVideoIds(String[] videoIds) {
        this.videoIds = videoIds;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    private boolean success;

    public WatchHistoryDeleteEvent(boolean success, String[] videoIds) {
        this.videoIds = videoIds;
        this.success = success;
    }
}
