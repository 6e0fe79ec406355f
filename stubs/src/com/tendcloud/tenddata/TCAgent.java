/*
 * Stand-in for the TalkingData analytics SDK, which no registry serves: records and logs what it
 * is given; nothing is sent.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TCAgent {

    private static final String TAG = "TCAgent";

    /** every call, as "name: arguments" */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    public static void init(Context context) {
        record("init");
    }

    public static void onResume(Activity activity) {
        record("onResume: " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        record("onPause: " + activity.getClass().getSimpleName());
    }

    /**
     * label and map may be null.
     */
    public static void onEvent(Context context, String eventId, String label, Map map) {
        record("onEvent: " + eventId + " " + label + " " + map);
    }

    private static void record(String call) {
        CALLS.add(call);
        Log.d(TAG, call);
    }
}
