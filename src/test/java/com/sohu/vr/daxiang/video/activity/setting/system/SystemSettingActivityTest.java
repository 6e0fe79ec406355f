package com.sohu.vr.daxiang.video.activity.setting.system;

import android.content.Intent;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.TestApplication;
import com.sohu.vr.daxiang.video.Util.CommonUtils;
import com.sohu.vr.daxiang.video.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.sohu.vr.daxiang.video.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class SystemSettingActivityTest {

    @Test
    public void signOutClearsTheUserAndGoesBackToMain() {
        CommonUtils.saveLoginInfo("{\"token\":\"token-1001\",\"usrInfo\":{\"id\":\"1001\",\"name\":\"Test User\"}}");
        SystemSettingActivity activity = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        settle();
        activity.findViewById(R.id.btn_logout).performClick();
        settle();
        assertNull(CommonUtils.getLoginUser());
        assertNull(CommonUtils.getToken());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
