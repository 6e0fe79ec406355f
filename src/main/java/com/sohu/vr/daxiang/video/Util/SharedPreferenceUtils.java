/*
 * Holds the names of preference stores ("user" for the logged-in user, "system" for settings) and
 * the keys stored in them: per-mode playback records, login data, first-open flags, download and
 * mobile-data choices, online config, notification settings and version numbers.
 */
package com.sohu.vr.daxiang.video.Util;

/**
 * SharedPreference工具类
 */
public class SharedPreferenceUtils {

    /**
     * NAME_ constants name whole preference stores, while KEY_ and the other constants name
     * entries inside a store.
     */
    public static final String NAME_USER = "user"; //存放当前登录用户信息
    public static final String NAME_SYSTEM = "system"; //存放系统配置
    /**
     * Each viewing mode (VR, 3D, VR 3D, 2D with glasses, VR and 2D without glasses) has its own
     * record key.
     */
    public static final String KEY_VR_Glass = "vrGlass";       //vrGlass记录数据
    public static final String KEY_3D_Glass = "3dGlass";       //3dGlass记录数据
    public static final String KEY_VR3D_Glass = "vr3dGlass";       //vr3dGlass记录数据
    public static final String KEY_2D_Glass = "2dGlass";       //2d有眼镜记录数据
    public static final String KEY_VR_NO_Glass = "vrNoGlass";       //vr无眼镜记录数据
    public static final String KEY_2D_NO_Glass = "2dNoGlass";       //2d无眼镜记录数据
    public static final String RECORD_LANDSCAPE = "record_landscape";// 播放记录，横屏、竖屏
    public static final String RECORD_DEFINITION = "record_definition";// 播放记录，清晰度
    public static final String KEY_LOGIN_INFO = "login_info";// 记录登录信息
    public static final String KEY_FIRST_OPEN = "first_open";// 首次打开应用
    public static final String KEY_AUTO_DOWNLOAD = "auto_download";//是否允许自动下载
    public static final String KEY_CONTINUE_ON_MOBILE_NET = "continue_on_mobile_net";// 在流量环境下是否继续
    public static final String KEY_ONLINE_CONFIG = "online_config";// 在线设置
    public static final String KEY_NOTIFIED_VERSION_INFO = "notified_version_info";
    public static final String KEY_DONT_DISTURB = "dont_disturb";// 消息免打扰
    /**
     * Holds the same string as KEY_ONLINE_CONFIG, so the two compare equal even though one names a
     * store and the other a key.
     */
    public static final String NAME_ONLINE_CONFIG = "online_config";//在线配置的标志
    /**
     * APP_VERSION and PATCH_VERSION keep separate records of the app version and the patch
     * version.
     */
    public static final String APP_VERSION = "app_version";//记录应用版本号
    public static final String FIRST_OPEN_FIRST_PAGE_LEAD = "first_open_first_page_lead";// 首次进入首页
    public static final String FIRST_OPEN_360_VIDEO_ACTIVITY = "first_open_360_video_activity";// 首次进入VR页
    public static final String FIRST_OPEN_2D_VIDEO_ACTIVITY = "first_open_2D_video_activity";// 首次进入2D页
    public static final String PATCH_VERSION = "patch_version";// 记录补丁版本号

}
