/*
 * Requests an image by URL and suffix for a named target object and method.
 */
package com.sohu.vr.daxiang.video.u3d.intf;

public interface IImageView {
    void imageRequest(String u3dObject, String method, String url, String suffix);
}
