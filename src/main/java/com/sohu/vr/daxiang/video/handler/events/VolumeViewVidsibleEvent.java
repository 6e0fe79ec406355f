/*
 * Carries one flag, set once in the constructor, saying whether the volume view should be shown.
 */
package com.sohu.vr.daxiang.video.handler.events;

/**
 * 显示或隐藏音量调节视图
 */
public class VolumeViewVidsibleEvent {
    private boolean visible;

    public VolumeViewVidsibleEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
