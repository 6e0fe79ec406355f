/*
 * Combines the request, image and device interfaces with playback, history and logging callbacks;
 * an implementation must provide every method, and any caller holding this type can use each of
 * those parts.
 */
package com.sohu.vr.daxiang.video.u3d.intf;

/**
 * Everything the Android side offers Unity in one interface: requests, images, volume, playing,
 * history and statistics. The newer presenters each take one part of it.
 */
public interface IAndroidView extends IHttpView, IImageView, IDeviceView {

    String parseVideoUrl(String m3u8, String videoId, boolean isLive);

    boolean playOnMobileNet();

    void updateHistoryProgress(String videoId, String listId, int progress);

    int getVideoHistory(String videoId);

    String getVideoSeriesHistoryId(String params, String[] histories);

    void onLogEvent(String event, String label, String objectId, long duration);

    void testAndroidEvent(String type, String jsonObject);
}
