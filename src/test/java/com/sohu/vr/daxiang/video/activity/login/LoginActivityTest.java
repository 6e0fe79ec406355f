/*
 * Checks LoginActivity against StubServer: the signed-out mine avatar opens it, a password sign-in
 * stores the user and token, registers push and closes, and a wrong password toasts the server's
 * message and stays. A code sign-in sends MainActivity a reset_password request. Text is set
 * without settling, while each click settles, so asserts see the finished server round trip.
 */
package com.sohu.vr.daxiang.video.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.TestApplication;
import com.sohu.vr.daxiang.video.Util.CommonUtils;
import com.sohu.vr.daxiang.video.activity.main.MainActivity;
import com.sohu.vr.daxiang.video.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import static com.sohu.vr.daxiang.video.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class LoginActivityTest {

    /**
     * The number StubServer signs in as user 1001.
     */
    private static final String PHONE = "13800000000";

    @Before
    public void reset() {
        // Clears verification codes and other server state left from earlier tests.
        StubServer.get().reset();
    }

    private LoginActivity open() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle();
        return activity;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    @Test
    public void mineAvatarOpensLoginWhenSignedOut() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // The mine tab is opened first, so the avatar is on screen.
        click(main, R.id.linear_mine);
        // Drops earlier starts, so the next started activity is the avatar's.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(main, R.id.iv_avatar);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void passwordSignInStoresTheUserRegistersPushAndCloses() {
        LoginActivity activity = open();
        // Drops the calls recorded while the screen opened, so index 0 is the sign-in's call.
        JPushInterface.CALLS.clear();
        type(activity, R.id.phone, PHONE);
        type(activity, R.id.et_password, "123456");
        click(activity, R.id.btn_login);
        assertEquals("1001", CommonUtils.getLoginUser().getId());
        assertEquals("token-1001", CommonUtils.getToken());
        // The alias passed is the user id; the message lists every recorded call on failure.
        assertTrue(JPushInterface.CALLS.toString(), JPushInterface.CALLS.get(0).startsWith("setAliasAndTags: 1001 "));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        LoginActivity activity = open();
        type(activity, R.id.phone, PHONE);
        type(activity, R.id.et_password, "654321");
        click(activity, R.id.btn_login);
        // The toast shows the server's message verbatim, and no user is stored.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(CommonUtils.getLoginUser());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void codeSignInAsksMainToSetAPassword() {
        LoginActivity activity = open();
        // Switches to code sign-in.
        click(activity, R.id.tv_login_mode);
        type(activity, R.id.phone, PHONE);
        click(activity, R.id.get_identify);
        // The code is read back from the server that issued it on the get_identify click.
        type(activity, R.id.identifying_code, StubServer.get().verificationCode(PHONE));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(activity, R.id.btn_login);
        assertEquals("1001", CommonUtils.getLoginUser().getId());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The same extra that FindBackPasswordActivityTest hands to MainActivity.
        assertTrue(next.getBooleanExtra("reset_password", false));
        assertTrue(activity.isFinishing());
    }
}
