/*
 * Wraps one flag saying whether all watch history entries are selected. It is a separate type from
 * the collections version, so subscribers receive only their own list's state.
 */
package com.sohu.vr.daxiang.video.handler.events;

public class HasSelectedAllHistoryEvent {
    private boolean hasSelectedAll;

    public boolean isHasSelectedAll() {
        return hasSelectedAll;
    }

    public void setHasSelectedAll(boolean hasSelectedAll) {
        this.hasSelectedAll = hasSelectedAll;
    }

    public HasSelectedAllHistoryEvent(boolean hasSelectedAll) {
        this.hasSelectedAll = hasSelectedAll;
    }
}
