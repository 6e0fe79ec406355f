/*
 * Simulates taps on MiPush notifications by broadcasting ACTION_NOTIFICATION_CLICKED with chosen
 * extras, then checks which activity the app starts and with what extras. A video feed opens the
 * player directly. A system message that arrives while no screen is showing goes through
 * MainActivity, which then opens the message center on its second page.
 */
package com.sohu.vr.daxiang.video.receiver;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.TestApplication;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.main.MainActivity;
import com.sohu.vr.daxiang.video.activity.personalinformation.MessageCenterActivity;
import com.sohu.vr.daxiang.video.vrplayviewnohelmet.VideoPlayActivity;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.sohu.vr.daxiang.video.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class MiPushReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The tap on a MiPush notification whose extras are the given key/value pairs. */
    private Intent click(String... extras) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_NOTIFICATION_CLICKED);
        // The extras are read in pairs, with each key at an even index; click("type", "feed",
        // "id", "v1") puts type=feed and id=v1, and an odd count would throw on extras[i + 1].
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // Cleared first so the Intent returned is the one this broadcast caused, or null if
        // nothing was started.
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(intent);
        settle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void videoFeedOpensThePlayer() {
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        Intent next = click("type", "feed", "feed_type", "0", "id", "v1", "vRFormat", "VR");
        assertEquals(VideoPlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("v1", next.getStringExtra("id"));
        // The push's vRFormat value reaches the player under the key "format", and the player also
        // gets "push" as its event_label.
        assertEquals("VR", next.getStringExtra("format"));
        assertEquals("push", next.getStringExtra("event_label"));
    }

    @Test
    public void systemMessageInTheBackgroundOpensMainThenTheSystemTab() {
        // no screen of the app is showing
        MainApplication.runInbackground = true;
        Intent next = click("type", "systemMessage");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Running only create() on MainActivity with the tap's Intent is enough for it to start
        // MessageCenterActivity, which is then read from the same queue of started activities.
        Robolectric.buildActivity(MainActivity.class, next).create();
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageCenterActivity.class.getName(), next.getComponent().getClassName());
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class, next).setup().get();
        // Pages count from 0, so index 1 is the second page, the system tab.
        assertEquals(1, ((ViewPager) center.findViewById(R.id.view_pager)).getCurrentItem());
    }
}
