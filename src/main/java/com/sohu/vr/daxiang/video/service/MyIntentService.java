/*
 * Receives the push SDK's callbacks for the service process id, the client id, transmitted message
 * data, the online state and command results. Each callback only logs its value through
 * DebugUtils, and nothing is stored, parsed or forwarded to the rest of the app. Behaviour on an
 * incoming push message is therefore limited to a log line.
 */
package com.sohu.vr.daxiang.video.service;

import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.sohu.vr.daxiang.video.Util.DebugUtils;

/**
 * 统一处理个推SDK对外提供的事件回调
 */

public class MyIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        DebugUtils.log(getClass().getSimpleName() + " onReceiveServicePid: " + pid);
    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        DebugUtils.log(getClass().getSimpleName() + " 个推启动成功！！！onReceiveClientId: " + clientId);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        DebugUtils.log(getClass().getSimpleName() + " onReceiveMessageData: " + gtTransmitMessage);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        DebugUtils.log(getClass().getSimpleName() + " onReceiveOnlineState: " + online);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        // Only the command's action is logged, not the whole message object.
        DebugUtils.log(getClass().getSimpleName() + " onReceiveCommandResult: " + gtCmdMessage.getAction());
    }
}
