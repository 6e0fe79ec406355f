package com.sohu.vr.daxiang.video;

import android.content.Context;
import android.content.Intent;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.soloader.SoLoader;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.sohu.vr.daxiang.video.Util.CommonUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.server.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part under Robolectric: Fresco's SoLoader has no native library dir here, the
 * app's domains point at the stand-in server on this machine (started once per JVM), the
 * MediaPlayer knows the seed videos' media (their durations; preparing takes no time), and
 * FileDownloader's callbacks don't wait for a clock that doesn't run. Robolectric connects a
 * bound service only to the binder it is given, so FileDownloader's download service is created
 * here and its binder handed over.
 */
public class TestApplication extends MainApplication {

    /**
     * Robolectric makes the manifest's receivers before onCreate (a phone makes one when its
     * broadcast comes), and JPushReceiver's constructor already needs MainApplication.getInstance().
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        ReflectionHelpers.setStaticField(MainApplication.class, "instance", this);
    }

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        System.setProperty("daxiang.server", StubServer.get().url());
        for (Map.Entry<String, Integer> media : StubServer.get().media().entrySet()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media.getKey()), new ShadowMediaPlayer.MediaInfo(media.getValue(), 0));
        }
        super.onCreate();
        // Nor any of Fresco's native code: its pipeline is set up again, with the app's disk
        // cache, on its Java parts (pictures in Java buffers, the Java transcoder).
        Fresco.shutDown();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMainDiskCacheConfig(DiskCacheConfig.newBuilder(this)
                        .setBaseDirectoryPath(new File(CommonUtils.DaxiangVrDir))
                        .setBaseDirectoryName("fresco")
                        .build())
                .experiment().setNativeCodeDisabled(true)
                .build());
        // FileDownloader hands its callbacks to the main thread 10 ms apart, and Robolectric's
        // main looper clock stands still: they are handed over at once here.
        FileDownloader.disableAvoidDropFrame();
        Intent download = new Intent(this, FileDownloadService.SeparateProcessService.class);
        shadowOf(this).setComponentNameAndServiceForBindService(download.getComponent(),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class, download).create().get().onBind(download));
    }
}
