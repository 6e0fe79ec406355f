/*
 * Holds app-wide settings: a custom scheme name, base addresses for the API, the photo and video
 * CDNs and the website, and a log tag.
 */
package com.sohu.vr.daxiang.video.constant;

/**
 * 常量
 */
public class Constants {

    public static final String DaXiangScheme = "daxiangvrresume";

    public static String API_DOMAIN = "https://api.vrvideo.example";

    public static String CDN_DOMAIN_PHOTO = "https://img01.vrvideo.example";

    public static String CDN_DOMAIN_VIDEO = "https://video02.vrvideo.example";

    public static String WEB_DOMAIN = "https://vrvideo.example";

    public static String APP_TAG = "DaxiangVR";

}
