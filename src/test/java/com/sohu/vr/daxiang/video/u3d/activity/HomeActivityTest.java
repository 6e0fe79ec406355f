/*
 * Drives HomeActivity, the Android side of a Unity home scene, by calling the methods Unity calls
 * by name and reading what the activity sends back through UnityPlayer.SENT_MESSAGES. Each entry
 * in that list is an object name, a method name and a JSON message. Answers come from background
 * work, so sent() runs settle() in a loop until a matching message appears or 10 s pass; count()
 * only reads the list and does not wait. The tests cover the starting scene, proxied server and
 * history requests, images and thumbnails, player events, connectivity events and the back key.
 */
package com.sohu.vr.daxiang.video.u3d.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;

import com.sohu.dxvr.DXPlayer;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.TestApplication;
import com.sohu.vr.daxiang.video.Util.BitmapUtils;
import com.sohu.vr.daxiang.video.activity.main.MainActivity;
import com.sohu.vr.daxiang.video.activity.video.VideoUtils;
import com.sohu.vr.daxiang.video.db.GreenDaoUtils;
import com.sohu.vr.daxiang.video.info.VideoInfo;
import com.sohu.vr.daxiang.video.info.base.Video;
import com.sohu.vr.daxiang.video.server.StubServer;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.sohu.vr.daxiang.video.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Unity home: what Unity's calls by name get back, and what is sent to Unity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class HomeActivityTest {

    @Before
    public void clearMessages() {
        // The list is static, so leftovers from an earlier test would let sent() return a stale
        // answer and would inflate count().
        UnityPlayer.SENT_MESSAGES.clear();
    }

    /**
     * setup() runs the activity up to resumed and visible, and settle() then runs the work that
     * start queued.
     */
    private HomeActivity open(Intent intent) {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private HomeActivity open() {
        return open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
    }

    /** The last message sent to object.method, as JSON; waits for one while background work goes on. */
    private static JSONObject sent(String object, String method) throws Exception {
        // Waits at most 10000 ms; if time runs out, the assertNotNull below fails and names the
        // object and method.
        long end = System.currentTimeMillis() + 10000;
        while (count(object, method) == 0 && System.currentTimeMillis() < end) {
            settle();
        }
        String message = null;
        // The loop reads a copy because background work may add messages meanwhile; the last
        // matching entry wins, so the newest answer is returned.
        for (String[] m : new ArrayList<>(UnityPlayer.SENT_MESSAGES)) {
            if (m[0].equals(object) && m[1].equals(method)) {
                message = m[2];
            }
        }
        assertNotNull("nothing sent to " + object + "." + method, message);
        return new JSONObject(message);
    }

    private static int count(String object, String method) {
        int n = 0;
        for (String[] m : new ArrayList<>(UnityPlayer.SENT_MESSAGES)) {
            if (m[0].equals(object) && m[1].equals(method)) {
                n++;
            }
        }
        return n;
    }

    /**
     * Asks the activity to send its answer to Catalog.OnResponse, then waits for that message and
     * returns it as JSON.
     */
    private static JSONObject request(HomeActivity activity, String requestJson) throws Exception {
        activity.httpRequest("Catalog", "OnResponse", requestJson);
        return sent("Catalog", "OnResponse");
    }

    @Test
    public void recommendTabUnityIconOpensTheHomeScene() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(R.id.linear_recommand).performClick();
        settle();
        // The Unity icon is clicked only after the switch to the recommend tab has settled.
        main.findViewById(R.id.iv_unity).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());

        HomeActivity home = open(started);
        // When opened from the icon, the default scene info names the scene "MovieUI_DX".
        assertEquals("MovieUI_DX", new JSONObject(home.getDefaultSceneInfo()).getString("scene"));
    }

    @Test
    public void playWithGlassOpensTheVideoSceneWithItsList() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Video video = new Video();
        video.setId("v1");
        video.setVideoTitle("Alpine Lake");
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setVideo(video);
        List<VideoInfo> list = new ArrayList<>();
        list.add(videoInfo);
        // playWithGlass is expected to start HomeActivity; the next started Intent is opened
        // below, and its scene info must hold the id "v1" and the one-item list given here.
        VideoUtils.playWithGlass(main, 0, "v1", list, 0, "none", 1);

        JSONObject scene = new JSONObject(open(shadowOf(main).getNextStartedActivity()).getDefaultSceneInfo());
        assertEquals("VideoScene", scene.getString("scene"));
        assertEquals("v1", scene.getString("videoID"));
        assertEquals(1, scene.getInt("playerOnly"));
        JSONArray items = scene.getJSONArray("videoItem");
        assertEquals(1, items.length());
        assertEquals("Alpine Lake", items.getJSONObject(0).getJSONObject("video").getString("videoTitle"));
    }

    @Test
    public void homePageRequestSendsTheSeedHomeFeed() throws Exception {
        // The request names the path, a tag and an offset; the answer repeats the path with
        // result_code "0" and carries the seed feed of 10 items.
        JSONObject answer = request(open(), "{\"request\":\"/u3d/homePage\",\"tag\":\"home\",\"param\":{\"offset\":\"0\"}}");
        assertEquals("0", answer.getString("result_code"));
        assertEquals("/u3d/homePage", answer.getString("request"));
        JSONArray feeds = answer.getJSONObject("data").getJSONArray("feedStream");
        assertEquals(10, feeds.length());
        assertEquals("Alpine Lake", feeds.getJSONObject(0).getJSONObject("content").getJSONObject("video").getString("videoTitle"));
    }

    @Test
    public void historyListRequestSendsTheWatchedVideos() throws Exception {
        // the database outlives a test in this JVM
        GreenDaoUtils.getDaoSession().getHistoryProgressDao().deleteAll();
        GreenDaoUtils.getDaoSession().getHistoryLatestTimeDao().deleteAll();
        HomeActivity activity = open();
        // This records position 30000 ms of 120000 ms for v2, which is 25%, and the progress
        // string must contain that value; the record is written in the background, so the loop
        // checks getVideoHistory every 20 ms for up to 10 s until it stops being negative.
        activity.updateHistoryProgress("v2", null, 30000, 120000);
        long end = System.currentTimeMillis() + 10000;
        while (activity.getVideoHistory("v2") < 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }

        JSONObject answer = request(activity, "{\"request\":\"/u3d/history/list\"}");
        assertEquals("0", answer.getString("result_code"));
        JSONArray feeds = answer.getJSONObject("data").getJSONArray("feedStream");
        assertEquals(1, feeds.length());
        // In a history item, the video's id sits under video.video.id.
        assertEquals("v2", feeds.getJSONObject(0).getJSONObject("video").getJSONObject("video").getString("id"));
        assertTrue(feeds.getJSONObject(0).getString("progress"), feeds.getJSONObject(0).getString("progress").contains("25%"));
    }

    @Test
    public void whatTheServerDoesNotKnowGetsTheErrorAnswer() throws Exception {
        // The stub server has no answer for this setId, but Unity still gets a reply: result_code
        // "404", the request path, a non-empty error_msg, and no data field.
        JSONObject answer = request(open(), "{\"request\":\"/v2/video/set\",\"param\":{\"setId\":\"nope\"}}");
        assertEquals("404", answer.getString("result_code"));
        assertEquals("/v2/video/set", answer.getString("request"));
        assertFalse(answer.getString("error_msg").isEmpty());
        assertFalse(answer.has("data"));
    }

    @Test
    public void imageRequestSendsTheLocalFileOfTheImage() throws Exception {
        HomeActivity activity = open();
        // The answer repeats the requested url and adds a file uri pointing to a non-empty local
        // copy of the image.
        activity.imageRequest("Poster", "OnImage", "/img/v1.png", "");
        JSONObject answer = sent("Poster", "OnImage");
        assertEquals("/img/v1.png", answer.getString("url"));
        assertTrue(new File(new URI(answer.getString("uri"))).length() > 0);
    }

    @Test
    public void localVideoThumbnailIsTheFirstFrameWrittenToTheTempFolder() throws Exception {
        // the user allowed storage at the first start
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // placeVideo returns the path that the thumbnail requests below refer to.
        String video = TestApplication.placeVideo("Movies/Harbour Walk.mp4", "v1.mp4");
        HomeActivity activity = open();
        activity.getLocalVideoThumbnail("Thumb", "OnThumb", "/nofile.png", video);
        File thumb = new File(new URI(sent("Thumb", "OnThumb").getString("uri")));
        // The thumbnail is stored exactly at BitmapUtils.getLocalVideoThumbPath(video).
        assertEquals(BitmapUtils.getLocalVideoThumbPath(video), thumb.getPath());
        // a JPEG (its start-of-image marker) of the first frame
        byte[] jpeg = Files.readAllBytes(thumb.toPath());
        assertTrue(jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
        assertEquals(160, BitmapFactory.decodeFile(thumb.getPath()).getWidth());

        // the next request for it answers from that file
        activity.getLocalVideoThumbnail("Thumb", "OnThumb", "/nofile.png", video);
        assertEquals("file://" + thumb.getPath(), sent("Thumb", "OnThumb").getString("uri"));
    }

    @Test
    public void playerPlaysASeedVideoAndSendsItsEvents() throws Exception {
        HomeActivity activity = open();
        // The url goes through parseVideoUrl just as in the app, so the media info below is
        // registered under the exact string the player will receive.
        String url = activity.parseVideoUrl(StubServer.get().url() + "/media/v1.mp4", "VR", false);
        // the device's part: the media player knows the file, five seconds long
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));

        DXPlayer player = activity.getPlayer();
        player.init();
        // The Unity targets are added before prepare, so OnPrepared is sent when preparation ends
        // and OnCompleted when playback ends.
        player.getPrepareFinishUnityEvent().addMethod("Player", "OnPrepared");
        player.getPlayCompletedUnitEvent().addMethod("Player", "OnCompleted");
        player.setDataSource(url);
        player.prepare();
        settle();
        assertEquals(1, count("Player", "OnPrepared"));
        player.play();
        // Advancing the main looper by 5000 ms covers the full duration registered above, so the
        // shadow player reaches its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        settle();
        assertEquals(1, count("Player", "OnCompleted"));
    }

    @Test
    public void connectivityChangeSendsNetChange() throws Exception {
        // the device's part: the system's sticky connectivity broadcast, which comes at once to a
        // new receiver and is not a change
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        open();
        // The sticky broadcast delivered on registration sends nothing to Unity.
        assertEquals(0, count("InterfaceObject", "AndroidCallback"));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Only after the active network is set to wifi does a fresh broadcast count as a change,
        // and its data then reads "WIFI".
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        JSONObject event = sent("InterfaceObject", "AndroidCallback");
        assertEquals("net_Change", event.getString("android_event"));
        assertEquals("WIFI", event.getString("data"));
    }

    @Test
    public void backAsksUnityToExit() throws Exception {
        HomeActivity activity = open();
        // Both the key-down and key-up events are dispatched, yet Unity gets exactly one exit
        // event, and the activity does not finish itself.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("exit", sent("InterfaceObject", "AndroidCallback").getString("android_event"));
        assertEquals(1, count("InterfaceObject", "AndroidCallback"));
        assertFalse(activity.isFinishing());
    }
}
