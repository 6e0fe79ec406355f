/*
 * Shared integer request codes for activity results, numbered 1000 to 1003.
 */
package com.sohu.vr.daxiang.video.Util;

public class RequestCode {
    public static final int Text_EDIT = 1000;
    public static final int TAKE_PHOTO = 1001;
    public static final int CUT_PHOTO = 1002;
    public static final int PLAY_WITH_GLASS = 1003;
}
