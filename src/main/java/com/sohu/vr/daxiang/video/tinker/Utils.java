/*
 * Static helper that reports whether the app is in the background by reading a flag that
 * MainApplication keeps.
 */
package com.sohu.vr.daxiang.video.tinker;

import com.sohu.vr.daxiang.video.activity.MainApplication;

public class Utils {

    /**
     * 应用是否在后台：没有一个界面在前台时为true
     */
    public static boolean isBackground() {
        return MainApplication.runInbackground;
    }
}
