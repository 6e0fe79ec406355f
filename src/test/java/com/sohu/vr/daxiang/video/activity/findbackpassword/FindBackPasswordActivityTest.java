/*
 * Follows the reset-password path end to end. A signed-in MainActivity that receives a
 * reset_password intent starts FindBackPasswordActivity, which submits a new password and closes.
 * Signing out and then signing in on LoginActivity with that password must give user 1001 again.
 */
package com.sohu.vr.daxiang.video.activity.findbackpassword;

import android.content.Intent;
import android.widget.EditText;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.TestApplication;
import com.sohu.vr.daxiang.video.Util.CommonUtils;
import com.sohu.vr.daxiang.video.activity.login.LoginActivity;
import com.sohu.vr.daxiang.video.activity.login.LoginUtils;
import com.sohu.vr.daxiang.video.activity.main.MainActivity;
import com.sohu.vr.daxiang.video.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static com.sohu.vr.daxiang.video.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class FindBackPasswordActivityTest {

    @Test
    public void mainOpensItForResetPasswordAndTheNewPasswordSignsIn() {
        StubServer.get().reset();
        // Saved as a signed-in user 1001, as a code sign-in leaves it.
        CommonUtils.saveLoginInfo("{\"token\":\"token-1001\",\"usrInfo\":{\"id\":\"1001\",\"name\":\"Test User\"}}");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // Drops the starts made during setup, so the next started activity is the one the new
        // intent causes.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Delivered to the existing activity through onNewIntent, not as a fresh launch.
        main.newIntent(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("reset_password", true));
        settle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FindBackPasswordActivity.class.getName(), next.getComponent().getClassName());

        // Built with the captured intent, so its extras reach the reset screen.
        FindBackPasswordActivity reset = Robolectric.buildActivity(FindBackPasswordActivity.class, next).setup().get();
        // force_input: no way back without a password
        assertFalse(reset.findViewById(R.id.img_back).isShown());
        ((EditText) reset.findViewById(R.id.et_password)).setText("newpass88");
        reset.findViewById(R.id.tv_submit).performClick();
        settle();
        // Finishing after submit shows that the server accepted the new password.
        assertTrue(reset.isFinishing());

        // Clearing the stored user makes the check below prove the new sign-in rather than the
        // earlier saved login.
        LoginUtils.clearUserInfo();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_password)).setText("newpass88");
        login.findViewById(R.id.btn_login).performClick();
        settle();
        assertEquals("1001", CommonUtils.getLoginUser().getId());
    }
}
