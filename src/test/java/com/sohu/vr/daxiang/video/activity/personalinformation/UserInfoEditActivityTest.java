/*
 * One Robolectric test renames the signed-in user through the edit screen, then checks the new
 * name both on the Mine tab of MainActivity and on StubServer. MainActivity is opened, switched to
 * the Mine tab and stopped before the edit screen is built. It is then restarted and resumed, so
 * the tab has to pick up the change when it comes back, not when it is first created. At the end
 * the test reads the server over HTTP, to show that the new name was sent and not only kept on the
 * device.
 */
package com.sohu.vr.daxiang.video.activity.personalinformation;

import android.widget.EditText;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.TestApplication;
import com.sohu.vr.daxiang.video.Util.CommonUtils;
import com.sohu.vr.daxiang.video.activity.main.MainActivity;
import com.sohu.vr.daxiang.video.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static com.sohu.vr.daxiang.video.Screens.settle;
import static com.sohu.vr.daxiang.video.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class UserInfoEditActivityTest {

    @Test
    public void editedNameIsSentAndShowsOnTheMineTab() throws Exception {
        StubServer.get().reset();
        CommonUtils.saveLoginInfo("{\"token\":\"token-1001\",\"usrInfo\":{\"id\":\"1001\",\"name\":\"Test User\"}}");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        main.get().findViewById(R.id.linear_mine).performClick();
        settle();
        main.pause().stop();

        UserInfoEditActivity edit = Robolectric.buildActivity(UserInfoEditActivity.class).setup().get();
        EditText name = (EditText) edit.findViewById(R.id.et_nickname);
        // The field is prefilled from the login info saved just above.
        assertEquals("Test User", name.getText().toString());
        name.setText("Ming");
        edit.findViewById(R.id.tv_save).performClick();
        settle();
        // After settle, a successful save is expected to have closed the edit screen.
        assertTrue(edit.isFinishing());

        main.restart().start().resume();
        settle();
        assertTrue(texts(main.get().getWindow().getDecorView()).contains("Ming"));
        // The same token fetches /usr/myInfo. With the "\\A" delimiter, Scanner returns the whole
        // body as one token, and that body must hold the new name as a JSON field.
        try (InputStream in = new URL(StubServer.get().url() + "/usr/myInfo?token=token-1001").openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("\"name\":\"Ming\""));
        }
    }
}
