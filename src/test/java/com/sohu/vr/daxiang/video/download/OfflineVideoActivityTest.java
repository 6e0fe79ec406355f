/*
 * Drives the download feature end to end under Robolectric: a download started from the player,
 * its progress and pause on the offline screen, the refusal on mobile data, deletion, and the
 * local tab fed from the media store. Robolectric only records started services, so
 * runStartedServices creates and runs them. Tests call it as the first term of each await
 * condition, so every check also delivers services started since the last one. Every activity is
 * recorded in opened so closeAll can tear it down, and clearDownloads runs before and after each
 * test.
 */
package com.sohu.vr.daxiang.video.download;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.liulishuo.filedownloader.FileDownloader;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.TestApplication;
import com.sohu.vr.daxiang.video.Util.FileUtils;
import com.sohu.vr.daxiang.video.db.GreenDaoUtils;
import com.sohu.vr.daxiang.video.db.model.DownloadInfo;
import com.sohu.vr.daxiang.video.download.fragment.BroadCastEvent;
import com.sohu.vr.daxiang.video.info.VideoInfo;
import com.sohu.vr.daxiang.video.service.MyDownloadService;
import com.sohu.vr.daxiang.video.vrplayviewnohelmet.VideoPlayActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.sohu.vr.daxiang.video.Screens.await;
import static com.sohu.vr.daxiang.video.Screens.settle;
import static com.sohu.vr.daxiang.video.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Downloads from the player, the offline screen's three tabs, and local videos. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class OfflineVideoActivityTest {

    /** The stand-in server's placeholder media file. */
    private static final long MEDIA_SIZE = 512 * 1024;

    /**
     * Every activity a test opened, through open or added by hand, so closeAll can destroy the
     * ones still alive.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    /**
     * One controller per service class name, so a later start of the same service reaches the
     * instance already created, as on a device.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Start id counter; it is incremented before use, so ids start at 1 and never repeat within a
     * test.
     */
    private int serviceStarts;

    @Before
    public void onWifiWithStorage() {
        // Wi-Fi by default; the mobile data test switches it itself.
        network(ConnectivityManager.TYPE_WIFI);
        // Downloads write to external storage; the permission test denies this again for itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Clears what an earlier test in this JVM may have left.
        clearDownloads();
        // as MainActivity does when the app starts
        RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), MyDownloadService.class));
        // Creating MyDownloadService here guarantees closeAll finds it in services.
        runStartedServices();
    }

    @After
    public void closeAll() {
        for (ActivityController<? extends Activity> c : opened) {
            // A test may have destroyed an activity itself; only those still alive go through
            // pause, stop and destroy.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        // FileDownloader's service stays: its connection lives as long as this JVM
        services.get(MyDownloadService.class.getName()).destroy();
        // Pausing every transfer keeps a running download from writing into the next test.
        FileDownloader.getImpl().pauseAll();
        clearDownloads();
    }

    /** The downloads and their rows outlive a test in this JVM (DownloadManager, the database). */
    private static void clearDownloads() {
        DownloadManager manager = DownloadManager.getInstance();
        // Iterates a copy, since removeDownload may change the manager's list while the loop walks
        // it.
        for (DownloadInfo info : new ArrayList<>(manager.getDownloadInfoList())) {
            manager.removeDownload(info);
        }
        for (DownloadInfo info : new ArrayList<>(manager.getFinishedInfoList())) {
            manager.removeFinishedVideo(info);
        }
        // deleteAll also drops rows the manager did not hold in either list.
        GreenDaoUtils.getDaoSession().getDownloadInfoDao().deleteAll();
    }

    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connected and available in both cases; only the network type differs between Wi-Fi and
        // mobile.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The host's part: runs the services the app started (created once, then each start). */
    @SuppressWarnings("unchecked")
    private boolean runStartedServices() {
        Intent intent;
        // Drains the queue of started services; a command that starts another service adds to the
        // queue, and this same loop picks it up.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> c = services.get(name);
            if (c == null) {
                try {
                    // The service is built and created only on its first start.
                    c = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
                services.put(name, c);
            }
            // withIntent makes the command see this start's intent, not the one the controller was
            // built with.
            c.withIntent(intent).startCommand(0, ++serviceStarts);
        }
        // Always true, so it can lead an await condition with && and run the services on every
        // evaluation.
        return true;
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup runs create, start and resume; settle then lets the first loads finish before the
        // test looks.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        settle();
        return c.get();
    }

    /** The offline screen on a page, as the notifications open it. */
    private OfflineVideoActivity offline(int page) {
        // The tests use page 1 for downloading, 2 for finished and 3 for local videos.
        return open(OfflineVideoActivity.class, new Intent(RuntimeEnvironment.getApplication(), OfflineVideoActivity.class)
                .putExtra("offline_page", page));
    }

    /** The player on the seed's "Alpine Lake" (v1), and its download button clicked. */
    private VideoPlayActivity clickDownloadInThePlayer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class);
        intent.putExtra("id", "v1");
        // feed_type 0 and format "VR" are the extras the player is opened with here.
        intent.putExtra("feed_type", 0);
        intent.putExtra("format", "VR");
        VideoPlayActivity player = open(VideoPlayActivity.class, intent);
        player.findViewById(R.id.download).performClick();
        // The download click starts a service, which runs only once this delivers it.
        runStartedServices();
        return player;
    }

    /** Where the download of "Alpine Lake" is kept. */
    private static File videoFile() {
        // The finished file lies in a folder named after the title, then "media", then the video
        // id with ".mp4".
        return new File(FileUtils.INSTANCE.getFileDirStr(), "daxiangvr/Alpine Lake/media/v1.mp4");
    }

    /** A click, and what it posts (ButterKnife takes a click only once the one before has settled). */
    private static void click(View view) {
        view.performClick();
        // Idling the main looper runs what the click posted before the next click comes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The notifications shown, as "title: text". */
    private static List<String> notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> shown = new ArrayList<>();
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            // Each entry is title, colon, text, e.g. "Alpine Lake: 512.0KB / 已完成" for the finished
            // download.
            shown.add(n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        return shown;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The first row of the offline list, or null. */
    private static View row(Activity a) {
        View list = a.findViewById(R.id.offline_list);
        // Null both when the list is empty and when it is not a ListView; the local tab puts a
        // RecyclerView under the same id.
        return list instanceof ListView && ((ListView) list).getChildCount() > 0 ? ((ListView) list).getChildAt(0) : null;
    }

    /** Shown while part of the file is in: "KB done/512.00KB", neither "0/" nor all of it. */
    private static boolean partway(View row) {
        String progress = text(row, R.id.tv_progress);
        // With MEDIA_SIZE 524288 bytes the total reads 512.00KB: "256.00/512.00KB" passes, while
        // "0/512.00KB" and "512.00/512.00KB" do not.
        return progress.endsWith("/512.00KB") && !progress.startsWith("0/") && !progress.startsWith("512.00/");
    }

    @Test
    public void aVideoDownloadedFromThePlayerShowsItsProgressThenIsListedAsFinished() {
        clickDownloadInThePlayer();
        OfflineVideoActivity offline = offline(1);
        // The row may show before any bytes arrive, so the wait lasts until a partial count shows.
        await("progress on the downloading tab", () -> runStartedServices() && row(offline) != null && partway(row(offline)));
        assertEquals("Alpine Lake", text(row(offline), R.id.tv_title));

        // The file shows at videoFile only once complete, as the pause test checks, so its full
        // length marks the end.
        await("the download", () -> runStartedServices() && videoFile().length() == MEDIA_SIZE);
        settle();
        // Switches the same screen to the finished tab.
        offline.findViewById(R.id.button_have_download).performClick();
        settle();
        assertEquals("Alpine Lake", text(row(offline), R.id.tv_title));
        // On the finished tab the speed field shows the file size, with one decimal where progress
        // shows two.
        assertEquals("512.0KB", text(row(offline), R.id.tv_speed));
        assertTrue(notifications().toString(), notifications().contains("Alpine Lake: 512.0KB / 已完成"));

        // and it plays from the file
        row(offline).performClick();
        Intent play = shadowOf(offline).getNextStartedActivity();
        assertTrue(play.getBooleanExtra("download_video", false));
        // The video URL handed to the player is the downloaded file's path.
        assertEquals(videoFile().getPath(), ((VideoInfo) play.getSerializableExtra("video_info")).getVideo().getVideoUrl());
        VideoPlayActivity player = open(VideoPlayActivity.class, play);
        // Two seconds of main looper time must show as 00:02 in the position label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("00:02", ((TextView) player.findViewById(R.id.tv_position)).getText().toString());
    }

    /** The progress the downloads report, and their pauses. */
    public static class Progress {
        /**
         * Each current value reported while STARTED, in order of arrival.
         */
        final List<Long> current = new ArrayList<>();
        int pauses;

        @Subscribe
        public void onEvent(BroadCastEvent event) {
            // Message "3" counts as progress only while the info is STARTED; message "4" counts as
            // a pause.
            if (event.getMsg().equals("3") && event.getDownloadInfo().getState() == DownloadState.STARTED) {
                current.add(event.getDownloadInfo().getCurrent());
            } else if (event.getMsg().equals("4")) {
                pauses++;
            }
        }
    }

    @Test
    public void aPausedDownloadStopsAndGoesOnFromWhereItWasWhenResumed() {
        Progress progress = new Progress();
        // Registered before the download starts so no report is missed; the finally block
        // unregisters it, since the default EventBus outlives this test.
        EventBus.getDefault().register(progress);
        try {
            clickDownloadInThePlayer();
            OfflineVideoActivity offline = offline(1);
            await("progress", () -> runStartedServices() && row(offline) != null && partway(row(offline)));
            // Clicking the downloading row pauses it.
            row(offline).performClick();
            await("the pause", () -> progress.pauses == 1);
            // Index 0 is the only download in the list.
            DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(0);
            assertEquals(DownloadState.STOPPED, info.getState());
            long paused = info.getCurrent();
            // The pause must fall strictly between 0 and 524288 bytes.
            assertTrue(paused > 0 && paused < MEDIA_SIZE);
            assertFalse(videoFile().exists());
            // The number of reports so far; the report at this index is the first one after the
            // resume.
            int seen = progress.current.size();

            // A second click on the same row resumes it.
            row(offline).performClick();
            await("the download", () -> runStartedServices() && videoFile().length() == MEDIA_SIZE);
            // The first report after the resume is not below the paused count, so the download
            // went on from there rather than from 0.
            assertTrue(progress.current.get(seen) >= paused);
        } finally {
            EventBus.getDefault().unregister(progress);
        }
    }

    @Test
    public void withMobileDataNotAllowedAndNoWifiTheDownloadWaitsForWifi() {
        // Set before the click so the player sees mobile data when it checks.
        network(ConnectivityManager.TYPE_MOBILE);
        clickDownloadInThePlayer();
        // the player asks first; the setting "continue on mobile data" is off
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(RuntimeEnvironment.getApplication().getString(R.string.warn_mobile_network)));
        // Confirming goes ahead, but the download itself is still refused.
        dialog.findViewById(R.id.btn_positive).performClick();
        // The download stays listed, in state ERROR.
        await("the download refused", () -> runStartedServices() && DownloadManager.getInstance().getDownloadListCount() == 1
                && DownloadManager.getInstance().getDownloadInfo(0).getState() == DownloadState.ERROR);
        assertFalse(videoFile().exists());
        // The refusal is told in the notification under the video's title.
        assertTrue(notifications().toString(), notifications().contains("Alpine Lake: " + RuntimeEnvironment.getApplication().getString(R.string.not_allow_mobile_download)));

        network(ConnectivityManager.TYPE_WIFI);
        // The app hears the switch to Wi-Fi only through this broadcast, which is what restarts
        // the waiting download.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await("the download on Wi-Fi", () -> runStartedServices() && videoFile().length() == MEDIA_SIZE);
    }

    @Test
    public void deletingAFinishedVideoRemovesItsFileAndItsRow() {
        clickDownloadInThePlayer();
        await("the download", () -> runStartedServices() && videoFile().length() == MEDIA_SIZE);
        settle();
        // Page 2 is the finished tab.
        OfflineVideoActivity offline = offline(2);
        assertEquals("Alpine Lake", text(row(offline), R.id.tv_title));

        // The garbage icon enters select mode; click idles between clicks as ButterKnife needs.
        click(offline.findViewById(R.id.iv_garbage));
        click(offline.findViewById(R.id.tv_choose_all));
        // The delete button counts the chosen rows over all rows: one of one.
        assertEquals("删除(1/1)", ((TextView) offline.findViewById(R.id.delete_all)).getText().toString());
        offline.findViewById(R.id.delete_all).performClick();
        // Both the database row and the list row must go.
        await("the row deleted", () -> GreenDaoUtils.getDaoSession().getDownloadInfoDao().count() == 0 && row(offline) == null);
        assertFalse(videoFile().exists());
    }

    private static final String ONE_PIXEL_PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    /** A video file placed on the phone, with its media store row and thumbnail. */
    private static File placeVideo(String title, int width, int height) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Movies/" + title + ".mp4");
        file.getParentFile().mkdirs();
        // 4096 zero bytes stand in for content; only the media store row drives what the tab
        // shows.
        Files.write(file.toPath(), new byte[4096]);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, file.getPath());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.TITLE, title);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.SIZE, file.length());
        // 60000 ms is the minute the player shows as 01:00.
        values.put(MediaStore.Video.Media.DURATION, 60000);
        // Width and height are given because the app chooses the format from the frame's
        // proportions.
        values.put(MediaStore.Video.Media.WIDTH, width);
        values.put(MediaStore.Video.Media.HEIGHT, height);
        // The inserted row's URI ends with its id, which the thumbnail row points at.
        long id = Long.parseLong(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values).getLastPathSegment());
        File thumb = new File(Environment.getExternalStorageDirectory(), "Movies/.thumbnails/" + title + ".png");
        thumb.getParentFile().mkdirs();
        Files.write(thumb.toPath(), Base64.getDecoder().decode(ONE_PIXEL_PNG));
        ContentValues thumbValues = new ContentValues();
        thumbValues.put(MediaStore.Video.Thumbnails.DATA, thumb.getPath());
        thumbValues.put(MediaStore.Video.Thumbnails.VIDEO_ID, id);
        // The thumbnail row is tied to the video by VIDEO_ID.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbValues);
        return file;
    }

    @Test
    public void theLocalTabListsAVideoOfTheMediaStoreFindsItByAWordAndPlaysIt() throws Exception {
        File harbour = placeVideo("Harbour Walk", 1920, 1080);
        // 3840 by 1920 is 2:1, unlike the 16:9 video, and serves as the video the search must
        // hide.
        placeVideo("Night Drive", 3840, 1920);
        OfflineVideoActivity offline = offline(3);
        List<String> shown = texts(offline.findViewById(R.id.offline_list));
        assertTrue(shown.toString(), shown.contains("Harbour Walk"));
        assertTrue(shown.toString(), shown.contains("Night Drive"));

        ((TextView) offline.findViewById(R.id.searhContent)).setText("harbour");
        settle();
        RecyclerView list = (RecyclerView) offline.findViewById(R.id.offline_list);
        // The search must narrow the list to the matching video only.
        shown = texts(list);
        assertTrue(shown.toString(), shown.contains("Harbour Walk"));
        assertFalse(shown.toString(), shown.contains("Night Drive"));

        list.getChildAt(0).findViewById(R.id.layout_item_root).performClick();
        Intent play = shadowOf(offline).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The local_video extra tells the player the source is a file on the phone.
        assertTrue(play.getBooleanExtra("local_video", false));
        // 16:9 is taken for a flat video
        assertEquals("r3DLR", play.getStringExtra("format"));
        VideoInfo video = (VideoInfo) play.getSerializableExtra("video_info");
        assertEquals(harbour.getPath(), video.getVideo().getVideoUrl());
        // the device's part: the media player knows the file, a minute long
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file://" + harbour.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        VideoPlayActivity player = open(VideoPlayActivity.class, play);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds of looper time give the position 00:02, and the 60000 ms from the media info
        // gives the duration 01:00.
        assertEquals("00:02", ((TextView) player.findViewById(R.id.tv_position)).getText().toString());
        assertEquals("01:00", ((TextView) player.findViewById(R.id.tv_duration)).getText().toString());
    }

    @Test
    public void aVideoWhoseRowHasNoDisplayNameIsListedToo() throws Exception {
        placeVideo("Harbour Walk", 1920, 1080);
        ContentValues noName = new ContentValues();
        noName.putNull(MediaStore.Video.Media.DISPLAY_NAME);
        // A null selection updates every row, clearing the display name of the only video.
        RuntimeEnvironment.getApplication().getContentResolver().update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, noName, null, null);
        List<String> shown = texts(offline(3).findViewById(R.id.offline_list));
        // With no display name the title still has to appear in the list.
        assertTrue(shown.toString(), shown.contains("Harbour Walk"));
    }

    @Test
    public void withoutTheStoragePermissionTheLocalTabOffersTheAppSettingsAndListsOnReturn() throws Exception {
        placeVideo("Harbour Walk", 1920, 1080);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Built by hand instead of through open, because the test later takes this controller
        // through a restart; adding it to opened lets closeAll still destroy it.
        ActivityController<OfflineVideoActivity> c = Robolectric.buildActivity(OfflineVideoActivity.class,
                new Intent().putExtra("offline_page", 3)).setup();
        opened.add(c);
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Without the permission the tab shows the storage warning dialog instead of a list.
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(c.get().getString(R.string.security_warning_write_external_storage)));
        dialog.findViewById(R.id.btn_positive).performClick();
        Intent settings = shadowOf(c.get()).getNextStartedActivity();
        // The positive button opens the app's details page in system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        // the user allows it there and comes back
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The return leg of the lifecycle; the list must load on coming back, not only on first
        // create.
        c.pause().stop().restart().start().resume();
        settle();
        // The video placed before the denial is listed once the permission is granted.
        assertTrue(texts(c.get().findViewById(R.id.offline_list)).contains("Harbour Walk"));
    }

    @Test
    public void deletingALocalVideoRemovesItsFileAndItsMediaEntry() throws Exception {
        File harbour = placeVideo("Harbour Walk", 1920, 1080);
        OfflineVideoActivity offline = offline(3);
        click(offline.findViewById(R.id.iv_garbage));
        ((RecyclerView) offline.findViewById(R.id.offline_list)).getChildAt(0).findViewById(R.id.layout_item_root).performClick();
        offline.findViewById(R.id.delete_all).performClick();
        settle();
        assertFalse(harbour.exists());
        // The media store must have no video rows left.
        try (Cursor cursor = offline.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertNotNull(cursor);
            assertEquals(0, cursor.getCount());
        }
        // The list must drop the deleted video as well.
        assertFalse(texts(offline.findViewById(R.id.offline_list)).contains("Harbour Walk"));
    }
}
