/*
 * Read-only system message, filled by deserialization.
 */
package com.sohu.vr.daxiang.video.info;

import java.io.Serializable;

/**
 * 系统消息
 */
public class SystemMessage implements Serializable {
    /**
     * Read only through its getter; no values are handled here.
     */
    private int type;
    private String title;
    private String content;
    /**
     * Address carried with the message; may be absent.
     */
    private String link;
    /**
     * A message with a poster is shown in the poster layout.
     */
    private String posterUrl;
    /**
     * Kept as a long, so a millisecond value fits.
     */
    private long timestamp;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
