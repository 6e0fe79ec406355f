/*
 * Opens Minimal360VideoActivity under Robolectric for video v1 on a reported Wi-Fi connection. It
 * checks what the activity built: a playing GearVRf video object on a sphere, the monoscopic view
 * first in surfaceContainer, and Alpine Lake in both title views. It then clicks the glass button
 * and checks the intent the helmet player's VideoActivity receives.
 */
package com.sohu.vr.daxiang.video.vrplayviewnohelmet;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.TestApplication;
import com.sohu.vr.daxiang.video.info.VideoInfo;
import com.sohu.vr.daxiang.video.vrplayviewhelmet.video.VideoActivity;

import org.gearvrf.GVRSceneObject;
import org.gearvrf.scene_objects.GVRVideoSceneObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import static com.sohu.vr.daxiang.video.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The GearVRf 360 player without a headset: it opens and builds its scene. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class Minimal360VideoActivityTest {

    /**
     * Set right after setup(), so close() can pause, stop and destroy the activity even after an
     * assertion fails.
     */
    private ActivityController<?> opened;

    @After
    public void close() {
        // Runs the tasks still queued on the main looper while the activity is alive, before its
        // lifecycle is wound down.
        shadowOf(Looper.getMainLooper()).idle();
        opened.pause().stop().destroy();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void a360VideoPlaysOnTheSphereUnderItsDetails() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent intent = new Intent(app, Minimal360VideoActivity.class);
        intent.putExtra("id", "v1");
        intent.putExtra("feed_type", 0);
        // setup() drives the activity through create, start, postCreate, resume and visible before
        // anything is checked.
        ActivityController<Minimal360VideoActivity> c = Robolectric.buildActivity(Minimal360VideoActivity.class, intent).setup();
        opened = c;
        settle();
        Minimal360VideoActivity activity = c.get();

        GVRVideoSceneObject video = null;
        // If the scene holds several video objects, the last one found is checked; none at all
        // leaves video null and fails the next assertion.
        for (GVRSceneObject o : activity.getGVRContext().getMainScene().getSceneObjects()) {
            if (o instanceof GVRVideoSceneObject) {
                video = (GVRVideoSceneObject) o;
            }
        }
        assertNotNull(video);
        assertEquals("sphere", video.getRenderData().getMesh().toString());
        assertTrue(video.getMediaPlayer().isPlaying());
        assertSame(activity.getMonoscopicView(), ((ViewGroup) activity.findViewById(R.id.surfaceContainer)).getChildAt(0));
        assertEquals("Alpine Lake", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Alpine Lake", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        // the glass button hands the video and the recommended ones to the helmet player
        activity.findViewById(R.id.iv_glass).performClick();
        // getNextStartedActivity hands back the oldest started intent not yet taken, or null if
        // there is none.
        Intent glass = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), glass.getComponent().getClassName());
        // The unchecked cast is why the test carries @SuppressWarnings; the list must start with
        // the opened v1 and hold at least one more video, each with a url.
        List<VideoInfo> videos = (List<VideoInfo>) glass.getSerializableExtra("videoInfoList");
        assertEquals("v1", videos.get(0).getVideo().getId());
        assertTrue(videos.size() > 1);
        for (VideoInfo info : videos) {
            assertNotNull(info.getVideo().getVideoUrl());
        }
    }
}
