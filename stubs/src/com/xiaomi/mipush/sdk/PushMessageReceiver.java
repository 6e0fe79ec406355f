/*
 * Stand-in for the MiPush SDK, which no registry serves: records the calls it is given.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns the SDK's broadcasts into callbacks: for ACTION_PASS_THROUGH_MESSAGE,
 * ACTION_NOTIFICATION_CLICKED and ACTION_NOTIFICATION_ARRIVED the message travels as string
 * extras (its text in EXTRA_CONTENT, and each one, a feed's "content" too, a key/value pair of
 * its extra); for ACTION_COMMAND_RESULT and ACTION_REGISTER_RESULT a MiPushCommandMessage
 * travels in EXTRA_MESSAGE. Other actions, or a missing command message, are ignored. Each callback does
 * nothing unless overridden.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_PASS_THROUGH_MESSAGE = "com.xiaomi.mipush.PASS_THROUGH_MESSAGE";
    public static final String ACTION_NOTIFICATION_CLICKED = "com.xiaomi.mipush.NOTIFICATION_CLICKED";
    public static final String ACTION_NOTIFICATION_ARRIVED = "com.xiaomi.mipush.NOTIFICATION_ARRIVED";
    public static final String ACTION_COMMAND_RESULT = "com.xiaomi.mipush.COMMAND_RESULT";
    public static final String ACTION_REGISTER_RESULT = "com.xiaomi.mipush.REGISTER_RESULT";

    public static final String EXTRA_MESSAGE = "mipush_message";
    public static final String EXTRA_CONTENT = "content";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Object message = intent.getSerializableExtra(EXTRA_MESSAGE);
        if (!(message instanceof MiPushCommandMessage)) {
            MiPushMessage pushMessage = new MiPushMessage();
            Map<String, String> extra = new HashMap<>();
            for (String key : intent.getExtras() == null ? Collections.<String>emptySet() : intent.getExtras().keySet()) {
                extra.put(key, intent.getStringExtra(key));
            }
            pushMessage.setContent(extra.get(EXTRA_CONTENT));
            pushMessage.setExtra(extra);
            if (ACTION_PASS_THROUGH_MESSAGE.equals(action)) {
                onReceivePassThroughMessage(context, pushMessage);
            } else if (ACTION_NOTIFICATION_CLICKED.equals(action)) {
                onNotificationMessageClicked(context, pushMessage);
            } else if (ACTION_NOTIFICATION_ARRIVED.equals(action)) {
                onNotificationMessageArrived(context, pushMessage);
            }
        } else {
            MiPushCommandMessage commandMessage = (MiPushCommandMessage) message;
            if (ACTION_COMMAND_RESULT.equals(action)) {
                onCommandResult(context, commandMessage);
            } else if (ACTION_REGISTER_RESULT.equals(action)) {
                onReceiveRegisterResult(context, commandMessage);
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
