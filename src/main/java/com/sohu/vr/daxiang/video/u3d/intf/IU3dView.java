/*
 * The core bridge contract and the shared constants: the default Unity callback target, the
 * network-state and event names sent to it, the scene names, and the keys used both as intent
 * extras and as JSON keys of the startup scene info.
 */
package com.sohu.vr.daxiang.video.u3d.intf;

public interface IU3dView {
    String U3D_OBJECT = "InterfaceObject";
    String U3D_METHOD = "AndroidCallback";
    String NET_STATE_WIFI = "WIFI";
    String NET_STATE_MOBILE = "MOBILE";
    String NET_STATE_UNAVAILABLE = "NETWORK_UNAVAILABLE";

    boolean isActive();

    String EVENT_SHOW_MSG = "show_msg";
    String EVENT_NET_CHANGE = "net_Change";

    void sendU3dEvent(String event, String data);

    void onHttpResponse(String u3dObject, String method, String responseJson);

    void onImageResponse(String u3dObject, String method, String responseJson);

    String SCENE_VIDEO = "VideoScene";
    String SCENE_MOVIEUI = "MovieUI_DX";

    String KEY_SCENE = "scene";

    String KEY_FEED_TYPE = "feedType";
    String KEY_VIDEO_ID = "videoID";
    String KEY_LABEL = "label";
    String KEY_DEFAULT_PLAY_VIDEO_INDEX = "defaultPlayVideoIndex";
    String KEY_PLAYER_ONLY = "playerOnly";
    String KEY_VIDEO_ITEM = "videoItem";
}
