/*
 * Routes JPush broadcasts by action. Custom messages go to a MessageManager, notification arrival
 * and opening pass the extra string to PushUtils, and registration broadcasts are ignored. After
 * any action, including unmatched ones, it requests the online configuration again.
 */
package com.sohu.vr.daxiang.video.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.sohu.vr.daxiang.video.Util.PushUtils;
import com.sohu.vr.daxiang.video.handler.MessageManager;
import com.sohu.vr.daxiang.video.online_config.OnlineConfigManager;

public class JPushReceiver extends BroadcastReceiver {

    private MessageManager messageManager = new MessageManager();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d("onReceive","onReceive - " + intent.getAction());

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            // 注册广播不做处理

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // Only the message body is handed to the manager.
            String message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
            intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            messageManager.handlePushMessage(message);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            PushUtils.onReceiveNotification((String) bundle.get(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // Opening a notification also passes the Context, while arrival passes only the extra
            // string.
            PushUtils.onOpenNotification(context, (String) bundle.get(JPushInterface.EXTRA_EXTRA));
        }

        // Runs after every broadcast this receiver gets, with a null argument.
        OnlineConfigManager.getOnlineConfig(null); //刷新配置信息
    }
}
