/*
 * Stand-in for the MiPush SDK, which no registry serves: records the calls it is given.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Nothing reaches a push server: each call is recorded in CALLS, in the order made, and written
 * to the Logger's logger. Results reach the app's PushMessageReceiver only as the broadcasts it
 * describes.
 */
public class MiPushClient {

    /** every call, as "name: arguments" */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    public static void registerPush(Context context, String appID, String appToken) {
        record("registerPush: " + appID);
    }

    /**
     * Pushes are shown only between the start and the end time.
     */
    public static void setAcceptTime(Context context, int startHour, int startMin, int endHour, int endMin, String category) {
        record("setAcceptTime: " + startHour + ":" + startMin + "-" + endHour + ":" + endMin);
    }

    public static void setAlias(Context context, String alias, String category) {
        record("setAlias: " + alias);
    }

    public static void unsetAlias(Context context, String alias, String category) {
        record("unsetAlias: " + alias);
    }

    public static void subscribe(Context context, String topic, String category) {
        record("subscribe: " + topic);
    }

    public static void unsubscribe(Context context, String topic, String category) {
        record("unsubscribe: " + topic);
    }

    private static void record(String call) {
        CALLS.add(call);
        Logger.log("MiPushClient " + call);
    }
}
