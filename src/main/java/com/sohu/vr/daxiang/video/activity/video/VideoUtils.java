/*
 * Helpers that map the backend's vrFormat strings, the VideoType_ constants, to display labels, a
 * VR check, bitrate-variant stream URLs and GearVRf stereo layouts. They also format millisecond
 * durations and launch playback, either in VideoPlayActivity or in HomeActivity's video scene with
 * a list and start index. Each switch on vrFormat throws NullPointerException for a null string,
 * because a String switch calls hashCode.
 */
package com.sohu.vr.daxiang.video.activity.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.IntDef;

import com.sohu.vr.daxiang.video.info.VideoInfo;
import com.sohu.vr.daxiang.video.online_config.OnlineConfigManager;
import com.sohu.vr.daxiang.video.u3d.activity.HomeActivity;
import com.sohu.vr.daxiang.video.vrplayviewnohelmet.VideoPlayActivity;

import java.io.Serializable;
import java.util.List;

import org.gearvrf.scene_objects.GVRVideoSceneObject;

public class VideoUtils {
    public static final String VideoType_LR3D = "LR3D";     //2dBVR
    public static final String VideoType_UP3D = "UD3D";     //3dBVR
    public static final String VideoType_VR = "VR";         //VR
    public static final String VideoType_VRLR3D = "VRLR";   //VR3D
    public static final String VideoType_VRUD3D = "VRUD";   //VR3D
    public static final String VideoType_r3DLR = "r3DLR";   //2D
    //转换视频时长
    public static String getDurationStr(long duration) {
        String result = "";
        // The long is cast to int before dividing, so input must fit in an int of milliseconds.
        // For example, 125000 ms gives 125 s, then 2 and 5, producing "2' 5\"". 45000 ms has zero
        // minutes and gives only "45\"".
        int duration_int = (int)duration/1000;
        int minutes = duration_int/60;
        int seconds = duration_int%60;
        if(minutes > 0)
            result+= String.valueOf(minutes) + "\' ";
        result += String.valueOf(seconds) + "\"";
        return result;
    }

    /**
     * Negative input returns "00:00". Minutes and seconds are zero-padded but hours are not, and
     * hours appear only when positive. For example, 3725000 ms gives 3725 s, then 62 min 5 s, then
     * 1 h 2 min, producing "1:02:05". 65000 ms gives "01:05". As in getDurationStr, the input must
     * fit in an int.
     */
    public static String getFullDurationStr(long ms){
        if(ms < 0) {
            return "00:00";
        }
        String result = "";
        int duration_int = (int)ms/1000;
        int minutes = duration_int/60;
        int seconds = duration_int%60;
        int hours = minutes/60;
        minutes = minutes%60;
        if(hours > 0) {
            result += String.valueOf(hours) + ":";
        }
        if(minutes < 10) {
            result += "0";
        }
        result += String.valueOf(minutes) + ":";
        if(seconds < 10) {
            result += "0";
        }
        result += String.valueOf(seconds) + "";
        return result;
    }

    //将后台给的VRformat转换成前端可视格式
    public static String getVideoFormatStr(String vrFormat) {
        String result = "";
        switch (vrFormat) {
            case VideoType_VR:
                result = "360°";
                break;
            case VideoType_r3DLR:
                result = "2D";
                break;
            case VideoType_UP3D:
            case VideoType_LR3D:
                result = "3D";
                break;
            case VideoType_VRUD3D:
            case VideoType_VRLR3D:
                result = "360°3D";
                break;
            default:
                result = vrFormat;
        }
        return result;
    }

    // 判断是否为VR视频
    public static boolean isVrVideo(String vrFormat) {
        boolean ret = false;
        switch (vrFormat) {
            case VideoType_VR:
            case VideoType_VRUD3D:
            case VideoType_VRLR3D:
                ret = true;
                break;
        }
        return ret;
    }

    private static final int GLASS_VR = 0;
    private static final int GLASS_2D = 1;
    private static final int GLASS_3D_LR = 2;
    private static final int GLASS_3D_UD = 3;
    private static final int GLASS_VR3d_UD = 4;
    private static final int GLASS_VR3d_LR = 5;
    @IntDef({GLASS_VR, GLASS_2D, GLASS_3D_LR, GLASS_3D_UD, GLASS_VR3d_UD, GLASS_VR3d_LR})
    @interface GlassType {}

    /**
     * Numbered independently, so NOGLASS values overlap GLASS values and must only be compared
     * against their own annotation.
     */
    private static final int NOGLASS_VR = 0;
    private static final int NOGLASS_2D = 1;
    @IntDef({NOGLASS_VR, NOGLASS_2D})
    @interface NoGlassType {}

    /**
     * 获取Vinsense/推荐流 码率url
     * @param url
     * @param vrFormat
     * @param isGlassModel
     * @return
     */
    public static String getRecommendQuantityUrl(String url, String vrFormat, boolean isGlassModel) {
        // -1 marks a format with no category. Such a format matches no config case, leaves
        // configValue empty and returns url unchanged.
        String quantity_url = "";
        @GlassType int glassType = -1;
        @NoGlassType int noGlassType = -1;
        String configValue = "";

        if(isGlassModel) {
            switch (vrFormat) {
                case VideoType_VR:
                    glassType = GLASS_VR;
                    break;
                case VideoType_r3DLR:
                    glassType = GLASS_2D;
                    break;
                case VideoType_LR3D:
                    glassType = GLASS_3D_LR;
                    break;
                case VideoType_UP3D:
                    glassType = GLASS_3D_UD;
                    break;
                case VideoType_VRUD3D:
                    glassType = GLASS_VR3d_UD;
                    break;
                case VideoType_VRLR3D:
                    glassType = GLASS_VR3d_LR;
                    break;
            }
            // Left-right and up-down layouts share one config key per family, so both 3D layouts
            // read "3dGlass" and both VR 3D layouts read "vr3dGlass".
            switch (glassType) {
                case GLASS_VR:
                    configValue = OnlineConfigManager.readVideoConfigCache("vrGlass");
                    break;
                case GLASS_2D:
                    configValue = OnlineConfigManager.readVideoConfigCache("2dGlass");
                    break;
                case GLASS_3D_LR:
                case GLASS_3D_UD:
                    configValue = OnlineConfigManager.readVideoConfigCache("3dGlass");
                    break;
                case GLASS_VR3d_LR:
                case GLASS_VR3d_UD:
                    configValue = OnlineConfigManager.readVideoConfigCache("vr3dGlass");
                    break;
            }
        } else {
            // Without glasses only VR and r3DLR have a config key. Every other format keeps the
            // original URL.
            switch (vrFormat) {
                case VideoType_VR:
                    noGlassType = NOGLASS_VR;
                    break;
                case VideoType_r3DLR:
                    noGlassType = NOGLASS_2D;
                    break;
            }
            switch (noGlassType) {
                case NOGLASS_VR:
                    configValue = OnlineConfigManager.readVideoConfigCache("vrNoGlass");
                    break;
                case NOGLASS_2D:
                    configValue =  OnlineConfigManager.readVideoConfigCache("2dNoGlass");
                    break;
            }
        }
        // The config value must be non-null, since equals is called on it. String.replace inserts
        // the value before every ".m3u8" occurrence. For example, with value "X", "a/b.m3u8"
        // becomes "a/bX.m3u8".
        if(!configValue.equals("")) {
            quantity_url = url.replace(".m3u8", configValue + ".m3u8");
        } else {
            quantity_url = url;
        }
        return quantity_url;
    }

    /**
     * 播放视频(非眼镜模式)
     * @param context
     * @param intent
     * @param vrFormat
     */
    public static void playWithoutGlass(Context context, Intent intent, String vrFormat) {
        // The caller's Intent is reused, so its extras survive. FLAG_ACTIVITY_NEW_TASK is needed
        // for non-Activity contexts, and setFlags replaces any flags the Intent already carried.
        intent.putExtra("format", vrFormat);
        intent.setClass(context, VideoPlayActivity.class);
        if(!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void playWithGlass(Context context, int feedType, String videoId, List<VideoInfo> videoItemList, int index, String event_label, int player_only){
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("scene", "VideoScene");
        intent.putExtra("feedType", feedType);
        intent.putExtra("videoID", videoId);
        intent.putExtra("defaultPlayVideoIndex", index);
        // The list must be a Serializable implementation such as ArrayList, or this cast throws
        // before anything starts. A null list passes the cast.
        intent.putExtra("videoItem", (Serializable)videoItemList);
        intent.putExtra("label", event_label);
        intent.putExtra("playerOnly", player_only);
        // Nothing starts for a null or empty list. From an Activity, the result comes back to its
        // onActivityResult under request code 1003. Other contexts start HomeActivity without
        // waiting for a result.
        if( videoItemList != null && videoItemList.size() > 0) {
            if(context instanceof Activity){
                ((Activity)context).startActivityForResult(intent, 1003);
            }else{
                context.startActivity(intent);
            }
        }
    }

    /**
     * GearVRf播放时画面的排列：左右3D为HORIZONTAL_STEREO，上下3D为VERTICAL_STEREO，其他为MONO
     */
    public static int getGVRVideoType(String vrFormat) {
        // The 360° formats VR and r3DLR, and any unrecognized string, all fall to MONO.
        switch (vrFormat) {
            case VideoType_LR3D:
            case VideoType_VRLR3D:
                return GVRVideoSceneObject.GVRVideoType.HORIZONTAL_STEREO;
            case VideoType_UP3D:
            case VideoType_VRUD3D:
                return GVRVideoSceneObject.GVRVideoType.VERTICAL_STEREO;
            default:
                return GVRVideoSceneObject.GVRVideoType.MONO;
        }
    }
}
