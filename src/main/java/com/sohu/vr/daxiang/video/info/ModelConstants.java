/*
 * Integer codes for three separate enumerations: video status, video audit status and feed type.
 */
package com.sohu.vr.daxiang.video.info;

public class ModelConstants {
    /**
     * The groups reuse the same small numbers, so a value of 1 means deleted, transcoding or web
     * page depending on which field it came from.
     */
    public static final int VideoStatus_normal = 0;
    public static final int VideoStatus_deleted = 1;
    public static final int VideoStatus_not_started = 2;

    /**
     * Audit codes run from 0 to 6 with no gaps; VideoAuditStatus_deleted (6) is a different code
     * from VideoStatus_deleted (1).
     */
    public static final int VideoAuditStatus_uploading = 0;
    public static final int VideoAuditStatus_transCoding = 1;
    public static final int VideoAuditStatus_censoring = 2;
    public static final int VideoAuditStatus_published = 3;
    public static final int VideoAuditStatus_unqualified = 4;
    public static final int VideoAuditStatus_infoIncomplete = 5;
    public static final int VideoAuditStatus_deleted = 6;

    public static final int FeedType_video = 0;
    public static final int FeedType_webPage = 1;
    public static final int FeedType_videoSet = 2;
    public static final int FeedType_videoTag = 3;
    public static final int FeedType_videoSeries = 4;
    public static final int FeedType_live = 5;
    public static final int FeedType_outSideWebPage = 6;
}
