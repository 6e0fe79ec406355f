/*
 * Read-only banner data, filled by deserialization.
 */
package com.sohu.vr.daxiang.video.info.base;

import java.io.Serializable;

/**
 * 轮播图, 也用作启动页
 */
public class Banner implements Serializable {
    /**
     * Same codes as a feed type: 0 video, 1 web page, 2 set, 3 tag, 4 series, 5 live, 6 browser.
     */
    private int type;
    private String title;
    private String thumbnailUrl;
    /**
     * Video, set or live id, or the tag name for type 3.
     */
    private String contentId;
    /**
     * Landing page address for types 1 and 6; callers cast it to String.
     */
    private Object content;
    /**
     * Getter is getvRFormat, matching the field name.
     */
    private String vRFormat;
    /**
     * Order of the banner within its list.
     */
    private int position;
    /**
     * Display window in milliseconds; a banner outside it is not shown.
     */
    private long timerStart;
    /**
     * End of the display window, in milliseconds.
     */
    private long timerStop;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getContentId() {
        return contentId;
    }

    public Object getContent() {
        return content;
    }

    /**
     * Getter keeps the field's lowercase v.
     */
    public String getvRFormat() {
        return vRFormat;
    }

    public int getPosition() {
        return position;
    }

    public long getTimerStart() {
        return timerStart;
    }

    public long getTimerStop() {
        return timerStop;
    }

    /**
     * Where a banner list is shown; getValue() is the position sent to /banner/list.
     */
    public enum BannerPositionEnum {
        /**
         * The only place defined, sent as 1.
         */
        recommend(1);

        /**
         * Fixed per constant; never changes.
         */
        private final int value;

        BannerPositionEnum(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
