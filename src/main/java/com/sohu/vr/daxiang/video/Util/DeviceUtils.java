/*
 * Reads and sets screen brightness and media volume on a 0–100 scale, converting to the system's
 * own ranges with integer arithmetic, so values can shift by one on a round trip.
 */
package com.sohu.vr.daxiang.video.Util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.sohu.vr.daxiang.video.activity.MainApplication;

public class DeviceUtils {

    /**
     * System brightness runs 0–255; e.g. 128 gives 128*100/255 = 50. A failed read returns 0.
     */
    public static int getScreenBrightness() {
        int nowBrightnessValue = 0;
        try {
            //获得系统亮度
            ContentResolver contentResolver = MainApplication.getInstance().getContentResolver();
            nowBrightnessValue = Settings.System.getInt(
                    contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nowBrightnessValue * 100 / 255;
    }

    public static void saveBrightness(int brightness) {
        ContentResolver resolver = MainApplication.getInstance().getContentResolver();
        Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        // Inverse scaling: 50 gives 50*255/100 = 127, so reading 128 and writing it back lands on
        // 127.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness * 255 / 100);
        resolver.notifyChange(uri, null);
    }

    public static void setWindowBrightness(Activity activity, int brightness) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Affects only this window, on the 0.0–1.0 scale: 75 becomes 0.75.
        lp.screenBrightness =  brightness / 100f;
        window.setAttributes(lp);
    }

    public static int getMediaVolume() {
        AudioManager audioManager = (AudioManager)
                MainApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        // With max 15 and current 7 this gives 700/15 = 46; integer division always rounds down.
        return 100 * audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) /
                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public static void adjustMediaVolume(int volume) {
        AudioManager audioManager=
                (AudioManager)MainApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        // Maps the percentage to a stream level, e.g. 46 of max 15 gives 690/100 = 6; flag 0 shows
        // no volume panel.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * volume / 100, 0);
    }
}
