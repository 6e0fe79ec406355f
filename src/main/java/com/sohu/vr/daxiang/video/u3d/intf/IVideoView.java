/*
 * Video calls: local thumbnails, the DXPlayer, a mobile-network check and URL parsing; its
 * cancelHttpRequest matches IHttpView's, so one method serves both.
 */
package com.sohu.vr.daxiang.video.u3d.intf;

import com.sohu.dxvr.DXPlayer;

public interface IVideoView {
    void cancelHttpRequest(String tag);

    void getLocalVideoThumbnail(String u3dObject, String method, String thumbnail, String videoUri);

    DXPlayer getPlayer();

    boolean playOnMobileNet();

    String parseVideoUrl(String url, String format, boolean isLive);
}
