/*
 * Carries one flag, fixed at construction, saying whether to show the series chooser.
 */
package com.sohu.vr.daxiang.video.handler.events;

/**
 * 显示或隐藏剧集选择
 */
public class ShowSerialChooseViewEvent {
    private boolean show;

    public ShowSerialChooseViewEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
