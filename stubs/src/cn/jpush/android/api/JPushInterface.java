/*
 * Stand-in for the JPush SDK, which no registry serves: records the calls it is given.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Nothing reaches a push server: each call is recorded in CALLS, in the order made. The SDK's
 * broadcasts carry the actions and extras below; a receiver declared for them gets whatever is
 * sent with these names.
 */
public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    /** the custom message's text, with ACTION_MESSAGE_RECEIVED */
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    /** the message's extra fields as JSON */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    /** the registration id handed out by init */
    public static final String REGISTRATION_ID = "stub-jpush-registration-id";

    /** every call, as "name: arguments" */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    private static boolean initialized;

    public static void setDebugMode(boolean debug) {
        CALLS.add("setDebugMode: " + debug);
    }

    public static void init(Context context) {
        CALLS.add("init");
        initialized = true;
    }

    /**
     * Empty until init has been called.
     */
    public static String getRegistrationID(Context context) {
        // A fixed id, the same on every device; the real SDK returns the id that its server
        // assigned at registration.
        return initialized ? REGISTRATION_ID : "";
    }

    public static void setSilenceTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
        CALLS.add("setSilenceTime: " + startHour + ":" + startMinute + "-" + endHour + ":" + endMinute);
    }

    /**
     * The callback is told success (0) with the alias and tags given, on the main thread after
     * this call returns.
     */
    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        CALLS.add("setAliasAndTags: " + alias + " " + tags);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, tags);
                }
            });
        }
    }

    public static void setPushTime(Context context, Set<Integer> weekDays, int startHour, int endHour) {
        CALLS.add("setPushTime: " + weekDays + " " + startHour + "-" + endHour);
    }
}
