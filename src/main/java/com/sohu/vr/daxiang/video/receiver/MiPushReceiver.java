/*
 * Receives Xiaomi push callbacks and keeps the latest content, registration id, alias, topic,
 * account and accept-time window in instance fields, which are also written to the debug log.
 * Notification arrival and clicks are delegated to PushUtils. Pass-through messages and command
 * results only update the fields and log them. A command result changes a field only when its
 * result code is 0.
 */
package com.sohu.vr.daxiang.video.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.sohu.vr.daxiang.video.Util.DebugUtils;
import com.sohu.vr.daxiang.video.Util.PushUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * 小米推送消息接收
 */

public class MiPushReceiver extends PushMessageReceiver {
    private String mRegId;
    private long mResultCode = -1;
    private String mReason;
    private String mCommand;
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        DebugUtils.log(MiPushReceiver.class.getSimpleName() + " onReceivePassThroughMessage: " + message.toString());
        // Only the first non-empty of topic, alias and user account is stored, so a message
        // carrying a topic leaves mAlias and mUserAccount unchanged.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        DebugUtils.log(MiPushReceiver.class.getSimpleName() + " onNotificationMessageClicked: " + message.toString());
        PushUtils.onOpenNotification(context, message);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        DebugUtils.log(MiPushReceiver.class.getSimpleName() + " onNotificationMessageArrived: " + message.toString());
        PushUtils.onReceiveNotification(message);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        DebugUtils.log(MiPushReceiver.class.getSimpleName() + " onCommandResult: " + command);
        List<String> arguments = message.getCommandArguments();
        // The argument list may be null or short; a missing first or second argument becomes null,
        // not an exception.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Command names are matched as exact strings, and an unknown command is only logged. For
        // alias and topic commands the first argument is stored whether the command sets or
        // removes it.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                DebugUtils.log(MiPushReceiver.class.getSimpleName() + " success: " + command + " : " + mRegId);
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                DebugUtils.log(MiPushReceiver.class.getSimpleName() + " success: " + command + " : " + mAlias);
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                DebugUtils.log(MiPushReceiver.class.getSimpleName() + " success: " + command + " : " + mAlias);
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                DebugUtils.log(MiPushReceiver.class.getSimpleName() + " success: " + command + " : " + mTopic);
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                DebugUtils.log(MiPushReceiver.class.getSimpleName() + " success: " + command + " : " + mTopic);
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
                DebugUtils.log(MiPushReceiver.class.getSimpleName() + " success: " + command + " : " + mStartTime + "~" + mEndTime);
            }
        }
    }

    /**
     * Repeats the register branch of onCommandResult, saving the registration id from the first
     * argument when the result code is 0.
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        DebugUtils.log(MiPushReceiver.class.getSimpleName() + " onReceiveRegisterResult: " + command);
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                DebugUtils.log(MiPushReceiver.class.getSimpleName() + "小米推送启动成功！！！ mRegId: " + mRegId);
            }
        }
    }
}
