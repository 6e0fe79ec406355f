/*
 * Static holder for the Application and Context; both fields stay null until some code assigns
 * them.
 */
package com.sohu.vr.daxiang.video.tinker;

import android.app.Application;
import android.content.Context;

public class SampleApplicationContext {
    public static Application application;
    public static Context context;
}
