/*
 * Carries a progress and a duration, both int; the constructor takes progress first, so swapped
 * arguments still compile.
 */
package com.sohu.vr.daxiang.video.handler.events;

/**
 * 保存播放进度; progress 为 Integer.MAX_VALUE 时表示已播放完
 */
public class SavePlayProgressEvent {
    private int progress;
    private int duration;

    public SavePlayProgressEvent(int progress, int duration) {
        this.progress = progress;
        this.duration = duration;
    }

    public int getProgress() {
        return progress;
    }

    public int getDuration() {
        return duration;
    }
}
