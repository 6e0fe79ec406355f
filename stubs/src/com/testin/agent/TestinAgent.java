/*
 * Stand-in for the Testin crash-report SDK, which no registry serves: records and logs what it is
 * given; nothing is sent.
 */
package com.testin.agent;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TestinAgent {

    private static final String TAG = "TestinAgent";

    /** every call, as "name: arguments" */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    public static void init(Context context, String appKey, String channel) {
        record("init: " + appKey + " " + channel);
    }

    public static void setLocalDebug(boolean debug) {
        record("setLocalDebug: " + debug);
    }

    public static void setUserInfo(String userInfo) {
        record("setUserInfo: " + userInfo);
    }

    public static void uploadException(Context context, String tag, Throwable throwable) {
        record("uploadException: " + tag + " " + throwable);
    }

    private static void record(String call) {
        CALLS.add(call);
        Log.d(TAG, call);
    }
}
