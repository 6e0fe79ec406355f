/*
 * Stand-in for the GeTui push SDK, which no registry serves: records the calls it is given.
 */
package com.igexin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Nothing reaches a push server: each call is recorded in calls, in the order made, and reported
 * as a success. The SDK's events reach the class given to registerPushIntentService as the
 * intents that GTIntentService describes.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    /** every call, as "name: arguments" */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> userServiceClass) {
        calls.add("initialize: " + (userServiceClass == null ? null : userServiceClass.getName()));
    }

    public void registerPushIntentService(Context context, Class<?> userIntentService) {
        calls.add("registerPushIntentService: " + (userIntentService == null ? null : userIntentService.getName()));
    }

    /**
     * No pushes for duration hours from beginHour; a duration of 0 turns the silence off.
     */
    public boolean setSilentTime(Context context, int beginHour, int duration) {
        calls.add("setSilentTime: " + beginHour + " " + duration);
        return true;
    }

    /**
     * 0 means the request was taken.
     */
    public int setTag(Context context, Tag[] tags, String sn) {
        calls.add("setTag: " + Arrays.toString(tags) + " " + sn);
        return 0;
    }

    public boolean bindAlias(Context context, String alias) {
        calls.add("bindAlias: " + alias);
        return true;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSelf) {
        calls.add("unBindAlias: " + alias + " " + isSelf);
        return true;
    }

    public void turnOffPush(Context context) {
        calls.add("turnOffPush");
    }
}
