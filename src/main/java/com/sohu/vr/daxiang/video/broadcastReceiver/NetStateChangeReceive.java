/*
 * Turns connectivity-change broadcasts into a string event on the default EventBus: WIFI, MOBILE
 * or NETWORK_UNAVAILABLE. Other actions are ignored, and some network states produce no event at
 * all.
 */
package com.sohu.vr.daxiang.video.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sohu.vr.daxiang.video.Util.DebugUtils;

import org.greenrobot.eventbus.EventBus;

public class NetStateChangeReceive extends BroadcastReceiver {

    /**
     * These constants are the exact string objects posted as events.
     */
    public static final String WIFI = "WIFI";
    public static final String MOBILE = "MOBILE";
    public static final String NETWORK_UNAVAILABLE = "NETWORK_UNAVAILABLE";

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugUtils.logFormat("Network Receive >> action:%s", intent.getAction());
        // Calls equals on the action itself, so the action is expected to be non-null.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfoA = cm.getActiveNetworkInfo();
            // Stays null for an available network that is not CONNECTED, or for one that is
            // neither Wi-Fi nor mobile, such as Ethernet; in that case nothing is posted.
            String netState = null;
            if (networkInfoA != null && networkInfoA.isAvailable()) {
                if (networkInfoA.getState() == NetworkInfo.State.CONNECTED) {
                    switch (networkInfoA.getType()) {
                        case ConnectivityManager.TYPE_WIFI:
                            netState = WIFI;
                            break;
                        case ConnectivityManager.TYPE_MOBILE:
                            netState = MOBILE;
                            break;
                        default:
                            break;
                    }
                }
            } else {
                // Having no active network, or one reported as unavailable, counts as unavailable.
                netState = NETWORK_UNAVAILABLE;
            }
            if (netState != null) {
                EventBus.getDefault().post(netState);
            }
        }
    }
}
