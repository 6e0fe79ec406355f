/*
 * Stand-in for ShareSDK, which no registry serves: a share reaches no platform and reports its
 * result to the listener at once.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

public class ShareSDK {

    public static void initSDK(Context context) {
        Log.d("ShareSDK", "initSDK");
    }

    /**
     * The platform of that name (one of the platform classes' NAME).
     */
    public static Platform getPlatform(Context context, String name) {
        return new Platform(name);
    }
}
