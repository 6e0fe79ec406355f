/*
 * Turns connectivity broadcasts into one of three string events posted on the default EventBus: no
 * usable network, Wi-Fi or mobile. A single shared instance is registered and unregistered through
 * the static helpers, so both calls work on the same receiver object. States that fit none of the
 * three cases post nothing.
 */
package com.sohu.vr.daxiang.video.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;

import com.sohu.vr.daxiang.video.Util.DebugUtils;

import org.greenrobot.eventbus.EventBus;

public class NetStateChangeReceiver extends BroadcastReceiver {

    /**
     * These strings are the event objects that subscribers receive, so they must compare them with
     * equals against these constants.
     */
    public static final String MOBILE = "MOBILE";
    public static final String WIFI = "WIFI";
    public static final String NETWORK_UNAVAILABLE = "NETWORK_UNAVAILABLE";


    @Override
    public void onReceive(Context context, Intent intent) {
        DebugUtils.logFormat("Network Receive >> action:%s", intent.getAction());
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

            ConnectivityManager manager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeInfo = manager.getActiveNetworkInfo();
            String connState = null;
            // A missing active network, or one reported as unavailable, is posted as
            // NETWORK_UNAVAILABLE.
            if (activeInfo == null || !activeInfo.isAvailable()) {
                connState = NETWORK_UNAVAILABLE;

            } else if (activeInfo.getState() == NetworkInfo.State.CONNECTED) {
                // A connected network of another type, or one still connecting, leaves connState
                // null, and no event is posted.
                switch (activeInfo.getType()) {
                    case ConnectivityManager.TYPE_WIFI:
                        connState = WIFI;
                        break;
                    case ConnectivityManager.TYPE_MOBILE:
                        connState = MOBILE;
                        break;
                }
            }

            if (connState != null) {
                // 无网或已连接WIFI/移动网络时，通过EventBus发送网络状态
                EventBus.getDefault().post(connState);
            }

        }
    }

    /**
     * Uses the holder instance so that unregisterReceiver can remove the same object;
     * unregistering an instance that is not registered makes Android throw
     * IllegalArgumentException.
     */
    public static void registerReceiver(@NonNull Context context) {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(InstanceHolder.INSTANCE, filter);
    }

    public static void unregisterReceiver(@NonNull Context context) {
        context.unregisterReceiver(InstanceHolder.INSTANCE);
    }

    /**
     * The JVM creates INSTANCE lazily and once, on first access through registerReceiver or
     * unregisterReceiver.
     */
    private static class InstanceHolder {
        private static final NetStateChangeReceiver INSTANCE = new NetStateChangeReceiver();
    }

}
