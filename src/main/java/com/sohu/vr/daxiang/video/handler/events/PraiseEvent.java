/*
 * Immutable outcome of a praise action, shaped like CollectEvent: a success flag, the item's type
 * and id, and the praise flag, all fixed by the constructor.
 */
package com.sohu.vr.daxiang.video.handler.events;

public class PraiseEvent {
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

    public boolean isPraise() {
        return praise;
    }

    private boolean praise;

    public PraiseEvent(boolean success, int type, String id, boolean praise) {
        this.success = success;
        this.type = type;
        this.id = id;
        this.praise = praise;
    }
}
