/*
 * Immutable result of a collect action: whether the request succeeded, the item's type and id, and
 * its collected flag, all fixed by the constructor and exposed only through getters.
 */
package com.sohu.vr.daxiang.video.handler.events;

public class CollectEvent {
    public boolean isSuccess() {
        return success;
    }

    private boolean success;

    public int getType() {
        return type;
    }

    private int type;

    public String getId() {
        return id;
    }

    private String id;

    public boolean isCollected() {
        return collected;
    }

    private boolean collected;

    public CollectEvent(boolean success, int type, String id, boolean collected) {
        this.success = success;
        this.type = type;
        this.id = id;
        this.collected = collected;
    }
}
