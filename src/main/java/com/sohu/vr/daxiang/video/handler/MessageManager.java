/*
 * Keeps locally stored unread message counts in step with the saved online config, and turns
 * incoming push payloads into notifications. handleMessageCount reads the cached config JSON and
 * takes its newMessageCount object. It adds the mine and system counts to the totals held in
 * MessageSP, or resets both to zero when nobody is logged in. handlePushMessage parses a push
 * string with Gson and hands personal messages to NotificationHelper.
 */
package com.sohu.vr.daxiang.video.handler;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sohu.vr.daxiang.video.activity.login.LoginUtils;
import com.sohu.vr.daxiang.video.info.MessageCountInfo;
import com.sohu.vr.daxiang.video.info.MineMessage;
import com.sohu.vr.daxiang.video.info.PushMessage;
import com.sohu.vr.daxiang.video.sp.MessageSP;
import com.sohu.vr.daxiang.video.sp.OnlineConfigSp;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MessageManager {
    private MessageSP messageSP;
    private OnlineConfigSp onlineConfigSp;
    private NotificationHelper notificationHelper;

    public MessageManager() {
        this.messageSP = new MessageSP();
        this.onlineConfigSp = new OnlineConfigSp();
        notificationHelper = new NotificationHelper();
    }


    public void handleMessageCount() {
        String json = onlineConfigSp.getOnlineConfig();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONTokener jsonParser = new JSONTokener(json);
                JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
                if (jsonObject != null) {
                    // getJSONObject throws JSONException when the key is absent; the catch below
                    // swallows it and leaves the stored counts unchanged.
                    JSONObject messageCountJsonObject = jsonObject.getJSONObject("newMessageCount");

                    Gson gson = new Gson();
                    MessageCountInfo messageCountInfo = gson.fromJson(messageCountJsonObject.toString(), MessageCountInfo.class);
                    if (messageCountInfo != null) {
                        // Counts accumulate: 3 stored plus 2 new mine messages gives 5. When
                        // logged out, both counts are written as 0 instead.
                        messageSP.setCountMine(LoginUtils.isLogined() ? messageSP.getCountMine() + messageCountInfo.getMine() : 0);
                        messageSP.setCountSystem(LoginUtils.isLogined() ? messageSP.getCountSystem() + messageCountInfo.getSystem() : 0);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void handlePushMessage(String pushJsonStr) {
        if (!TextUtils.isEmpty(pushJsonStr)) {
            Gson gson = new Gson();
            try {
                PushMessage pushMessage = gson.fromJson(pushJsonStr, PushMessage.class);
                // Only type 1 (personal) is handled: its extra field holds a second JSON string
                // that is parsed into MineMessage. Other types are ignored.
                switch (pushMessage.getType()) {
                    case 1:
                        //个人消息
                        MineMessage mineMessage = gson.fromJson(pushMessage.getExtra(), MineMessage.class);
                        notificationHelper.sendNotification(mineMessage);
                        break;

                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

}
