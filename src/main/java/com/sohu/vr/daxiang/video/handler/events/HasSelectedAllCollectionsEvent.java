/*
 * Wraps one flag saying whether all collections are selected. It is a separate type from the
 * history version, so subscribers receive only their own list's state.
 */
package com.sohu.vr.daxiang.video.handler.events;

public class HasSelectedAllCollectionsEvent {
    private boolean hasSelectedAll;

    public boolean isHasSelectedAll() {
        return hasSelectedAll;
    }

    public void setHasSelectedAll(boolean hasSelectedAll) {
        this.hasSelectedAll = hasSelectedAll;
    }

    public HasSelectedAllCollectionsEvent(boolean hasSelectedAll) {
        this.hasSelectedAll = hasSelectedAll;
    }
}
