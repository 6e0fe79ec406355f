/*
 * Activity-level calls: startup scene JSON, analytics logging, test-event echoing and hiding the
 * splash.
 */
package com.sohu.vr.daxiang.video.u3d.intf;

public interface IActivityView {
    String getDefaultSceneInfo();

    void onLogEvent(String event, String label, String objectId, long duration);

    void testAndroidEvent(String event, String data);

    void endSplash();
}
