/*
 * Static holders for the application and a context; both start null.
 */
package com.sohu.vr.daxiang.video.tinker;

import android.app.Application;
import android.content.Context;

public class TinkerApplicationContext {
    public static Application application = null;

    public static Context context = null;
}
