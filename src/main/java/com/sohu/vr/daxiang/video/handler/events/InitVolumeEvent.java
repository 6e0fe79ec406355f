/*
 * Carries one initial volume int, which is 0 until setInitVolumeEvent stores a value.
 */
package com.sohu.vr.daxiang.video.handler.events;

/**
 * 初始音量事件
 */
public class InitVolumeEvent {
    int initVolumeEvent;

    public int getInitVolumeEvent() {
        return initVolumeEvent;
    }

    public void setInitVolumeEvent(int initVolumeEvent) {
        this.initVolumeEvent = initVolumeEvent;
    }
}
