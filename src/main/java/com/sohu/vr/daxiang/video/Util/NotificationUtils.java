/*
 * Builds and posts one notification from the app icon, the app name and a given text, always under
 * the same id, so each post replaces the one before. updateNotification keeps the ongoing state by
 * reading FLAG_ONGOING_EVENT from the notification it is given, then posts a freshly built one.
 */
package com.sohu.vr.daxiang.video.Util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.support.v4.app.NotificationCompat;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.activity.MainApplication;

/**
 * The app's single status notification (for example the new version download). It is posted under
 * the id R.string.app_name, which is also what cancels it.
 */
public class NotificationUtils {

    /**
     * Posts the notification with the app name as title and the given text. An ongoing one (a
     * download in progress) cannot be swiped away; the others close when tapped.
     */
    public static Notification createNotification(NotificationManager notificationManager, boolean ongoing,
                                                  String text, PendingIntent contentIntent) {
        Notification notification = build(ongoing, text, contentIntent);
        // notify with an id already on screen replaces that notification rather than adding a
        // second one.
        notificationManager.notify(R.string.app_name, notification);
        return notification;
    }

    /**
     * Shows new text in place of a notification made by createNotification; it stays ongoing if it
     * was.
     */
    public static void updateNotification(NotificationManager notificationManager, Notification notification,
                                          String text, PendingIntent contentIntent) {
        // setOngoing sets FLAG_ONGOING_EVENT, so this bit tells whether the given notification was
        // ongoing; the old object is not changed, a new one is posted.
        boolean ongoing = (notification.flags & Notification.FLAG_ONGOING_EVENT) != 0;
        notificationManager.notify(R.string.app_name, build(ongoing, text, contentIntent));
    }

    /**
     * Every post goes through here, so icon, title and the ongoing/auto-cancel pairing stay the
     * same for create and update.
     */
    private static Notification build(boolean ongoing, String text, PendingIntent contentIntent) {
        return new NotificationCompat.Builder(MainApplication.getInstance())
                .setSmallIcon(R.mipmap.icon)
                .setContentTitle(MainApplication.getInstance().getString(R.string.app_name))
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setOngoing(ongoing)
                .setAutoCancel(!ongoing)
                .build();
    }
}
