/*
 * Checks the uploads screen reached from the mine tab, and the one opened with no user id. Sign-in
 * is done by saving a login record straight through CommonUtils rather than through the form, and
 * StubServer is reset before each test. The list must put unpublished uploads, with their audit
 * status labels, before the published ones, and only a published row may start the player.
 */
package com.sohu.vr.daxiang.video.activity.personalinformation;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.TestApplication;
import com.sohu.vr.daxiang.video.Util.CommonUtils;
import com.sohu.vr.daxiang.video.activity.main.MainActivity;
import com.sohu.vr.daxiang.video.server.StubServer;
import com.sohu.vr.daxiang.video.vrplayviewnohelmet.VideoPlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.sohu.vr.daxiang.video.Screens.settle;
import static com.sohu.vr.daxiang.video.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class MyUploadsActivityTest {

    /**
     * A login record in the JSON shape the app saves; its user id is what the mine tab must pass
     * on as usrId.
     */
    private static final String LOGIN = "{\"token\":\"token-1001\",\"usrInfo\":{\"id\":\"1001\",\"name\":\"Test User\"}}";

    @Before
    public void seedState() {
        StubServer.get().reset();
    }

    private static View row(Activity activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Looks rows up by adapter position, so position 2 is the third item of the list. The row
        // must be laid out for its holder to be found.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void mineUploadsListsTheUnpublishedThenThePublishedVideos() {
        CommonUtils.saveLoginInfo(LOGIN);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(R.id.linear_mine).performClick();
        settle();
        main.findViewById(R.id.tv_uploads).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyUploadsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1001", intent.getStringExtra("usrId"));

        Activity uploads = Robolectric.buildActivity(MyUploadsActivity.class, intent).setup().get();
        settle();
        List<String> shown = texts(uploads.getWindow().getDecorView());
        // indexOf gives the order: both unpublished uploads come before the published Alpine Lake.
        // Because indexOf is -1 when a title is absent, the first term checks that it is present.
        assertTrue(shown.toString(), shown.indexOf("Rooftop Garden") >= 0
                && shown.indexOf("Rooftop Garden") < shown.indexOf("Shaky Bike Ride")
                && shown.indexOf("Shaky Bike Ride") < shown.indexOf("Alpine Lake"));
        assertTrue(shown.toString(), shown.contains(uploads.getString(R.string.video_audit_status_censoring)));
        assertTrue(shown.toString(), shown.contains(uploads.getString(R.string.video_audit_status_unqualified)));

        // only a published video plays (MainActivity asked for a permission meanwhile)
        while (shadowOf(uploads).getNextStartedActivity() != null) {
        }
        // Row 0 is unpublished, so its tap starts nothing; row 2 is the published video v1.
        row(uploads, 0).performClick();
        assertNull(shadowOf(uploads).getNextStartedActivity());
        row(uploads, 2).performClick();
        Intent play = shadowOf(uploads).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("v1", play.getStringExtra("id"));
    }

    @Test
    public void signedOutUploadsShowTheRetryViewWhichListsThemAfterSignIn() {
        // as NotificationHelper opens it: no usrId
        Activity uploads = Robolectric.buildActivity(MyUploadsActivity.class).setup().get();
        settle();
        // The retry text comes from the same resource the screen displays.
        String retry = uploads.getString(R.string.no_network_retry);
        assertTrue(texts(uploads.getWindow().getDecorView()).contains(retry));

        CommonUtils.saveLoginInfo(LOGIN);
        ((View) uploads.findViewById(R.id.layout_no_network).getTag()).performClick();
        settle();
        List<String> shown = texts(uploads.getWindow().getDecorView());
        assertTrue(shown.toString(), !shown.contains(retry) && shown.contains("Rooftop Garden"));
    }
}
