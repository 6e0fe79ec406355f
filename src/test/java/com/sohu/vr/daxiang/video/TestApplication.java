package com.sohu.vr.daxiang.video;

import com.facebook.soloader.SoLoader;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.server.StubServer;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Map;

/**
 * The host's part under Robolectric: Fresco's SoLoader has no native library dir here, and the
 * app's domains point at the stand-in server on this machine (started once per JVM), and the
 * MediaPlayer knows the seed videos' media (their durations; preparing takes no time).
 */
public class TestApplication extends MainApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        System.setProperty("daxiang.server", StubServer.get().url());
        for (Map.Entry<String, Integer> media : StubServer.get().media().entrySet()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media.getKey()), new ShadowMediaPlayer.MediaInfo(media.getValue(), 0));
        }
        super.onCreate();
    }
}
