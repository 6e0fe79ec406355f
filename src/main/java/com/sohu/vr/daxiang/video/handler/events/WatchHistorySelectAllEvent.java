/*
 * Holds one mutable flag saying whether all watch history entries are selected, for passing along
 * as an event.
 */
package com.sohu.vr.daxiang.video.handler.events;

public class WatchHistorySelectAllEvent {
    private boolean selectAll;

    public WatchHistorySelectAllEvent(boolean selectAll) {
        this.selectAll = selectAll;
    }

    public boolean isSelectAll() {
        return selectAll;
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
    }
}
