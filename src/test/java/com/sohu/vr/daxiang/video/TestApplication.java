/*
 * Sets up the application under Robolectric so the app's screens run against StubServer and
 * shadowed media, storage and download machinery. attachBaseContext publishes the instance before
 * anything else runs. onCreate then grants permissions, mounts storage, points the
 * "daxiang.server" property at StubServer and gives ShadowMediaPlayer and
 * ShadowMediaMetadataRetriever every seed media url, all before the app's own onCreate runs;
 * afterwards it rebuilds Fresco without native code and registers DeviceMediaStore. The static
 * placed map, filled by placeVideo and read by seedOf, links files on storage back to their seed
 * urls so the media-info provider can answer for local copies. startService turns a recorded start
 * of FileDownloader's service into a created, started service.
 */
package com.sohu.vr.daxiang.video;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part under Robolectric: Fresco's SoLoader has no native library dir here, the
 * app's domains point at the stand-in server on this machine (started once per JVM), the
 * MediaPlayer knows the seed videos' media and their downloads (their durations; preparing takes
 * no time), the MediaMetadataRetriever their first frames, FileDownloader's callbacks don't wait
 * for a clock that doesn't run, the media store is the phone's (DeviceMediaStore), its storage
 * is mounted and has room, and the manifest's normal permissions are granted. Robolectric
 * connects a bound service only to the binder it is given, so FileDownloader's download service
 * is created here and its binder handed over.
 */
public class TestApplication extends MainApplication {

    /** The files that placeVideo put on the phone's storage, with their seed media urls. */
    private static final Map<String, String> placed = new ConcurrentHashMap<>();

    /**
     * Robolectric makes the manifest's receivers before onCreate (a phone makes one when its
     * broadcast comes), and JPushReceiver's constructor already needs MainApplication.getInstance().
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The field is written by reflection, so renaming MainApplication's instance field fails
        // here at run time rather than at compile time.
        ReflectionHelpers.setStaticField(MainApplication.class, "instance", this);
    }

    @Override
    public void onCreate() {
        // The manifest's normal permissions are granted at install (FileDownloader checks
        // ACCESS_NETWORK_STATE before a Wi-Fi-only download); the app asks for the dangerous ones.
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        // The phone's storage is mounted (the app keeps its folder there, downloads among them).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Set before super.onCreate so the app's own startup code already runs with SoLoader in
        // test mode.
        SoLoader.setInTestMode();
        // Set before super.onCreate so any read of "daxiang.server" during the app's startup sees
        // StubServer's url.
        System.setProperty("daxiang.server", StubServer.get().url());
        // Each entry is a seed url and its duration in milliseconds. The MediaInfo's second
        // argument, 0, is the preparation delay, which is why preparing takes no time.
        for (Map.Entry<String, Integer> media : StubServer.get().media().entrySet()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media.getKey()), new ShadowMediaPlayer.MediaInfo(media.getValue(), 0));
            // The retriever gets the same url's first frame and duration, so thumbnails and
            // lengths agree with the player.
            knowFrame(media.getKey(), media.getValue());
        }
        // and their copies on the phone's storage (seedOf)
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // The string the player was given is read out of Robolectric's DataSource by
            // reflection.
            String uri = ReflectionHelpers.getField(source, "dataSource");
            String seed = uri.startsWith("file://") ? seedOf(uri.substring("file://".length())) : null;
            // The copy reuses its seed's duration; a null result leaves the source without media
            // info.
            return seed == null ? null : new ShadowMediaPlayer.MediaInfo(StubServer.get().media().get(seed), 0);
        });
        // Runs only after the shadows are primed, so anything the app plays or probes during
        // startup already finds its media.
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
        // Registered under MediaStore.AUTHORITY, so the app's MediaStore queries reach
        // DeviceMediaStore instead of an empty provider.
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        // The phone's storage has room (FileDownloader looks before it writes): 2 GB free of 4.
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
    }

    /**
     * The seed media url whose copy the file at path is, or null: a download's path ends with the
     * seed's "/media/NAME" (file://.../media/v1.mp4 is the seed's .../media/v1.mp4), a placed
     * file's seed is kept by placeVideo.
     */
    static String seedOf(String path) {
        // Placed files are checked first, because a placed file's name need not end in its seed's
        // "/media/NAME".
        if (placed.containsKey(path)) {
            return placed.get(path);
        }
        for (String url : StubServer.get().media().keySet()) {
            if (path.endsWith(url.substring(url.lastIndexOf("/media/")))) {
                return url;
            }
        }
        return null;
    }

    /**
     * Puts a video file on the phone's storage, at relativePath under the external storage
     * directory: a copy of the seed media that the stand-in server serves as /media/seedName
     * (e.g. "v1.mp4"), and the media scanner scans it. Returns the file's path.
     */
    public static String placeVideo(String relativePath, String seedName) {
        // The url is built the way the server keys its media, so an unknown seedName fails at the
        // check below before any file is written.
        String seed = StubServer.get().url() + "/media/" + seedName;
        if (!StubServer.get().media().containsKey(seed)) {
            throw new IllegalArgumentException("no seed media " + seedName);
        }
        // Resolved under the shadowed external storage directory, so each test gets its own
        // storage.
        File file = new File(Environment.getExternalStorageDirectory(), relativePath);
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(seed).openStream()) {
            // REPLACE_EXISTING lets the same path be placed twice; without it the second copy
            // would throw FileAlreadyExistsException.
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            // Wrapped so that callers in tests need not declare IOException.
            throw new UncheckedIOException(e);
        }
        // Recorded only after the copy succeeds and keyed by getPath, so seedOf finds the seed
        // only for that exact path string.
        placed.put(file.getPath(), seed);
        // The static method reaches the app through getInstance, which attachBaseContext set. Null
        // mime types and no callback: nothing waits for the scan.
        MediaScannerConnection.scanFile(getInstance(), new String[]{file.getPath()}, null, null);
        return file.getPath();
    }

    /**
     * The phone's MediaMetadataRetriever knows the media at source as a seed video: its first
     * frame (a small solid-colour picture) and its duration.
     */
    static void knowFrame(String source, int duration) {
        // A 160×90 picture (16:9) filled with dark grey.
        Bitmap frame = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.DKGRAY);
        // The frame is registered at time 0 of the source.
        ShadowMediaMetadataRetriever.addFrame(source, 0, frame);
        // Durations are stored as decimal strings, the form in which METADATA_KEY_DURATION values
        // are read back.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(duration));
    }

    /**
     * The phone runs FileDownloader's download service (in the app's own process) when the app
     * starts it; Robolectric only records the start.
     */
    @Override
    public ComponentName startService(final Intent service) {
        // super only records the start; a null name means the intent resolved to no service.
        ComponentName name = super.startService(service);
        // Only FileDownloader's shared main-process service is run; any other start stays merely
        // recorded.
        if (name != null && name.getClassName().equals(FileDownloadService.SharedMainProcessService.class.getName())) {
            // Pops the recorded start, so a test's own getNextStartedService checks don't see this
            // one.
            shadowOf(this).getNextStartedService();
            // Posted rather than run inline, so the service is created after startService has
            // returned, as on a phone.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Each start builds a new service instance, creates it and delivers the intent
                    // with flags 0 and startId 1.
                    Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, service).create().startCommand(0, 1);
                }
            });
        }
        return name;
    }
}
