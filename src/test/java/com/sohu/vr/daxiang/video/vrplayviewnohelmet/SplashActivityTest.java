/*
 * Opens SplashActivity under Robolectric and checks the first object of its GearVRf main scene for
 * the theater mesh and the hello picture. It also checks that the monoscopic view is the first
 * child of surfaceContainer and that the cover view has an animation; close() then winds the
 * activity down.
 */
package com.sohu.vr.daxiang.video.vrplayviewnohelmet;

import android.os.Looper;
import android.view.ViewGroup;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.TestApplication;

import org.gearvrf.GVRSceneObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static com.sohu.vr.daxiang.video.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The GearVRf splash: it opens and builds its scene. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class SplashActivityTest {

    private ActivityController<?> opened;

    @After
    public void close() {
        shadowOf(Looper.getMainLooper()).idle();
        opened.pause().stop().destroy();
    }

    @Test
    public void theSplashShowsItsPictureInTheTheater() {
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        opened = c;
        settle();
        SplashActivity activity = c.get();

        // Relies on the background being the first object in the main scene; an empty scene makes
        // get(0) throw.
        GVRSceneObject background = activity.getGVRContext().getMainScene().getSceneObjects().get(0);
        assertEquals("theater/theater_background.obj", background.getRenderData().getMesh().toString());
        assertEquals("img/hello.jpg", background.getRenderData().getMaterial().getMainTexture().toString());
        assertSame(activity.getMonoscopicView(), ((ViewGroup) activity.findViewById(R.id.surfaceContainer)).getChildAt(0));
        // getAnimation returns the animation set on the view, so the cover must have one attached
        // once the scene has settled.
        assertNotNull(activity.findViewById(R.id.iv_cover).getAnimation());
    }
}
