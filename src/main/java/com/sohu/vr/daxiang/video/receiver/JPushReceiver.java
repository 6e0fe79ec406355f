/*
 * Handles JPush broadcasts by action. A registration broadcast is only logged. A custom
 * pass-through message has its text handed to MessageManager and then refreshes the online config.
 * An arrived notification only refreshes the online config. Opened notifications are ignored.
 */
package com.sohu.vr.daxiang.video.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.sohu.vr.daxiang.video.Util.DebugUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.handler.MessageManager;
import com.sohu.vr.daxiang.video.online_config.OnlineConfigManager;

/**
 * 极光推送
 */

public class JPushReceiver extends BroadcastReceiver {

    /**
     * Each receiver instance owns its own MessageManager, created in the constructor.
     */
    private MessageManager messageManager;

    public JPushReceiver() {
        messageManager = new MessageManager();
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getExtras();
        DebugUtils.logFormat(JPushReceiver.class.getSimpleName() + " 极光成功接收推送！！！ onReceive: %s, registrationID: %s", intent.getAction(), JPushInterface.getRegistrationID(MainApplication.getInstance()));
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            //极光注册成功
            DebugUtils.log(JPushReceiver.class.getSimpleName() + " 极光注册成功！！！ onReceive Action registrationID: " + JPushInterface.getRegistrationID(MainApplication.getInstance()));
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            //极光内部透传消息，自定义消息推送
            String messageString = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
            intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            // The message text can be null when the extra is absent; it is passed on unchanged
            // before the config refresh.
            messageManager.handlePushMessage(messageString);
            OnlineConfigManager.getOnlineConfig();
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            //极光内部自定义通知栏，只刷新在线配置
            OnlineConfigManager.getOnlineConfig();
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
        }
    }
}
