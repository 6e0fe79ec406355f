/*
 * Carries one flag, fixed at construction, telling whether removing all collections succeeded.
 */
package com.sohu.vr.daxiang.video.handler.events;

/**
 * 取消全部收藏的结果
 */
public class UnCollectAllEvent {
    private boolean success;

    public UnCollectAllEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
