/*
 * Offers the type only through a getter; the class has no setter.
 */
package com.sohu.vr.daxiang.video.adapter.data;

/**
 * Row data for a share target on the pause screen, holding only its type.
 */
public class ItemVideoPauseShare {
    private String type;

    public String getType() {
        return type;
    }
}
