/*
 * Routes push messages by the type value in their extras. onOpenNotification handles a tapped
 * notification: while MainApplication.runInbackground is set it starts MainActivity carrying the
 * whole message, otherwise startTargetActivity opens a page directly. startTargetActivity sends
 * systemMessage and mineMessage to the message center. For feed it switches on the numeric
 * feed_type to start a web page, a tag page or video playback through VideoUtils.playWithoutGlass,
 * and each video intent gets event_label push. onReceiveNotification handles a message that
 * arrives in the foreground and only refreshes online config for the two message types.
 */
package com.sohu.vr.daxiang.video.Util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.main.MainActivity;
import com.sohu.vr.daxiang.video.activity.personalinformation.MessageCenterActivity;
import com.sohu.vr.daxiang.video.activity.video.VideoUtils;
import com.sohu.vr.daxiang.video.activity.video.info.VideoTagDetailForHotTagActivity;
import com.sohu.vr.daxiang.video.activity.webpage.WebPageActivity;
import com.sohu.vr.daxiang.video.online_config.OnlineConfigManager;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.Map;

public class PushUtils {

    public static final String TYPE_SYSTEM_MESSAGE = "systemMessage";
    public static final String TYPE_MINE_MESSAGE = "mineMessage";
    private static final String TYPE_FEED = "feed";
    /**
     * Keys read from the extras map; every value arrives as a string, so feed_type is parsed to an
     * int before branching.
     */
    private static final String KEY_TYPE = "type";
    private static final String KEY_ID = "id";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_FEED_TYPE = "feed_type";
    private static final String KEY_VR_FORMAT = "vRFormat";

    /**
     * 点击通知：应用在后台时先打开主页，否则直接打开目标页面
     *
     * @param miPushMessage
     */
    public static void onOpenNotification(Context context, MiPushMessage miPushMessage) {
        // The flag is read at tap time; when set, only MainActivity is started with the message in
        // its intent, and no target page is opened from here.
        if(MainApplication.runInbackground){
            startMainActivity(context,miPushMessage);
        }else{
            startTargetActivity(context,miPushMessage);
        }
    }

    /**
     * 前台收到推送
     * 系统消息或我的消息会触发拉取在线配置。
     *
     * @param miPushMessage
     */
    public static void onReceiveNotification(MiPushMessage miPushMessage) {
        // A message received while the app runs in background triggers nothing here.
        if(MainApplication.runInbackground){
            return;
        }

        Map<String, String> extras = miPushMessage.getExtra();
        // Missing or empty extras end the handler with no action, as in startTargetActivity.
        if(null == extras || extras.size() == 0) {
            return;
        }

        String type = extras.get(KEY_TYPE);
        // TextUtils.isEmpty is also true for null, so the string switch below never receives a
        // null type.
        if(TextUtils.isEmpty(type)) {
            return;
        }

        switch (type) {
            case TYPE_SYSTEM_MESSAGE:
            case TYPE_MINE_MESSAGE:
                // Either message type triggers a fetch of online config; feed and unknown types do
                // nothing.
                OnlineConfigManager.getOnlineConfig();
                break;
            case TYPE_FEED:
                // 暂时无需处理。
                break;
            default:
                break;
        }
    }

    private static void startMainActivity(Context context, MiPushMessage miPushMessage){
        Intent intent = new Intent(context, MainActivity.class);
        // The flag is set unconditionally because the Context from the push callback may not be an
        // Activity, and Android needs a new task to start an activity from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The whole push message is attached under push_str, so the started screen gets the same
        // extras that startTargetActivity would have read.
        intent.putExtra("push_str", miPushMessage);
        context.startActivity(intent);
    }

    private static void startMessageCenterActivity(Context context, String fromMessageType){
        Intent intent = new Intent(context, MessageCenterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // message_type carries systemMessage or mineMessage, the same string as the push type.
        intent.putExtra("message_type",fromMessageType);
        context.startActivity(intent);
    }

    /**
     * 根据推送附带的key值打开对应页面
     *
     * @param context
     * @param miPushMessage
     */
    public static void startTargetActivity(Context context, MiPushMessage miPushMessage) {
        Map<String, String> extras = miPushMessage.getExtra();
        if(null == extras || extras.size() == 0) {
            return;
        }

        String type = extras.get(KEY_TYPE);
        if(TextUtils.isEmpty(type)) {
            return;
        }

        switch (type) {
            case TYPE_SYSTEM_MESSAGE:
                startMessageCenterActivity(context, TYPE_SYSTEM_MESSAGE);
                break;
            case TYPE_MINE_MESSAGE:
                startMessageCenterActivity(context, TYPE_MINE_MESSAGE);
                break;
            case TYPE_FEED:
                // All four feed fields are read up front; each feed_type branch checks only the
                // ones it uses and does nothing when any of them is empty.
                String feedId = extras.get(KEY_ID);
                String feedContent = extras.get(KEY_CONTENT);
                String feedType = extras.get(KEY_FEED_TYPE);
                String vrFormat = extras.get(KEY_VR_FORMAT);
                if (!TextUtils.isEmpty(feedType)) {
                    // Example: feed_type 3 with id travel and content Trips opens
                    // VideoTagDetailForHotTagActivity with tagName travel and tagTitle Trips;
                    // values outside 0 to 5 match no case and nothing opens.
                    switch (Integer.valueOf(feedType)) {
                        case 0:
                            if (!TextUtils.isEmpty(feedId) && !TextUtils.isEmpty(vrFormat)) {
                                // Types 0 and 5 differ only in the feed_type number put on the
                                // intent; the id goes under key id.
                                startVideoActivity(context, 0, "id", feedId, vrFormat);
                            }
                            break;
                        case 1:
                            if (!TextUtils.isEmpty(feedContent)) {
                                // The id becomes the page title and content is the URL; only
                                // content is checked, so the title may be empty.
                                startFeedActivity(context, WebPageActivity.class, "title", feedId, "url", feedContent);
                            }
                            break;
                        case 2:
                            if (!TextUtils.isEmpty(feedId) && !TextUtils.isEmpty(vrFormat)) {
                                Intent intent = new Intent();
                                // Type 2 builds its own intent so it can add set_id and a starting
                                // set_index of 0 before the shared push extras are added.
                                intent.putExtra("set_id", feedId);
                                intent.putExtra("set_index", 0);
                                intent.putExtra("feed_type", 2);
                                startVideoActivity(context, intent, vrFormat);
                            }
                            break;
                        case 3:
                            if (!TextUtils.isEmpty(feedContent) && !TextUtils.isEmpty(feedId)) {
                                startFeedActivity(context, VideoTagDetailForHotTagActivity.class, "tagName", feedId, "tagTitle", feedContent);
                            }
                            break;
                        case 4:
                            if (!TextUtils.isEmpty(vrFormat) && !TextUtils.isEmpty(feedId)) {
                                goVideoSeries(context, feedId, vrFormat);
                            }
                            break;
                        case 5:
                            if (!TextUtils.isEmpty(vrFormat) && !TextUtils.isEmpty(feedId)) {
                                startVideoActivity(context, 5, "id", feedId, vrFormat);
                            }
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Logs a feed_click statistics event with the series id, then plays the series like type 2 but
     * with feed_type 4 and no set_index.
     */
    private static void goVideoSeries(Context context, String videoSeriesId, String vrFormat) {
        StatisticsUtils.onEvent("feed_click", "", videoSeriesId);
        Intent intent = new Intent();
        // NEW_TASK is added only for a non-Activity context; an Activity context starts the player
        // in its own task.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("set_id", videoSeriesId);
        intent.putExtra("feed_type", 4);
        intent.putExtra("event_label", "push");
        VideoUtils.playWithoutGlass(context, intent, vrFormat);
    }

    /**
     * Opens clazz with up to two string extras: a null key skips that extra, and an empty
     * value_content skips the launch entirely.
     */
    private static void startFeedActivity(Context context, Class clazz, String key_id, String value_id, String key_content, String value_content) {
        if (!TextUtils.isEmpty(value_content)) {
            Intent intent = new Intent(context, clazz);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (null != key_id) {
                intent.putExtra(key_id, value_id);
            }
            if (null != key_content) {
                intent.putExtra(key_content, value_content);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Builds an intent with no target component and hands it, with vrFormat, to
     * VideoUtils.playWithoutGlass.
     */
    private static void startVideoActivity(Context context, int feedType, String key_id, String value_id, String vrFormat) {
        Intent intent = new Intent();
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (null != key_id) {
            intent.putExtra(key_id, value_id);
        }
        intent.putExtra("feed_type", feedType);
        intent.putExtra("event_label", "push");
        VideoUtils.playWithoutGlass(context, intent, vrFormat);
    }

    /**
     * Variant for callers that prepared their own intent; setFlags replaces any flags already on
     * it rather than adding to them.
     */
    private static void startVideoActivity(Context context, Intent intent, String vrFormat) {
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("event_label", "push");
        VideoUtils.playWithoutGlass(context, intent, vrFormat);
    }
}
