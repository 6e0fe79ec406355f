/*
 * Gathers the string keys used to put values into Intent extras and read them back between
 * screens. A sender and receiver match only when they use the same text, so editing a value breaks
 * every pair that relies on it, while renaming a constant does not.
 */
package com.sohu.vr.daxiang.video.constant;

/**
 * 页面跳转的intent标示
 */
public class ExtraName {

    /**
     * VIDEO_INFO is snake case and VIDEO_INFO_LIST is camel case, so one key cannot be derived
     * from the other and each must be copied exactly.
     */
    public static final String VIDEO_INFO = "video_info";
    public static final String VIDEO_INFO_LIST = "videoInfoList";
    public static final String OFFLINE_PAGE = "offline_page";

    /**
     * The stored key text differs from the constant's name; only the text matters when extras are
     * looked up.
     */
    public static final String VIDEO_INDEX = "set_index";
    public static final String VIDEO_ID = "id";

    public static final String POSITION = "position";

    public static final String CATEGORY_NAME = "pageCategory";
    public static final String TAG_NAME = "tagName";
    public static final String TAG_TITLE = "tagTitle";
    public static final String HOT_TAG_TITLE = "hot_tag_title";

    public static final String CATEGORY_TITLE = "categoryTitle";

    public static final String IS_LIVE = "isLive";

    public static final String COLLECTION_TYPE = "collection_type";

    /**
     * TYPE, USER_ID, AUTHOR_ID, TIMESTAMP and CONTENT_ID share their text with the JsonKey
     * constants of the same names, yet they are separate fields, so changing one copy leaves the
     * other unchanged.
     */
    public static final String TYPE = "type";

    public static final String USER_ID = "usrId";

    public static final String AUTHOR_ID = "authorId";

    public static final String TYPE_CONFIRMED = "typeConfirmed";

    public static final String TITLE = "title";
    public static final String OBJECT_ID = "objectId";
    public static final String URL = "url";
    public static final String TIMESTAMP = "timestamp";

    public static final String ALWAYS_SHOW_TITLE = "always_show_title";

    public static final String EVENT_LABEL = "event_label";
    public static final String EVENT_DURATION = "event_duration";
    public static final String EVENT_VIDEO_PLAY = "event_video_play";
    public static final String DOWNLOAD_VIDEO = "download_video";
    public static final String SECOND_CATEGORY = "second_category";
    public static final String FIRST_CATEGORY = "first_category";

    public static final String PUSH_STR = "push_str";

    public static final String FULL_SCREEN = "full_screen";

    public static final String LOCAL_VIDEO = "local_video";

    public static final String FILTER_STR = "filter_str";

    public static final String SET_ID = "set_id";

    public static final String RECENT_SEIRAL_PROGRESS = "recent_serial_progress";

    public static final String SECONDARY_DATA = "secondaray_data";

    public static final String FEED_TYPE = "feed_type";

    public static final String FROM_GLASS = "from_glass";

    public static final String MESSAGE_TYPE = "message_type";

    public static final String REASON = "reason";
    public static final String CONTENT_ID = "contentId";
    public static final String CONTACT = "contact";
    public static final String FORMAT = "format";

    public static final String IS_SERIAL = "is_serial";

    public static final String FEEDBACK_TYPE = "feedback_type";

    public static final String USE_MOBILE_NETWORK = "use_mobile_network";

    public static final String CAN_SEEK = "canSeek";

}
