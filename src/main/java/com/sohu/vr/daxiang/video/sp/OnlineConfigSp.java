/*
 * Caches one online configuration JSON string in a private preferences file named after the class,
 * written with apply and read back unchanged.
 */
package com.sohu.vr.daxiang.video.sp;

import android.content.SharedPreferences;

import com.sohu.vr.daxiang.video.activity.MainApplication;

public class OnlineConfigSp {
    public static final String KEY_ONLINE_CONFIG = "online_config";

    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    public OnlineConfigSp() {
        sp = MainApplication.getInstance().getSharedPreferences(this.getClass().getSimpleName(),
                MainApplication.getInstance().MODE_PRIVATE);
        editor = sp.edit();
    }

    public void setOnlineConfig(String configJson){
        editor.putString(KEY_ONLINE_CONFIG, configJson);
        editor.apply();
    }

    public String getOnlineConfig(){
        // Returns an empty string until a config has been saved, so callers must handle "" as well
        // as JSON.
        return sp.getString(KEY_ONLINE_CONFIG, "");
    }

}
