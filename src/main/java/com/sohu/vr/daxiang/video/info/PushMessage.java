/*
 * Read-only push envelope: a type code and the message body as text.
 */
package com.sohu.vr.daxiang.video.info;

import java.io.Serializable;

/**
 * 推送消息
 */
public class PushMessage implements Serializable {
    /**
     * 1 for a personal message; no other type is handled.
     */
    private int type;
    /**
     * JSON text of the message itself, e.g. a MineMessage for type 1.
     */
    private String extra;

    public int getType() {
        return type;
    }

    /**
     * Returned as raw text, to be parsed by type.
     */
    public String getExtra() {
        return extra;
    }
}
