/*
 * Answers network questions from the active network's NetworkInfo, fetched fresh on each call;
 * every check treats a missing ConnectivityManager or no active network as not connected.
 */
package com.sohu.vr.daxiang.video.Util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.activity.MainApplication;

/**
 * Network state of the device, read from ConnectivityManager's active network.
 */
public class NetStateUtils {

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) MainApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Either null yields null, which every caller reads as false.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * True when there is an active network that is connected.
     */
    public static boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetworkInfo();
        // isConnected is checked and not just presence, since an active network can still be
        // connecting.
        return info != null && info.isConnected();
    }

    /**
     * Same as isNetworkAvailable, but tells the user with a toast when there is no network.
     */
    public static boolean checkNetworkAvailable() {
        boolean available = isNetworkAvailable();
        if (!available) {
            // Shown only on failure; the result is returned either way, so callers can stop
            // without a message of their own.
            MainApplication.toast(R.string.http_network_unavailable);
        }
        return available;
    }

    /**
     * True when the active network is a connected Wi-Fi.
     */
    public static boolean hasWifiConnection() {
        NetworkInfo info = getActiveNetworkInfo();
        // The type is checked only after isConnected, so a Wi-Fi that is still connecting gives
        // false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * True when the active network is a connected mobile (cellular) one.
     */
    public static boolean hasMobileConnection() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
