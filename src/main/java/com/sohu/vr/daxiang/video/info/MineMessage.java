/*
 * Read-only personal message, filled by deserialization; type chooses how it is shown and whether
 * link or extra matter.
 */
package com.sohu.vr.daxiang.video.info;

import java.io.Serializable;

/**
 * 个人消息
 */
public class MineMessage implements Serializable {
    /**
     * 0 opens link; 2 upload passed, 3 upload failed, 4 comment, 5 comment liked, 6 video liked.
     * Types 1 to 6 show the title of the video in extra.
     */
    private int type;
    private String title;
    private String content;
    /**
     * Page opened for a type 0 message.
     */
    private String link;
    /**
     * Two image fields: a small thumbnail and a separate poster.
     */
    private String thumb;
    private String posterUrl;
    /**
     * Kept as a long, so a millisecond value fits.
     */
    private long timestamp;
    /**
     * Related user and video; may be null.
     */
    private MineMessageExtra extra;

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

    public String getThumb() {
        return thumb;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Check for null before reading the user or video.
     */
    public MineMessageExtra getExtra() {
        return extra;
    }
}
