/*
 * Keeps one static list of three push channels and passes each setting call on to every channel in
 * turn. initPush must run first: it creates the list once and initializes each channel. It then
 * registers tags and aliases, applies the stored night-time do-not-disturb setting, and applies
 * the restriction. The other methods loop over the list and throw a NullPointerException while it
 * is still null.
 */
package com.sohu.vr.daxiang.video.handler;

import com.sohu.vr.daxiang.video.Util.SettingUtils;
import com.sohu.vr.daxiang.video.handler.handler.GeTuiChannel;
import com.sohu.vr.daxiang.video.handler.handler.JPushChannel;
import com.sohu.vr.daxiang.video.handler.handler.MiPushChannel;
import com.sohu.vr.daxiang.video.handler.interfaces.IPushChannel;

import java.util.ArrayList;
import java.util.List;

public class DaXiangPushManager {

    private static List<IPushChannel> pushChannels;

    public static void initPush() {
        // Only the first call builds the list. Later calls initialize the same channel objects
        // again and repeat the steps that follow.
        if (null == pushChannels) {
            pushChannels = new ArrayList<>();
            pushChannels.add(new MiPushChannel());
            pushChannels.add(new JPushChannel());
            pushChannels.add(new GeTuiChannel());
        }
        for (IPushChannel pushChannel : pushChannels) {
            pushChannel.initPush();
        }

        registerTagAndAlias();

        openDontDisturbAtNight(SettingUtils.getDontDisturbDuringNight());

        restrictPush();
    }

    public static void openDontDisturbAtNight(boolean isOpen) {
        for (IPushChannel pushChannel : pushChannels) {
            // The catch is per channel, so one failing channel does not stop the others. The other
            // loops have no such guard, and an exception there ends the loop early.
            try {
                pushChannel.openDontDisturbAtNight(isOpen);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void registerTagAndAlias() {
        for (IPushChannel pushChannel : pushChannels) {
            pushChannel.registerTagAndAlias();
        }
    }

    public static void unregisterTagAndAlias() {
        for (IPushChannel pushChannel : pushChannels) {
            pushChannel.unregisterTagAndAlias();
        }
    }

    /**
     * 打开推送通道log
     */
    public static void openLog() {
        for (IPushChannel pushChannel : pushChannels) {
            pushChannel.openLog();
        }
    }

    public static void restrictPush() {
        for (IPushChannel pushChannel : pushChannels) {
            pushChannel.restrictPush();
        }
    }

}
