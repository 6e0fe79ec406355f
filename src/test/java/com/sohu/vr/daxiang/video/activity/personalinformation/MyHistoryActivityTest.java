/*
 * Checks the watch history screen. Rows come either from playing a video in VideoPlayActivity for
 * simulated seconds or from writing progress straight through DbHandler; then MyHistoryActivity is
 * opened and its list read. History lives in GreenDao tables that are emptied before each test.
 * Progress is written off the main thread, so every write is followed by a poll until DbHandler
 * reports it. closeAll() destroys every activity that open() recorded.
 */
package com.sohu.vr.daxiang.video.activity.personalinformation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.TestApplication;
import com.sohu.vr.daxiang.video.db.GreenDaoUtils;
import com.sohu.vr.daxiang.video.handler.DbHandler;
import com.sohu.vr.daxiang.video.vrplayviewnohelmet.VideoPlayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.sohu.vr.daxiang.video.Screens.await;
import static com.sohu.vr.daxiang.video.Screens.settle;
import static com.sohu.vr.daxiang.video.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class MyHistoryActivityTest {

    /**
     * Controllers built through open(); closeAll() destroys the ones still alive.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @Before
    public void onWifiWithNoHistory() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // the database outlives a test in this JVM
        GreenDaoUtils.getDaoSession().getHistoryProgressDao().deleteAll();
        GreenDaoUtils.getDaoSession().getHistoryLatestTimeDao().deleteAll();
    }

    @After
    public void closeAll() {
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<? extends Activity> c : opened) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    private <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        settle();
        return c;
    }

    private MyHistoryActivity openHistory() {
        return open(MyHistoryActivity.class, null).get();
    }

    /** Plays the video in the player for that long (or to its end) and closes the player. */
    private void watch(String id, int seconds) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("feed_type", 0);
        intent.putExtra("format", "r3DLR");
        ActivityController<VideoPlayActivity> c = open(VideoPlayActivity.class, intent);
        // Advancing the main looper clock one simulated second at a time stands in for that much
        // playback.
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        settle();
        c.pause().stop().destroy();
        // Waits until the row is stored, so the next watch or the history screen does not race the
        // write.
        awaitHistory(id);
    }

    /** Saves progress as the player does, later than what was saved before. */
    private static void saved(String videoId, String setId, int progress, int duration) throws InterruptedException {
        // the newest first order goes by the time of saving
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A few real milliseconds also pass, so two saves in a row do not share a time whichever
        // clock the save reads.
        Thread.sleep(5);
        new DbHandler().updateHistoryProgress(videoId, setId, progress, duration);
        awaitHistory(videoId);
    }

    /** The progress is written off the main thread. */
    private static void awaitHistory(String videoId) {
        // getVideoHistory returns -1 while nothing is stored for the video, so the wait ends once
        // the write has landed.
        await("history of " + videoId, () -> new DbHandler().getVideoHistory(videoId) != -1);
    }

    private static RecyclerView list(Activity a) {
        return (RecyclerView) a.findViewById(R.id.recyclerView);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    @Test
    public void twoPlayedVideosAreListedNewestFirstOneFinishedOneWithItsProgress() {
        // v4 runs 30:30 (1830 s), so 183 s is 10%. v3 runs 10:15 (615 s), so 616 s passes its end
        // and reads as finished. v3 was watched last, so it is listed first.
        watch("v4", 183);
        watch("v3", 616);

        List<String> shown = texts(list(openHistory()));
        assertEquals(Arrays.asList(
                "Street Food Tour", "Night market stalls", "2D / 10:15", "已看完",
                "Morning Concert", "Strings in the park", "2D / 30:30", "观看至10%"), shown);
    }

    @Test
    public void aSeriesIsListedAsItsLastWatchedEpisode() throws Exception {
        // 183000 of 1830000 ms is 10%. A row whose progress carries a set id is headed by the set
        // rather than by the video's own title.
        saved("v4", "r1", 183000, 1830000);

        List<String> shown = texts(list(openHistory()));
        assertEquals(Arrays.asList("剧集", "Travel Diary 第2集", "One city an episode", "2D / 已更新2/4集", "观看至10%"), shown);
    }

    @Test
    public void aRowPlaysOnFromItsSavedPosition() {
        watch("v3", 30);
        MyHistoryActivity history = openHistory();
        // v3 is the only row; the player opened from its intent must show 00:30, the 30 s watched.
        list(history).getChildAt(0).performClick();

        Intent started = shadowOf(history).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), started.getComponent().getClassName());
        VideoPlayActivity player = open(VideoPlayActivity.class, started).get();
        assertEquals("00:30", ((TextView) player.findViewById(R.id.tv_position)).getText().toString());
    }

    @Test
    public void selectAllAndDeleteEmptyTheListAndItStaysEmptyWhenReopened() throws Exception {
        saved("v3", null, 30000, 615000);
        saved("v4", "r1", 60000, 1830000);
        ActivityController<MyHistoryActivity> c = open(MyHistoryActivity.class, null);
        MyHistoryActivity history = c.get();
        assertEquals(2, list(history).getChildCount());

        click(history, R.id.iv_garbage);
        click(history, R.id.tv_choose_all);
        // Child 1 is selected too, so select all ticks every row and not just the first.
        assertTrue(list(history).getChildAt(1).findViewById(R.id.select_icon).isSelected());
        click(history, R.id.delete_all);
        assertEquals(0, list(history).getChildCount());
        assertFalse(history.findViewById(R.id.layout_func_bottom).isShown());

        // The screen is destroyed first, and the deletion is awaited in the database because it is
        // written off the main thread. A fresh screen must then list nothing.
        c.pause().stop().destroy();
        await("deleted", () -> new DbHandler().getVideoHistory("v3") == -1 && new DbHandler().getVideoHistory("v4") == -1);
        assertEquals(0, list(openHistory()).getChildCount());
    }

    @Test
    public void selectModeTicksSelectAllWhenEveryRowIsTickedAndDeletesNothingUnticked() throws Exception {
        // v3 is saved last, so it is newest and becomes child 0. Its 30000 of 615000 ms is 4.88%,
        // shown as 4%, so the percentage is cut down, not rounded.
        saved("v13", null, 60000, 180000);
        saved("v3", null, 30000, 615000);
        MyHistoryActivity history = openHistory();
        click(history, R.id.iv_garbage);

        click(history, R.id.delete_all);
        // Delete with nothing ticked shows a toast and keeps select mode, so the bottom bar stays
        // shown.
        assertEquals("请至少选择一项", ShadowToast.getTextOfLatestToast());
        assertTrue(history.findViewById(R.id.layout_func_bottom).isShown());

        // Ticking both rows turns select all on, and unticking v3 turns it off again. The delete
        // below therefore removes only the still ticked v13 row.
        list(history).getChildAt(0).performClick();
        assertFalse(history.findViewById(R.id.tv_choose_all).isSelected());
        list(history).getChildAt(1).performClick();
        assertTrue(history.findViewById(R.id.tv_choose_all).isSelected());
        list(history).getChildAt(0).performClick();
        assertFalse(history.findViewById(R.id.tv_choose_all).isSelected());

        click(history, R.id.delete_all);
        assertEquals(Arrays.asList("Street Food Tour", "Night market stalls", "2D / 10:15", "观看至4%"), texts(list(history)));
    }
}
