/*
 * Checks the unread message markers on the mine tab and what the message center lists. Before each
 * test, setup resets StubServer, signs in through the login form and opens the mine tab on a
 * MainActivity kept in a controller field. This lets the tests read the same main screen after
 * another activity has loaded. The message center is built from the intent the message icon
 * started, and its two tab fragments are found by type.
 */
package com.sohu.vr.daxiang.video.activity.personalinformation;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.TestApplication;
import com.sohu.vr.daxiang.video.activity.login.LoginActivity;
import com.sohu.vr.daxiang.video.activity.main.MainActivity;
import com.sohu.vr.daxiang.video.fragment.MessageMineFragment;
import com.sohu.vr.daxiang.video.fragment.MessageSystemFragment;
import com.sohu.vr.daxiang.video.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.sohu.vr.daxiang.video.Screens.settle;
import static com.sohu.vr.daxiang.video.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class MessageCenterActivityTest {

    /**
     * Set anew before every test; the dots are read from this main screen both before and after
     * the message center opens.
     */
    private ActivityController<MainActivity> main;

    /** Signs the seed user in (the seed has unread messages for them) and opens the mine tab. */
    @Before
    public void signInAndOpenMine() {
        // Reset first, so each test starts from the same server data whatever an earlier test
        // changed.
        StubServer.get().reset();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        settle();
        // Built only after the login click has settled, so the main screen starts signed in and
        // the mine tab can show the dots.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        main.get().findViewById(R.id.linear_mine).performClick();
        settle();
    }

    @Test
    public void unreadMessagesShowTheRedDots() {
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.dot_message).getVisibility());
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.badgeMine).getVisibility());
    }

    @Test
    public void messageCenterListsBothTabsAndTheDotsGo() {
        // Earlier starts are cleared on the application shadow, where this test reads the next
        // start. What comes back is therefore the start made by the message icon.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.get().findViewById(R.id.img_message).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class, next).setup().get();
        settle();

        List<String> mine = texts(page(center, MessageMineFragment.class).getView());
        assertTrue(mine.toString(), mine.contains("Lin评论了你：So calm, where is this?"));
        assertTrue(mine.toString(), mine.contains("你的视频审核通过了"));
        List<String> system = texts(page(center, MessageSystemFragment.class).getView());
        assertTrue(system.toString(), system.contains("Welcome to VR Video"));
        assertTrue(system.toString(), system.contains("Headset Guide"));
        // The dots are read on the main activity after the center has loaded, so opening the
        // center is what must hide them.
        assertEquals(View.GONE, main.get().findViewById(R.id.dot_message).getVisibility());
        assertEquals(View.GONE, main.get().findViewById(R.id.badgeMine).getVisibility());
    }

    /**
     * Returns the first attached fragment of the given type. If none is attached, it throws an
     * AssertionError naming the type, so a missing tab fails with a readable message.
     */
    private static Fragment page(MessageCenterActivity center, Class<? extends Fragment> type) {
        for (Fragment fragment : center.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
