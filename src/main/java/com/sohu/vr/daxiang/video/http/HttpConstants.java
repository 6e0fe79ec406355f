/*
 * Request paths for the app's HTTP API, grouped by feature. Every path starts with '/'. Some carry
 * a version prefix such as /v2 or /v3, so two constants can name different versions of one
 * endpoint.
 */
package com.sohu.vr.daxiang.video.http;

public class HttpConstants {

    // sys
    public static final String Path_sys_onlineConfig = "/sys/onlineConfig";
    /**
     * Sits beside the online config path under /sys.
     */
    public static final String Path_sys_videoConfig = "/sys/videoConfig";

    public static final String Path_banner_list = "/banner/list";

    // feed
    public static final String Path_feed_homepage = "/feed/homepage";

    // category
    public static final String Path_category_list = "/v2/category";

    // video
    // 推荐视频
    public static final String Path_video_recommend = "/v2/video/recommend";
    // 猜你喜欢
    public static final String Path_video_recommendPage = "/v2/video/recommendPage";
    // 视频搜索
    public static final String Path_video_search = "/v2/video/search";
    // 新搜索,返回列表和feature
    public static final String Path_new_video_search = "/v3/video/search";
    /**
     * Unversioned, unlike the v2 and v3 search paths above. Hot keywords and suggestions live
     * directly under /video/search.
     */
    public static final String Path_video_search_hotKeywords = "/video/search/hotKeywords";
    public static final String Path_video_search_tip = "/video/search/suggestion";
    /**
     * Despite the constant's name, this path is under /report rather than /video.
     */
    public static final String Path_video_report = "/report/video";
    public static final String Path_video_info = "/video/info";

    /**
     * Unversioned tag endpoint under /video.
     */
    public static final String Path_video_tag = "/video/tag";

    /**
     * This and the next constant are the unversioned and v2 forms of the set endpoint; the caller
     * picks one by choosing the constant.
     */
    public static final String Path_video_set = "/video/set";
    public static final String Path_video_set_v2 = "/v2/video/set";

    public static final String Path_video_allBanners = "/video/allBanners";

    /**
     * Lives under /u3d, not /video, although it is grouped with the video paths.
     */
    public static final String Path_video_category = "/u3d/category/video";

    /**
     * Served under /sys even though the constant carries a video prefix.
     */
    public static final String Path_video_verificationCode = "/sys/verificationCode";
    /**
     * This and the next two paths are unversioned endpoints under /video.
     */
    public static final String Path_video_status = "/video/status";
    public static final String Path_video_getCategory = "/video/getCategory";
    public static final String Path_video_getMoreVideo = "/video/getMoreVideo";

    //usr
    //用户注册
    public static final String Path_usr_register = "/usr/register";
    //用户登录
    public static final String Path_usr_login = "/usr/login";
    //验证码登录
    public static final String Path_usr_login_verifyCode = "/usr/verifyCodelogin";
    //用户退出
    public static final String Path_usr_logout = "/usr/logout";
    //用户视频内容
    public static final String Path_usr_loadVideos = "/usr/loadVideos";
    //拍摄记录
    public static final String Path_usr_myVideos = "/usr/myVideos";
    //修改用户信息
    public static final String Path_usr_infoUpdate = "/usr/infoUpdate";
    //获取用户个人信息
    public static final String Path_usr_myInfo = "/usr/myInfo";
    //用户头像上传
    public static final String Path_usr_uploadPicture = "/usr/upload/image";
    //查询用户收藏记录
    public static final String Path_usr_collections = "/collection/get";
    //添加用户收藏
    public static final String Path_usr_collection_add = "/collection/add";
    //取消收藏
    public static final String Path_usr_collection_remove = "/collection/cancelAdd";

    /**
     * Under /history, separate from the user and collection paths above.
     */
    public static final String Path_history_load = "/history/load";

    //message
    public static final String Path_message_system = "/message/system";
    /**
     * Pairs with the system message path above, under /message.
     */
    public static final String Path_message_mine = "/message/mine";

    //feedback
    public static final String Path_contact = "/report/contactUs";

    /************发现******/
    //分类
    public static final String Path_category_one_page = "/page/discovery";

    //标签
    public static final String Path_recommend_v2 = "/page/home";
    // hot tag
    public static final String Path_discovery_hot_tag = "/page/hotTag";

    // action 点赞，取消赞
    public static final String Path_praise_video = "/like/add";
    /**
     * Undoes Path_praise_video. The /like paths follow the add and cancelAdd pattern that
     * /collection also uses.
     */
    public static final String Path_unpraise_video = "/like/cancelAdd";

    // statistics
    public static final String Path_event_upload = "/event/upload";
    /**
     * Pairs with the event upload path under /event.
     */
    public static final String Path_event_latest_timestamp = "/event/latestTimestamp";

}
