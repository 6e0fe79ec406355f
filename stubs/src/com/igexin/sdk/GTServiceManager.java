/*
 * Stand-in for the GeTui push SDK, which no registry serves: records the calls it is given.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Takes the push service's lifecycle calls; the stand-in has no resources to manage and only
 * records them in calls.
 */
public class GTServiceManager {

    private static final GTServiceManager INSTANCE = new GTServiceManager();

    /** every call, by name */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static GTServiceManager getInstance() {
        return INSTANCE;
    }

    public void onCreate(Context context) {
        calls.add("onCreate");
    }

    /**
     * The push service should be started again if the system stops it.
     */
    public int onStartCommand(Service service, Intent intent, int flags, int startId) {
        calls.add("onStartCommand");
        return Service.START_STICKY;
    }

    /**
     * No binding is offered.
     */
    public IBinder onBind(Intent intent) {
        calls.add("onBind");
        return null;
    }

    public void onLowMemory() {
        calls.add("onLowMemory");
    }

    public void onDestroy() {
        calls.add("onDestroy");
    }
}
