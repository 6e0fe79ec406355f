/*
 * Robolectric tests of registering by phone number. Each test starts from a reset StubServer and a
 * fresh RegisterActivity. type sets an EditText's text directly, and click calls settle so that
 * any request the click started has finished before the next step. StubServer.verificationCode
 * gives the code issued for a phone, and null when no code is outstanding. That lets the tests
 * tell whether a code request or a register call ever reached the server.
 */
package com.sohu.vr.daxiang.video.activity.register;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.TestApplication;
import com.sohu.vr.daxiang.video.Util.CommonUtils;
import com.sohu.vr.daxiang.video.activity.main.MainActivity;
import com.sohu.vr.daxiang.video.activity.personalinformation.UserInfoEditActivity;
import com.sohu.vr.daxiang.video.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.sohu.vr.daxiang.video.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class RegisterActivityTest {

    /**
     * Eleven digits. The second test drops the last digit to get a number the screen refuses.
     */
    private static final String PHONE = "13912345678";

    private RegisterActivity activity;

    @Before
    public void start() {
        StubServer.get().reset();
        // The first two tests use this activity. The third builds its own controller so that it
        // can destroy it.
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        settle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    @Test
    public void registerWithTheSentCodeSignsInAndMainAsksForAName() {
        type(activity, R.id.phone, PHONE);
        click(activity, R.id.get_identify);
        // The code is read back from StubServer, the one it issued for this phone.
        type(activity, R.id.identifying_code, StubServer.get().verificationCode(PHONE));
        type(activity, R.id.et_password, "12345678");
        click(activity, R.id.register);
        // Registering also saves a login user, in this case with id 1002.
        assertEquals("1002", CommonUtils.getLoginUser().getId());
        assertTrue(activity.isFinishing());

        // MainActivity is built only after registration, so it starts from a signed-in user with
        // no name set.
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        List<String> started = new ArrayList<>();
        // getNextStartedActivity returns and removes the oldest recorded intent, and null once
        // none are left. The loop therefore collects every start in order, including any made by
        // the register screen.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.add(String.valueOf(i.getComponent()));
        }
        assertTrue(started.toString(), started.toString().contains(UserInfoEditActivity.class.getName()));
    }

    @Test
    public void badPhoneAndShortPasswordAreRefusedBeforeAnyCall() {
        // Ten digits, one short of a valid number.
        type(activity, R.id.phone, "1391234567");
        click(activity, R.id.get_identify);
        assertNull(StubServer.get().verificationCode("1391234567"));

        type(activity, R.id.phone, PHONE);
        click(activity, R.id.get_identify);
        type(activity, R.id.identifying_code, StubServer.get().verificationCode(PHONE));
        // Seven characters, one fewer than the eight accepted in the test above.
        type(activity, R.id.et_password, "1234567");
        click(activity, R.id.register);
        assertEquals("请输入8-20位密码", ShadowToast.getTextOfLatestToast());
        // the code is still unused: no register call was made
        assertNotNull(StubServer.get().verificationCode(PHONE));
        assertNull(CommonUtils.getLoginUser());
    }

    @Test
    public void aReplyAfterTheScreenIsLeftIsDropped() {
        // A separate controller, so this screen can be destroyed while its request is still
        // pending. The activity built in start is left alone.
        ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class).setup();
        type(screen.get(), R.id.phone, PHONE);
        click(screen.get(), R.id.get_identify);
        type(screen.get(), R.id.identifying_code, StubServer.get().verificationCode(PHONE));
        type(screen.get(), R.id.et_password, "12345678");
        // The click is not followed by settle, so the register request is still in flight when the
        // screen is paused, stopped and destroyed.
        screen.get().findViewById(R.id.register).performClick();
        screen.pause().stop().destroy();
        settle();
        // the account was made, and no one signs in on a screen that is gone
        assertNull(StubServer.get().verificationCode(PHONE));
        assertNull(CommonUtils.getLoginUser());
    }
}
