/*
 * Extends the HTTP response callbacks with progress reporting while an upload runs.
 */
package com.sohu.vr.daxiang.video.http.intf;

public interface IUploadListener extends IHttpResponseListener {

    void onProgress(long current, long total);
}
