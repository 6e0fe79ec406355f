/*
 * Static helpers that reach the display and context through MainApplication.getInstance(), so they
 * work only after the application's onCreate has set it. isFastDoubleClick keeps the one piece of
 * shared state, the time of the last accepted click, and is synchronized so callers on different
 * threads see one value.
 */
package com.sohu.vr.daxiang.video.Util;

import android.media.MediaScannerConnection;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.activity.MainApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 通用工具: unit conversion, files, dates and click throttling.
 */
public class Utils {

    /**
     * Sex values of a user: 1 male, 2 female; anything else is unknown.
     */
    public static final int SEX_MALE = 1;
    public static final int SEX_FEMALE = 2;

    /**
     * Two clicks closer together than this count as one.
     */
    private static final long FAST_CLICK_INTERVAL = 500;

    /**
     * Starts at 0, so the first call to isFastDoubleClick always passes.
     */
    private static long lastClickTime;

    /**
     * dp to pixels on this screen, rounded.
     */
    public static int dip2px(float dpValue) {
        float scale = MainApplication.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 1.5 is 4.5, plus
        // 0.5 is 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Deletes a file, or a folder with everything in it. A missing file is ignored.
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Children are deleted first because File.delete fails on a folder that still
                    // has contents; listFiles gives null when the folder can't be read, and then
                    // only the delete below is tried.
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }

    /**
     * Icon for the user's sex; 0 (no image) when it is unknown.
     */
    public static int getSexResId(int sex) {
        switch (sex) {
            case SEX_MALE:
                return R.mipmap.sex_male;
            case SEX_FEMALE:
                return R.mipmap.sex_female;
            default:
                return 0;
        }
    }

    /**
     * True when called within FAST_CLICK_INTERVAL of the last click that was let through, so the
     * extra clicks of a quick burst can be ignored.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        // A rejected click does not move lastClickTime, so the window counts from the last
        // accepted click: clicks at t, t+400 and t+600 ms give false, true, false.
        if (now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * Milliseconds since 1970 as a local date, e.g. 2017-06-22.
     */
    public static String millisecondToDate(long millisecond) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millisecond));
    }

    /**
     * Asks the media scanner to add the file, so gallery and player apps see it.
     */
    public static void scanMediaFile(String path) {
        MediaScannerConnection.scanFile(MainApplication.getInstance(), new String[]{path}, null, null);
    }
}
