package com.sohu.vr.daxiang.video.activity.main;

import android.content.Intent;
import android.net.Uri;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.TestApplication;
import com.sohu.vr.daxiang.video.vrplayviewnohelmet.VideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.sohu.vr.daxiang.video.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** daxiangvrresume:// links given to MainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class MainActivitySchemeTest {

    /** The player's intent that the link started, or null; other starts (permissions) are passed over. */
    private Intent open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        settle();
        Intent started;
        // Drains every recorded start; ones with no component or another class, such as permission
        // screens, are skipped.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(VideoPlayActivity.class.getName())) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void aVideoLinkOpensThatVideo() {
        // The query is URL-encoded JSON whose vRFormat becomes the player's format extra.
        Intent play = open("daxiangvrresume://video/v3?%7B%22vRFormat%22%3A%22r3DLR%22%7D");
        assertEquals("v3", play.getStringExtra("id"));
        // The default of -1 makes a missing feed_type fail rather than pass as 0.
        assertEquals(0, play.getIntExtra("feed_type", -1));
        assertEquals("r3DLR", play.getStringExtra("format"));
    }

    @Test
    public void aLinkOfAnUnknownKindAsksForAnUpgrade() {
        // "game" is a kind the screen does not handle, so no player is started.
        assertNull(open("daxiangvrresume://game/g1?%7B%7D"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.need_upgrade), ShadowToast.getTextOfLatestToast());
    }
}
