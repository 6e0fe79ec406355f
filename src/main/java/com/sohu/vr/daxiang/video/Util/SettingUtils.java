/*
 * Stores app settings in SharedPreferences opened through the MainApplication instance. Toggles
 * and version strings share the file system, and each getter supplies its own default. The
 * playback definition lives in its own file, record_definition, and each guider flag lives in a
 * file named after its guider type. Every write uses commit, and setContinueOnMobileNet also
 * mirrors its value into a static MainApplication field.
 */
package com.sohu.vr.daxiang.video.Util;

import android.content.SharedPreferences;

import com.sohu.vr.daxiang.video.activity.MainApplication;

public class SettingUtils {
    /**
     * Defaults to false until set, like the other two toggles.
     */
    public static boolean getContinueOnMobileNet(){
        return getSystemSettingBoolean("continue_on_mobile_net",false);
    }

    public static void setContinueOnMobileNet(boolean value){
        updateSystemSettingBoolean("continue_on_mobile_net",value);
        // The static field is updated together with the stored value, so readers of
        // MainApplication.canWatchVideoWithMobileNetwork see the change without reopening
        // preferences.
        MainApplication.canWatchVideoWithMobileNetwork = value;
    }

    public static boolean getDontDisturbDuringNight(){
        return getSystemSettingBoolean("dont_disturb",false);
    }

    public static void setDontDisturbDuringNight(boolean value){
        updateSystemSettingBoolean("dont_disturb",value);
    }

    public static boolean getAutoDownloadRecommendVideos(){
        return getSystemSettingBoolean("auto_download",false);
    }

    public static void setAutoDownloadRecommendVideos(boolean value){
        updateSystemSettingBoolean("auto_download",value);
    }

    public static boolean getFirstOpen() {
        // Unlike the toggles, first_open defaults to true, so a fresh install reads true until
        // setFirstOpen(false) is stored.
        return getSystemSettingBoolean("first_open", true);
    }

    public static void setFirstOpen(boolean value) {
        updateSystemSettingBoolean("first_open", value);
    }

    public static String getLastestAppVersion() {
        // Returns an empty string when no version was ever stored; getPatchVersion behaves the
        // same.
        return getSystemSettingString("app_version", "");
    }

    public static void setLastestAppVersion(String value) {
        updateSystemSettingString("app_version", value);
    }

    public static String getPatchVersion(){
        return getSystemSettingString("patch_version", "");
    }


    public static void setPatchVersion(String value){
        updateSystemSettingString("patch_version", value);
    }

    private static void updateSystemSettingBoolean(String key, boolean value){
        // Mode 0x0000 is Context.MODE_PRIVATE, so only this app can read the file.
        SharedPreferences sp = MainApplication.getInstance().getSharedPreferences("system",0x0000);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key,value);
        // commit writes to disk synchronously before returning; its boolean result is ignored.
        editor.commit();

    }

    private static boolean getSystemSettingBoolean(String key, boolean defaultValue){
        SharedPreferences sp = MainApplication.getInstance().getSharedPreferences("system",0x0000);
        return sp.getBoolean(key,defaultValue);
    }

    private static void updateSystemSettingString(String key, String value){
        SharedPreferences sp = MainApplication.getInstance().getSharedPreferences("system",0x0000);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key,value);
        editor.commit();

    }

    private static String getSystemSettingString(String key, String defaultValue){
        SharedPreferences sp = MainApplication.getInstance().getSharedPreferences("system",0x0000);
        return sp.getString(key,defaultValue);
    }

    public static void recordDefinition(int definition) {
        // Kept in a separate file from system, under a key with the same name as the file.
        SharedPreferences sharedPreferences = MainApplication.getInstance().getSharedPreferences("record_definition", 0x0000);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("record_definition", definition);
        editor.commit();
    }

    public static int getDefinition (){
        SharedPreferences sharedPreferences = MainApplication.getInstance().getSharedPreferences("record_definition", 0x0000);
        // -1 means no definition was ever recorded.
        return sharedPreferences.getInt("record_definition", -1);
    }


    /**
     * Returns the stored flag for the three known guider types, or true when none has been stored
     * yet; any other type returns false. Example: first_open_2D_video_activity reads true until
     * setGuiderShown stores another value. A null guiderType throws NullPointerException from the
     * string switch.
     */
    public static boolean isGuiderShown(String guiderType) {
        boolean showGuider = false;
        switch (guiderType) {
            case "first_open_first_page_lead":
                SharedPreferences sharedPreferences = MainApplication.getInstance().getSharedPreferences("first_open_first_page_lead", 0x0000);
                showGuider = sharedPreferences.getBoolean(guiderType, true);
                break;
            case "first_open_360_video_activity":
                sharedPreferences = MainApplication.getInstance().getSharedPreferences("first_open_360_video_activity", 0x0000);
                showGuider = sharedPreferences.getBoolean(guiderType, true);
                break;
            case "first_open_2D_video_activity":
                sharedPreferences = MainApplication.getInstance().getSharedPreferences("first_open_2D_video_activity", 0x0000);
                showGuider = sharedPreferences.getBoolean(guiderType, true);

                break;
        }
        return showGuider;
    }

    /**
     * Writes only for the three known types; any other type stores nothing.
     */
    public static void setGuiderShown(String guiderType, boolean shown) {
        switch (guiderType) {
            case "first_open_first_page_lead":
                SharedPreferences sharedPreferences = MainApplication.getInstance().getSharedPreferences("first_open_first_page_lead", 0x0000);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean(guiderType, shown);
                editor.commit();
                break;
            case "first_open_360_video_activity":
                sharedPreferences = MainApplication.getInstance().getSharedPreferences("first_open_360_video_activity", 0x0000);
                editor = sharedPreferences.edit();
                editor.putBoolean(guiderType, shown);
                editor.commit();
                break;
            case "first_open_2D_video_activity":
                sharedPreferences = MainApplication.getInstance().getSharedPreferences("first_open_2D_video_activity", 0x0000);
                editor = sharedPreferences.edit();
                editor.putBoolean(guiderType, shown);
                editor.commit();
                break;
        }
    }
}
