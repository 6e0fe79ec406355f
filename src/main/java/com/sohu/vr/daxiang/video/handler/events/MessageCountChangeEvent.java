/*
 * Carries no data, so a subscriber that needs the new counts must read them from elsewhere.
 */
package com.sohu.vr.daxiang.video.handler.events;

public class MessageCountChangeEvent {
    public MessageCountChangeEvent() {
    }
}
