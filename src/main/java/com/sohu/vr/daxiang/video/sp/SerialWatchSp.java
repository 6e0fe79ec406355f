/*
 * Keeps each program's playback position in a private SharedPreferences file named after the
 * class, keyed by program id. The three-part saveProgress writes "programId,videoIndex,progress",
 * which getVideoIndex and getProgress split apart, returning "0" when nothing is stored.
 */
package com.sohu.vr.daxiang.video.sp;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sohu.vr.daxiang.video.activity.MainApplication;

public class SerialWatchSp {
    private SharedPreferences sp;
    /**
     * One editor is reused for every save; each put is followed by apply, which writes
     * asynchronously.
     */
    private SharedPreferences.Editor editor;

    public SerialWatchSp() {
        sp = MainApplication.getInstance().getSharedPreferences(getClass().getSimpleName(), MainApplication.getInstance().MODE_PRIVATE);
        editor = sp.edit();
    }

    /**
     * @param id 当前综艺的id
     * @param content 当前综艺的播放集数、播放进度
     */
    public void saveProgress(String id, String content) {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(content)) {
            return;
        }
        editor.putString(id, content);
        editor.apply();
    }

    /**
     *
     * @param programId 综艺id
     * @param videoIndex 综艺播放集数
     * @param progress 观看进度
     */
    public void saveProgress(String programId, String videoIndex, String progress) {
        if (TextUtils.isEmpty(programId) || TextUtils.isEmpty(videoIndex) || TextUtils.isEmpty(progress)) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(programId).append(",").append(videoIndex).append(",").append(progress);
        editor.putString(programId, stringBuilder.toString());
        editor.apply();
    }

    public String getProgress(String id) {
        String content = sp.getString(id, "");
        // Expects the stored value in the three-field form: e.g. "p1,3,1200" gives "1200" here and
        // "3" from getVideoIndex.
        return TextUtils.isEmpty(content)? "0": content.split(",")[2];
    }

    public String getVideoIndex(String id) {
        String content = sp.getString(id, "");
        return TextUtils.isEmpty(content)? "0": content.split(",")[1];
    }
}
