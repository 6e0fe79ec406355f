/*
 * Carries one initial brightness int, which is 0 until setInitBrightness is called.
 */
package com.sohu.vr.daxiang.video.handler.events;

/**
 * 初始屏幕亮度事件
 */
public class InitBrightnessEvent {
    int initBrightness;

    public int getInitBrightness() {
        return initBrightness;
    }

    public void setInitBrightness(int initBrightness) {
        this.initBrightness = initBrightness;
    }
}
