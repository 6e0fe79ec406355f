/*
 * Carries one flag, fixed at construction, telling whether clearing the watch history succeeded.
 */
package com.sohu.vr.daxiang.video.handler.events;

/**
 * 清空观看历史的结果
 */
public class WatchHistoryClearEvent {
    private boolean success;

    public WatchHistoryClearEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
