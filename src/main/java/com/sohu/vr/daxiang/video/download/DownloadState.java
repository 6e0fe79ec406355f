/*
 * Lists the download states, each tied to a fixed integer that value() returns and valueOf(int)
 * maps back to the constant.
 */
package com.sohu.vr.daxiang.video.download;

/**
 * 下载状态; value 是存进数据库的整数, 小于 FINISHED 的是还在进行中的下载 (等待或下载中)
 */
public enum DownloadState {
    WAITING(0), STARTED(1), FINISHED(2), STOPPED(3), ERROR(4), THUMBNAIL_SUCCEED(5);

    private final int value;

    DownloadState(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * An unknown value reads back as STOPPED, the same as a missing one.
     */
    public static DownloadState valueOf(int value) {
        // Overloads the enum's built-in valueOf(String). For example, valueOf(7) returns STOPPED,
        // whose value() is 3, so an unknown number does not survive a round trip.
        switch (value) {
            case 0:
                return WAITING;
            case 1:
                return STARTED;
            case 2:
                return FINISHED;
            case 3:
                return STOPPED;
            case 4:
                return ERROR;
            case 5:
                return THUMBNAIL_SUCCEED;
            default:
                return STOPPED;
        }
    }
}
