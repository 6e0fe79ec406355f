/*
 * Builds and shows status bar notifications for personal messages using the application context.
 * sendNotification(MineMessage) sets the title, text, icon and default sound, vibration and
 * lights. It then lets buildClickAction attach the screen to open on tap, based on the message
 * type, and posts through NotificationManager. The static counter gives each notification a new
 * id, so new ones are added alongside earlier ones rather than replacing them.
 */
package com.sohu.vr.daxiang.video.handler;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.main.MainActivity;
import com.sohu.vr.daxiang.video.activity.personalinformation.MyUploadsActivity;
import com.sohu.vr.daxiang.video.info.MineMessage;
import com.sohu.vr.daxiang.video.info.SystemMessage;

/**
* @Description: 发送通知栏消息
*/
public class NotificationHelper {
    /**
     * Shared by all instances and incremented on each post, giving ids 0, 1, 2 and so on, so each
     * notification stays separate in the tray.
     */
    private static int id = 0;
    private Context context;

    public NotificationHelper() {
        context = MainApplication.getInstance();
    }

    public void sendMineNotification(MineMessage mineMessage) {

    }

    public void sendSystemNotification(SystemMessage systemMessage) {

    }

    private void buildClickAction(MineMessage mineMessage, NotificationCompat.Builder builder) {
        if (mineMessage == null || builder == null) {
            return;
        }

        Intent intent;
        PendingIntent pendingIntent;
        // Types 1, 2, 4, 5 and 6 get no content intent, so tapping them opens nothing. Type 3
        // opens MyUploadsActivity, and any other value opens MainActivity.
        switch (mineMessage.getType()) {
            case 1:
                //已赞
            case 2:
                //转发
            case 4:
                //喜欢
            case 5:
                //视频上传结果
            case 6:
                //视频任务提醒(审核 | 转码)
                break;
            case 3:
                //我的上传
                intent = new Intent(this.context, MyUploadsActivity.class);
                // Request code 0 with FLAG_UPDATE_CURRENT means each target activity reuses one
                // PendingIntent, updated in place rather than duplicated for every notification.
                pendingIntent = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(pendingIntent);
                break;
            default:
                //首页
                intent = new Intent(this.context, MainActivity.class);
                pendingIntent = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(pendingIntent);
                break;
        }
    }

    public void sendNotification(MineMessage mineMessage) {
        if (mineMessage != null) {
            NotificationCompat.Builder builder = new  NotificationCompat.Builder(MainApplication.getInstance());

            builder.setContentTitle(mineMessage.getTitle())
                    .setContentText(mineMessage.getContent())
                    .setSmallIcon(R.mipmap.logo_hello)
                    .setDefaults(Notification.DEFAULT_ALL);

            buildClickAction(mineMessage, builder);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(id++, builder.build());
        }
    }

    public void sendNotification(String data) {

    }
}
