/*
 * Static build constants: a test message and the base tinker id string.
 */
package com.sohu.vr.daxiang.video.tinker;

public class BaseBuildInfo {

    public static String TEST_MESSAGE = "I won't change with tinker patch!";

    public static String BASE_TINKER_ID = "tinkerId";
}
