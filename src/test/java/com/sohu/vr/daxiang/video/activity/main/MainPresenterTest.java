/*
 * Checks MainActivity's resume-time checks and back handling. When a newer version has been
 * fetched, the first resume shows the version dialog before any permission request. The next
 * resume reuses that dialog and asks for storage. A back press before and after recreate must not
 * throw on the new activity and presenter.
 */
package com.sohu.vr.daxiang.video.activity.main;

import android.Manifest;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.TestApplication;
import com.sohu.vr.daxiang.video.activity.setting.system.SystemSettingActivityTest;
import com.sohu.vr.daxiang.video.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.sohu.vr.daxiang.video.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class MainPresenterTest {

    @Before
    public void reset() {
        StubServer.get().reset();
    }

    @Test
    public void resumeOffersTheNewVersionOnceThenAsksForTheStoragePermission() {
        // Makes a newer version available before the screen opens.
        SystemSettingActivityTest.newerVersionFetched();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本 2.1.13", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // No permission has been asked yet: the version offer comes first.
        assertNull(shadowOf(main.get()).getLastRequestedPermission());

        dialog.findViewById(R.id.btn_negative).performClick();
        // The second resume must not offer the version again.
        main.pause().resume();
        settle();
        // No new dialog was made, so the offer happened once.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main.get()).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void aSecondBackOnTheRecreatedScreenIsHandled() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // The same key event is used for both presses.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.get().onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // turned within the two seconds: a new screen and presenter
        main.recreate();
        settle();
        // No assertion follows: the test holds as long as this press on the recreated activity
        // completes without throwing.
        main.get().onKeyDown(KeyEvent.KEYCODE_BACK, back);
    }
}
