/*
 * Static build metadata held in non-final fields: debug flag, version name and code, message,
 * tinker id and platform.
 */
package com.sohu.vr.daxiang.video.tinker;

public class BuildInfo {
    public static boolean DEBUG = false;
    public static String VERSION_NAME = "2.1.12.20170622";
    public static int VERSION_CODE = 20170622;
    public static String MESSAGE = "I am the base apk";
    public static String TINKER_ID = "tinkerId";
    public static String PLATFORM = "all";
}
