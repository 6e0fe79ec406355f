package com.sohu.vr.daxiang.video;

import com.facebook.soloader.SoLoader;
import com.liulishuo.filedownloader.FileDownloader;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.server.StubServer;

/**
 * The host's part under Robolectric: Fresco's SoLoader has no native library dir here, the
 * app's domains point at the stand-in server on this machine (started once per JVM), and
 * FileDownloader's callbacks don't wait for a clock that doesn't run.
 */
public class TestApplication extends MainApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        System.setProperty("daxiang.server", StubServer.get().url());
        super.onCreate();
        // FileDownloader hands its callbacks to the main thread 10 ms apart, and Robolectric's
        // main looper clock stands still: they are handed over at once here.
        FileDownloader.disableAvoidDropFrame();
    }
}
