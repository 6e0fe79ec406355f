package com.sohu.vr.daxiang.video;

import android.content.ComponentName;
import android.content.Intent;

import com.facebook.soloader.SoLoader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.server.StubServer;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part under Robolectric: Fresco's SoLoader has no native library dir here, and the
 * app's domains point at the stand-in server on this machine (started once per JVM).
 * Robolectric connects a bound service only to the binder it is given, so FileDownloader's
 * download service is created here and its binder handed over.
 */
public class TestApplication extends MainApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        System.setProperty("daxiang.server", StubServer.get().url());
        super.onCreate();
        Intent download = new Intent(this, FileDownloadService.SeparateProcessService.class);
        shadowOf(this).setComponentNameAndServiceForBindService(download.getComponent(),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class, download).create().get().onBind(download));
    }
}
