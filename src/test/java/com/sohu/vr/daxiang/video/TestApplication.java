package com.sohu.vr.daxiang.video;

import com.facebook.soloader.SoLoader;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.server.StubServer;

/**
 * The host's part under Robolectric: Fresco's SoLoader has no native library dir here, and the
 * app's domains point at the stand-in server on this machine (started once per JVM).
 */
public class TestApplication extends MainApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        System.setProperty("daxiang.server", StubServer.get().url());
        super.onCreate();
    }
}
