/*
 * Starts HTTP requests that carry a target object and method, and cancels requests by tag.
 */
package com.sohu.vr.daxiang.video.u3d.intf;

public interface IHttpView {
    void httpRequest(String u3dObject, String method, String requestJson);

    void cancelHttpRequest(String tag);
}
