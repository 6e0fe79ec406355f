/*
 * Tests VideoActivity, the GearVRf helmet player: which mesh shows the video, how gaze controls
 * act after a dwell, and what going back returns and stores. Each test starts on wifi with an
 * empty history database. Every activity opened is kept in opened, and closeAll clears the gaze
 * and then pauses, stops and destroys those still alive. Time moves only by idling the main
 * looper, so frames(ms) stands for both render frames and timers. ShadowVolumeKeys is installed
 * through @Config so that AudioManager's adjustVolume changes the music stream.
 */
package com.sohu.vr.daxiang.video.vrplayviewhelmet.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.TestApplication;
import com.sohu.vr.daxiang.video.db.GreenDaoUtils;
import com.sohu.vr.daxiang.video.download.DeliverInformationInfo;
import com.sohu.vr.daxiang.video.download.PlayLocalVideoActivity;
import com.sohu.vr.daxiang.video.info.VideoInfo;
import com.sohu.vr.daxiang.video.info.base.Video;
import com.sohu.vr.daxiang.video.server.StubServer;

import org.gearvrf.GVRPicker;
import org.gearvrf.GVRScene;
import org.gearvrf.GVRSceneObject;
import org.gearvrf.scene_objects.GVRVideoSceneObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.sohu.vr.daxiang.video.Screens.await;
import static com.sohu.vr.daxiang.video.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The GearVRf helmet player: its scene, its gaze controls and its way back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class, shadows = VideoActivityTest.ShadowVolumeKeys.class)
public class VideoActivityTest {

    /**
     * The phone's part that Robolectric leaves out: adjustVolume (what the volume keys do) moves
     * the music stream's volume, a step a call.
     */
    @Implements(AudioManager.class)
    public static class ShadowVolumeKeys extends ShadowAudioManager {
        @Implementation
        protected void adjustVolume(int direction, int flags) {
            // Passes direction and flags through unchanged; the gaze test reads the result through
            // getStreamVolume on STREAM_MUSIC.
            adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, flags);
        }
    }

    /**
     * Every controller opened by open(Class, Intent), in order; closeAll walks this list.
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
        // With no argument, the gaze leaves every control, so nothing is still being gazed at
        // while the activities are torn down.
        GVRPicker.lookAt();
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<? extends Activity> c : opened) {
            // Activities already destroyed during the test are skipped.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    /**
     * For example, "v2" gives the stub server's url followed by "/media/v2.mp4".
     */
    private static String media(String id) {
        return StubServer.get().url() + "/media/" + id + ".mp4";
    }

    private static VideoInfo seedVideo(String id, String format) {
        Video video = new Video();
        video.setId(id);
        video.setVideoUrl(media(id));
        video.setvRFormat(format);
        VideoInfo info = new VideoInfo();
        info.setVideo(video);
        return info;
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        settle();
        return c.get();
    }

    /** The helmet player as Minimal360VideoActivity.playWithGlass starts it. */
    private VideoActivity open(boolean typeConfirmed, VideoInfo... videos) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class);
        // The list travels as a Serializable ArrayList extra under "videoInfoList", and
        // typeConfirmed is passed as given.
        intent.putExtra("videoInfoList", new ArrayList<>(Arrays.asList(videos)));
        intent.putExtra("typeConfirmed", typeConfirmed);
        return open(VideoActivity.class, intent);
    }

    private static GVRScene scene(VideoActivity activity) {
        return activity.getGVRContext().getMainScene();
    }

    private static List<GVRSceneObject> all(GVRScene scene) {
        // The list grows while it is walked by index, so grandchildren and deeper objects are
        // reached too; a scene with A, whose child B has a child C, yields [A, B, C].
        List<GVRSceneObject> all = new ArrayList<>(scene.getSceneObjects());
        for (int i = 0; i < all.size(); i++) {
            all.addAll(all.get(i).getChildren());
        }
        return all;
    }

    private static GVRVideoSceneObject screen(GVRScene scene) {
        // Only the scene's top-level objects are searched for the video.
        for (GVRSceneObject o : scene.getSceneObjects()) {
            if (o instanceof GVRVideoSceneObject) {
                return (GVRVideoSceneObject) o;
            }
        }
        throw new AssertionError("no video in the scene");
    }

    /** The control in the scene showing that texture. */
    private static DXVRSceneObject control(GVRScene scene, String texture) {
        for (GVRSceneObject o : all(scene)) {
            // Controls are matched by the string form of their main texture, such as
            // "button/pause.png", and the first match is returned.
            if (o instanceof DXVRSceneObject && texture.equals(String.valueOf(o.getRenderData().getMaterial().getMainTexture()))) {
                return (DXVRSceneObject) o;
            }
        }
        throw new AssertionError("no control showing " + texture);
    }

    private static void frames(long ms) {
        // Idling the main looper for ms moves its clock forward and runs everything due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The viewer looks down at the controls, which sit below the picture. */
    private static void lookDown(VideoActivity activity) {
        // Rotating the camera rig by -55 degrees about the x axis tilts the view down, and the 50
        // ms then let the scene react.
        scene(activity).getMainCameraRig().getOwnerObject().getTransform().setRotationByAxis(-55f, 1f, 0f, 0f);
        frames(50);
    }

    /** Keeps the gaze on the control for longer than it takes to act (3 s), then looks away. */
    private static void gazeAt(DXVRSceneObject control) {
        GVRPicker.lookAt(control);
        // 3100 ms is 100 ms past the 3 s dwell; the gaze then leaves the control, and another 50
        // ms plus settle() let its action finish.
        frames(3100);
        GVRPicker.lookAt();
        frames(50);
        settle();
    }

    @Test
    public void playLocalVideoOpensTheHelmetPlayerWhichPlaysTheVideoOnASphere() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayLocalVideoActivity.class);
        intent.putExtra("video", new DeliverInformationInfo(media("v2"), "VR", false, null, "Snow Ridge"));
        PlayLocalVideoActivity local = open(PlayLocalVideoActivity.class, intent);
        // The helmet_play button starts VideoActivity, and its Intent is opened next as the
        // player.
        local.findViewById(R.id.helmet_play).performClick();
        Intent started = shadowOf(local).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());

        VideoActivity activity = open(VideoActivity.class, started);
        GVRVideoSceneObject screen = screen(scene(activity));
        assertEquals("sphere", screen.getRenderData().getMesh().toString());
        assertTrue(screen.getMediaPlayer().isPlaying());
        assertEquals(DataSource.toDataSource(media("v2")), shadowOf(screen.getMediaPlayer()).getDataSource());
    }

    @Test
    public void lookingAtAControlForThreeSecondsWorksIt() {
        VideoActivity activity = open(false, seedVideo("v1", "VR"), seedVideo("v2", "VR"));
        GVRScene scene = scene(activity);
        // the controls sit below the picture, out of sight until the viewer looks down
        frames(50);
        // Before the viewer looks down, no DXVRSceneObject exists anywhere in the scene.
        assertTrue(all(scene).stream().noneMatch(o -> o instanceof DXVRSceneObject));
        lookDown(activity);
        AudioManager am = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // The volume is set to a known 5 so the effect of volume_up can be checked: it must read 8
        // afterwards.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        gazeAt(control(scene, "button/volume_up.png"));
        assertEquals(8, am.getStreamVolume(AudioManager.STREAM_MUSIC));

        gazeAt(control(scene, "button/pause.png"));
        assertFalse(screen(scene).getMediaPlayer().isPlaying());
        // Once paused, a play control appears.
        assertNotNull(control(scene, "button/play.png"));

        gazeAt(control(scene, "button/next.png"));
        // The next video starts in the background, so the test waits until it plays and then
        // checks that the source is v2's url.
        await("the next video", () -> screen(scene).getMediaPlayer().isPlaying());
        assertEquals(DataSource.toDataSource(media("v2")), shadowOf(screen(scene).getMediaPlayer()).getDataSource());

        // a VR video plays on a sphere; the cinema button moves it onto the theater's screen
        gazeAt(control(scene, "button/cinema.png"));
        assertEquals("theater/screen.obj", screen(scene).getRenderData().getMesh().toString());
        assertNotNull(control(scene, "button/vr.png"));
    }

    @Test
    public void backSavesTheProgressAndReturnsTheVideoPlayed() {
        VideoActivity activity = open(false, seedVideo("v1", "VR"), seedVideo("v2", "VR"));
        frames(5000);
        // The position after 5000 ms of play is the value the saved progress must later equal.
        int position = screen(scene(activity)).getMediaPlayer().getCurrentPosition();
        // the app ends its process after going back; here the test goes on
        SecurityManager host = System.getSecurityManager();
        // This manager allows every permission check but turns System.exit into a
        // SecurityException carrying the status, so the JVM keeps running and the test can check
        // that the status was 0.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            // Reached only if going back does not call System.exit.
            throw new AssertionError("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The previous manager is restored in finally, whether or not the assertions passed.
            System.setSecurityManager(host);
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The result names the video played, v1 and not v2, marks it from_glass, and carries an
        // event_duration.
        assertEquals("v1", result.getStringExtra("id"));
        assertTrue(result.getBooleanExtra("from_glass", false));
        assertTrue(result.hasExtra("event_duration"));
        // The progress is written in the background, so the test polls until a record for v1 holds
        // exactly the position read earlier.
        await("the progress saved", () -> GreenDaoUtils.getDaoSession().getHistoryProgressDao().loadAll().stream()
                .anyMatch(p -> "v1".equals(p.getVideoId()) && p.getProgress() == position));
    }
}
