/*
 * Carries one flag, set once in the constructor, saying whether the brightness view should be
 * shown.
 */
package com.sohu.vr.daxiang.video.handler.events;

/**
 * 显示或隐藏亮度调节视图
 */
public class BrightnessViewVidsibleEvent {
    private boolean visible;

    public BrightnessViewVidsibleEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
