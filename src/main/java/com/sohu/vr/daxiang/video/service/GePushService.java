/*
 * Android Service that hands each lifecycle callback (create, start, low memory, bind and destroy)
 * to the GTServiceManager singleton of the push SDK. It logs every callback through DebugUtils.
 * Apart from logging, it has no behaviour of its own, so the SDK manager decides how the service
 * runs.
 */
package com.sohu.vr.daxiang.video.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.GTServiceManager;
import com.sohu.vr.daxiang.video.Util.DebugUtils;

/**
 * 个推Service 负责管理各种资源
 */

public class GePushService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        GTServiceManager.getInstance().onCreate(this);
        DebugUtils.log(getClass().getSimpleName() + " onCreate.");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GTServiceManager.getInstance().onDestroy();
        DebugUtils.log(getClass().getSimpleName() + " onDestroy.");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The superclass result is discarded. The restart mode given back to the system is the one
        // the manager returns on the next line.
        super.onStartCommand(intent, flags, startId);
        DebugUtils.log(getClass().getSimpleName() + " onStartCommand. flags: " + flags + " startId: " + startId);
        return GTServiceManager.getInstance().onStartCommand(this, intent, flags, startId);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        GTServiceManager.getInstance().onLowMemory();
        DebugUtils.log(getClass().getSimpleName() + " onLowMemory.");
    }

    @Override
    public IBinder onBind(Intent intent) {
        DebugUtils.log(getClass().getSimpleName() + " onBind.");
        // Binding is delegated entirely, and this service defines no binder of its own.
        return GTServiceManager.getInstance().onBind(intent);
    }
}
