/*
 * Robolectric tests of VideoPlayActivity, opened either by the intents a feed item starts or by
 * clicking through MainActivity's recommend tab. Each test starts on a reported Wi-Fi connection
 * with the history-progress and latest-time tables emptied. open() records every controller it
 * builds, and play() moves the main looper's clock so playback advances. The assertions rest on
 * fixed content from the seed: titles, durations, counts, statuses and series ids. closeAll
 * restores that seed on StubServer after each test, together with logins and marks, and saved
 * progress is read back through DbHandler once waitForHistory has seen it written.
 */
package com.sohu.vr.daxiang.video.vrplayviewnohelmet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.TestApplication;
import com.sohu.vr.daxiang.video.Util.CommonUtils;
import com.sohu.vr.daxiang.video.activity.main.MainActivity;
import com.sohu.vr.daxiang.video.custom.view.SettingControlBar;
import com.sohu.vr.daxiang.video.db.GreenDaoUtils;
import com.sohu.vr.daxiang.video.handler.DbHandler;
import com.sohu.vr.daxiang.video.server.StubServer;
import com.sohu.vr.daxiang.video.u3d.activity.HomeActivity;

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

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.sohu.vr.daxiang.video.Screens.settle;
import static com.sohu.vr.daxiang.video.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class VideoPlayActivityTest {

    /**
     * Every controller open() built, in order; tests that destroy one themselves use get(0), and
     * closeAll skips those already destroyed.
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
        // runs what is still queued, such as ButterKnife's (static) re-enabling of clicks
        shadowOf(Looper.getMainLooper()).idle();
        // The guard skips controllers a test already destroyed itself, as the progress tests do
        // before reopening a video.
        for (ActivityController<? extends Activity> c : opened) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        // get() starts the server on first use; reset() rebuilds its state from the seed file,
        // dropping the logins, likes, collections, codes, reports and events a test left behind.
        StubServer.get().reset();
    }

    /** The intent VideoItemUtils.goVideoInfoActivity starts. */
    private static Intent video(String id, String format) {
        // A single video is opened by id with feed_type 0; format is passed through as given, such
        // as r3DLR or LR3D.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("feed_type", 0);
        intent.putExtra("format", format);
        return intent;
    }

    /** The intent VideoItemUtils.goVideoSeries starts. */
    private static Intent series(String setId, String format) {
        // A series is opened by set_id with feed_type 4 and the event label banner, with no video
        // id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class);
        intent.putExtra("set_id", setId);
        intent.putExtra("feed_type", 4);
        intent.putExtra("event_label", "banner");
        intent.putExtra("format", format);
        return intent;
    }

    private <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        // The controller is recorded before settle(), so teardown still covers it if settling
        // throws.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        settle();
        return c;
    }

    private VideoPlayActivity open(Intent intent) {
        return open(VideoPlayActivity.class, intent).get();
    }

    /** Lets the phone's clock run, a second at a time. */
    private static void play(int seconds) {
        // The clock moves in one-second steps, one idleFor call each, and settle() runs once at
        // the end; play(3) is what makes the position read 00:03.
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        settle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Signs in the way the app keeps a login: the seed user's token and usrInfo. */
    private static void signIn() throws Exception {
        // Reads the seed file raw, relative to the working directory, and keeps only the token and
        // usrInfo of the first user. StubServer's State registers the tokens that seed users
        // carry, so this token counts as signed in there without a login call.
        JsonObject user = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonArray("users").get(0).getAsJsonObject();
        JsonObject login = new JsonObject();
        login.add("token", user.get("token"));
        login.add("usrInfo", user.get("usrInfo"));
        CommonUtils.saveLoginInfo(login.toString());
    }

    /** Clicks the picture of the recommend tab's video with that title, and opens what it starts. */
    private VideoPlayActivity openFromRecommendTab(String title) {
        MainActivity main = open(MainActivity.class, null).get();
        // Switches to the recommend tab; its list is then looked up inside layout_recommend_list.
        main.findViewById(R.id.linear_recommand).performClick();
        settle();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.layout_recommend_list).findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // scrollToPosition takes effect at the next layout, so the list is measured and laid
            // out at its own size before the holder for i is looked up; a holder that is still
            // null is passed over.
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && texts(holder.itemView).contains(title)) {
                // The click goes to the item's layout_container, and the loop stops at the first
                // matching item.
                holder.itemView.findViewById(R.id.layout_container).performClick();
                break;
            }
        }
        // the main screen asks for the storage permission first
        Intent started = shadowOf(main).getNextStartedActivity();
        // Intents without a component, such as the permission request, are dropped until one names
        // an activity; null means nothing else was started.
        while (started != null && started.getComponent() == null) {
            started = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull("nothing started for " + title, started);
        assertEquals(VideoPlayActivity.class.getName(), started.getComponent().getClassName());
        // The player is opened from the very intent the click started, so its extras are the
        // tab's, not ones built here.
        return open(started);
    }

    @Test
    public void flatVideoFromTheRecommendTabPlaysWithTitleDescriptionAndGuessYouLike() {
        VideoPlayActivity a = openFromRecommendTab("Street Food Tour");
        // After three seconds the position reads 00:03, while the duration 10:15 is 615 seconds.
        play(3);
        assertEquals("00:03", text(a, R.id.tv_position));
        assertEquals("10:15", text(a, R.id.tv_duration));
        a.findViewById(R.id.tv_title).performClick();
        List<String> shown = texts(a.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Street Food Tour"));
        assertTrue(shown.toString(), shown.contains("A walk through a night market, stall by stall."));
        assertTrue(shown.toString(), shown.contains("Alpine Lake"));
        assertTrue(shown.toString(), shown.contains("Travel Diary"));
    }

    @Test
    public void videoFrom360OpensTheSphereView() {
        VideoPlayActivity a = openFromRecommendTab("Alpine Lake");
        // The 360 format is drawn on a GLSurfaceView, and the reset button is shown.
        assertTrue(a.findViewById(R.id.surface_video) instanceof GLSurfaceView);
        assertTrue(a.findViewById(R.id.iv_reset).isShown());
        play(2);
        assertEquals("00:02", text(a, R.id.tv_position));
    }

    @Test
    public void praiseAndCollectTurnOnAndStayOnWhenOpenedAgain() throws Exception {
        // Praise and collect are done signed in. The count goes from 45 to 46 because StubServer's
        // video info adds one to the seed count for each user whose likes hold the video.
        signIn();
        VideoPlayActivity a = open(video("v3", "r3DLR"));
        assertEquals("45", text(a, R.id.tv_praise_count));
        a.findViewById(R.id.layout_praise).performClick();
        settle();
        a.findViewById(R.id.collect).performClick();
        settle();
        assertTrue(a.findViewById(R.id.praise).isSelected());
        assertTrue(a.findViewById(R.id.collect).isSelected());
        assertEquals("46", text(a, R.id.tv_praise_count));
        // Destroying the first player before reopening shows that both marks and the count come
        // back from outside that activity.
        opened.get(0).pause().stop().destroy();

        VideoPlayActivity again = open(video("v3", "r3DLR"));
        assertTrue(again.findViewById(R.id.praise).isSelected());
        assertTrue(again.findViewById(R.id.collect).isSelected());
        assertEquals("46", text(again, R.id.tv_praise_count));
    }

    @Test
    public void threeDimensionVideoShowsItsThumbnailAndTheGlassButton() {
        VideoPlayActivity a = open(video("v5", "LR3D"));
        // For LR3D the thumbnail and the glass button are shown, and the button starts
        // HomeActivity with the id as videoID.
        assertTrue(a.findViewById(R.id.iv_thumbnail).isShown());
        assertTrue(a.findViewById(R.id.img_play_with_glass).isShown());
        assertTrue(texts(a.getWindow().getDecorView()).contains("Ocean Reef"));
        a.findViewById(R.id.img_play_with_glass).performClick();
        Intent glass = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), glass.getComponent().getClassName());
        assertEquals("v5", glass.getStringExtra("videoID"));
    }

    @Test
    public void seriesShowsItsEpisodesAndTheEpisodePanel() {
        VideoPlayActivity a = open(series("r1", "r3DLR"));
        List<String> shown = texts(a.findViewById(R.id.layout_video_detail));
        assertTrue(shown.toString(), shown.contains("Street Food Tour"));
        assertTrue(shown.toString(), shown.contains("已更新2/4集"));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("1", "2")));
        // The episode panel stays hidden until tv_current_Episode is clicked.
        assertFalse(a.findViewById(R.id.layout_serial_choose).isShown());

        a.findViewById(R.id.tv_current_Episode).performClick();
        // One second lets the panel come in. A translationY of 0 on the list's parent means it
        // rests at its laid-out place, and two children match the two episodes shown.
        play(1);
        View panel = a.findViewById(R.id.layout_serial_choose);
        assertTrue(panel.isShown());
        assertEquals(0f, ((View) a.findViewById(R.id.recyclerView_episodes).getParent()).getTranslationY(), 0f);
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.recyclerView_episodes)).getChildCount());
    }

    @Test
    public void endOfAFullScreenVideoShowsThePauseViewWithTheNextItems() {
        Intent intent = video("v3", "r3DLR");
        intent.putExtra("full_screen", true);
        VideoPlayActivity a = open(intent);
        // 616 one-second steps run past the end of a 10:15 (615 s) video, so the end-of-video
        // pause view is expected.
        play(616);
        // The pause view is the first child of layout_share and lists the next items by title.
        View pause = ((ViewGroup) a.findViewById(R.id.layout_share)).getChildAt(0);
        assertTrue(pause.isShown());
        List<String> shown = texts(pause);
        assertTrue(shown.toString(), shown.contains("Street Food Tour"));
        assertTrue(shown.toString(), shown.contains("Alpine Lake"));

        RecyclerView next = (RecyclerView) pause.findViewById(R.id.recyclerView_recommend);
        // StubServer's recommend answers the homepage's videos and series minus the one playing,
        // at most six, so the first item leads to v1. The started intent keeps full screen, and
        // the pause view goes away.
        next.getChildAt(0).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals("v1", started.getStringExtra("id"));
        assertTrue(started.getBooleanExtra("full_screen", false));
        assertFalse(pause.isShown());
    }

    @Test
    public void reopeningAVideoResumesFromItsSavedProgress() {
        VideoPlayActivity a = open(video("v3", "r3DLR"));
        // Eight seconds are played, then the player is backed out of and destroyed so the progress
        // is saved. The reopened player must read 00:08, and the seek bar, in milliseconds, at
        // least 8000.
        play(8);
        a.onBackPressed();
        assertTrue(a.isFinishing());
        opened.get(0).pause().stop().destroy();
        waitForHistory("v3");

        VideoPlayActivity again = open(video("v3", "r3DLR"));
        assertEquals("00:08", text(again, R.id.tv_position));
        assertTrue(((SeekBar) again.findViewById(R.id.seek_bar)).getProgress() >= 8000);
    }

    @Test
    public void videoWhoseStatusIsNotZeroShowsItsToastAndDoesNotPlay() {
        VideoPlayActivity a = open(video("v13", "r3DLR"));
        // StubServer's status call answers 0 unless the seed's videoStatus lists the id, so v13
        // must be listed there. The player toasts instead of playing: after three seconds the
        // duration still reads 00:00 and img_play is not selected.
        assertTrue(ShadowToast.showedToast("视频源已删除"));
        play(3);
        assertEquals("00:00", text(a, R.id.tv_duration));
        assertFalse(a.findViewById(R.id.img_play).isSelected());
    }

    @Test
    public void aFinishedVideoStartsAgainFromTheBeginning() {
        VideoPlayActivity a = open(video("v3", "r3DLR"));
        // Playing past the end before saving means the reopened video starts at 00:00, not at the
        // saved end.
        play(616);
        opened.get(0).pause().stop().destroy();
        waitForHistory("v3");

        VideoPlayActivity again = open(video("v3", "r3DLR"));
        assertEquals("00:00", text(again, R.id.tv_position));
    }

    @Test
    public void aSeriesEpisodeEndingInPortraitPlaysTheNextOneAndTheSeriesKeepsItsPlace() {
        ActivityController<VideoPlayActivity> c = open(VideoPlayActivity.class, series("r1", "r3DLR"));
        play(616);
        // At the first episode's end the player starts the next one: set_index 1 is the second
        // episode, counted from 0, in the same series and format.
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(1, next.getIntExtra("set_index", -1));
        assertEquals("r1", next.getStringExtra("set_id"));
        assertEquals("r3DLR", next.getStringExtra("format"));

        // The next intent goes to the same activity through newIntent between pause and resume,
        // not to a second player.
        c.pause().newIntent(next).resume();
        settle();
        assertTrue(texts(c.get().findViewById(R.id.layout_video_detail)).contains("Morning Concert"));
        play(5);
        // Only a pause comes before the wait, so the series history is written without the
        // activity being destroyed.
        c.pause();
        waitForHistory("v4");
        // The series keeps its place: of its episode ids v3 and v4, the history names v4, the one
        // last played.
        assertEquals("v4", new DbHandler().getVideoSeriesHistoryId("r1", new String[]{"v3", "v4"}));
    }

    @Test
    public void sharingPausesThePlayerUntilTheShareIsDone() {
        VideoPlayActivity a = open(video("v3", "r3DLR"));
        // img_play selected marks playing here. It is selected on open, cleared once share is
        // clicked, and set again after the wechat button closes the share popup.
        assertTrue(a.findViewById(R.id.img_play).isSelected());
        a.findViewById(R.id.img_share).performClick();
        settle();
        assertFalse(a.findViewById(R.id.img_play).isSelected());

        // The share sheet is found as the latest popup window the application shadow recorded.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.wechat).performClick();
        settle();
        assertFalse(share.isShowing());
        assertTrue(a.findViewById(R.id.img_play).isSelected());
    }

    @Test
    public void draggingUpAndDownSetsBrightnessOnTheLeftAndVolumeOnTheRight() {
        VideoPlayActivity a = open(video("v3", "r3DLR"));
        View player = a.findViewById(R.id.layout_container);
        SettingControlBar brightness = (SettingControlBar) ((ViewGroup) a.findViewById(R.id.layout_player)).getChildAt(1);
        SettingControlBar volume = (SettingControlBar) ((ViewGroup) a.findViewById(R.id.layout_player)).getChildAt(2);
        AudioManager audio = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
        // Starting from 0, the upward drag of half the range must end at half the maximum, with
        // integer division as the assertion does it.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        // the first-open guide covers the player until it is tapped away
        a.findViewById(R.id.cover_layout).performClick();
        play(1);

        // the 16:9 player is 320 x 180 here: a drag of 60 is half of the range (two thirds of 180);
        // the drags stay clear of the control bars
        drag(player, 40, 60, 120);
        assertEquals(0.5f, a.getWindow().getAttributes().screenBrightness, 0.01f);
        assertTrue(brightness.isShown());
        assertEquals(10, brightness.getCurrentCount());
        // Four more seconds let the brightness bar hide on its own; the volume drag then shows
        // only the volume bar.
        play(4);
        assertFalse(brightness.isShown());

        drag(player, 230, 120, 60);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(volume.isShown());
        assertFalse(brightness.isShown());
    }

    private static void drag(View v, float x, float fromY, float toY) {
        // All three events share the down time t and come 50 ms apart, in the view's own
        // coordinates; the final 0 is the meta state.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, toY, 0));
    }

    /** The progress is written off the main thread. */
    private static void waitForHistory(String videoId) {
        // Polls for up to five seconds of wall-clock time while getVideoHistory answers -1,
        // settling each pass. On timeout it returns quietly, and the next assertions fail instead.
        long end = System.currentTimeMillis() + 5000;
        while (new DbHandler().getVideoHistory(videoId) == -1 && System.currentTimeMillis() < end) {
            settle();
        }
    }
}
