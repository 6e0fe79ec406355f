/*
 * Robolectric tests of the settings screen: signing out, three switches that keep their state, the
 * event sent when mobile-network playback is turned off, checking for and downloading a newer
 * version, and clearing the temp folder. waitFor calls settle again and again until a condition
 * holds, and it is used to wait for the online config that is fetched in the background.
 * newerVersionFetched makes StubServer offer a newer version and asks for the config again, and it
 * must run before the screen is opened. It and onlineConfigFetched are public static, so other
 * test classes can reuse them. StubServer is reset before each test.
 */
package com.sohu.vr.daxiang.video.activity.setting.system;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.TestApplication;
import com.sohu.vr.daxiang.video.Util.CommonUtils;
import com.sohu.vr.daxiang.video.Util.SettingUtils;
import com.sohu.vr.daxiang.video.activity.main.MainActivity;
import com.sohu.vr.daxiang.video.handler.events.DisableMobileDownloadEvent;
import com.sohu.vr.daxiang.video.online_config.OnlineConfigManager;
import com.sohu.vr.daxiang.video.online_config.version.VersionManager;
import com.sohu.vr.daxiang.video.server.StubServer;
import com.sohu.vr.daxiang.video.sp.OnlineConfigSp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import static com.sohu.vr.daxiang.video.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class SystemSettingActivityTest {

    @Before
    public void reset() {
        StubServer.get().reset();
    }

    private static SystemSettingActivity open() {
        SystemSettingActivity activity = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        settle();
        return activity;
    }

    private static Switch switchOf(SystemSettingActivity activity, int id) {
        return (Switch) activity.findViewById(id);
    }

    /** Waits until the online config that the app asks for at its start is stored. */
    public static void onlineConfigFetched() {
        // A non-empty stored config is the sign that the startup fetch has finished.
        waitFor(() -> !new OnlineConfigSp().getOnlineConfig().isEmpty());
    }

    /** The stand-in server offers a newer version, and the app fetches the online config again. */
    public static void newerVersionFetched() {
        onlineConfigFetched();
        StubServer.get().offerNewVersion();
        OnlineConfigManager.getOnlineConfig();
        // Waits until VersionManager no longer reports the installed version as the newest.
        waitFor(() -> !VersionManager.isNewestVertion());
    }

    private static void waitFor(BooleanSupplier done) {
        // At most 100 settle rounds, stopping as soon as the condition holds. The final assertTrue
        // fails the test if the condition never became true, rather than letting it run on.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            settle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void signOutClearsTheUserAndGoesBackToMain() {
        CommonUtils.saveLoginInfo("{\"token\":\"token-1001\",\"usrInfo\":{\"id\":\"1001\",\"name\":\"Test User\"}}");
        SystemSettingActivity activity = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        settle();
        activity.findViewById(R.id.btn_logout).performClick();
        settle();
        assertNull(CommonUtils.getLoginUser());
        assertNull(CommonUtils.getToken());
        // The intent is read from the application, because sign-out starts MainActivity there.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void switchesKeepTheirStateWhenReopened() {
        SystemSettingActivity activity = open();
        // Each switch starts off, so one click turns each on. The reopened screen shows them
        // checked, which means the values are stored outside the activity.
        switchOf(activity, R.id.switch_continue_on_mobile_net).performClick();
        switchOf(activity, R.id.switch_dont_disturb_during_night).performClick();
        switchOf(activity, R.id.switch_auto_download_recommend_videos).performClick();
        activity.finish();

        SystemSettingActivity again = open();
        assertTrue(switchOf(again, R.id.switch_continue_on_mobile_net).isChecked());
        assertTrue(switchOf(again, R.id.switch_dont_disturb_during_night).isChecked());
        assertTrue(switchOf(again, R.id.switch_auto_download_recommend_videos).isChecked());
    }

    /**
     * Public and static so EventBus can call onEvent. count is the number of
     * DisableMobileDownloadEvent deliveries.
     */
    public static class DisableEvents {
        int count;

        @Subscribe
        public void onEvent(DisableMobileDownloadEvent event) {
            count++;
        }
    }

    @Test
    public void onlyTurningMobileNetworkOffSendsTheDisableDownloadEvent() {
        SystemSettingActivity activity = open();
        DisableEvents events = new DisableEvents();
        // Registered only after open, so nothing sent while the screen was opening is counted.
        EventBus.getDefault().register(events);
        try {
            // The first click turns mobile playback on and sends no event. The second turns it off
            // and sends exactly one, leaving the setting false.
            switchOf(activity, R.id.switch_continue_on_mobile_net).performClick();
            assertEquals(0, events.count);
            switchOf(activity, R.id.switch_continue_on_mobile_net).performClick();
            assertEquals(1, events.count);
            assertFalse(SettingUtils.getContinueOnMobileNet());
        } finally {
            // Unregistered in finally, so a failed assertion does not leave the subscriber
            // receiving events in later tests.
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void newerVersionIsOfferedAndConfirmingDownloadsItAndOpensTheInstaller() {
        newerVersionFetched();
        SystemSettingActivity activity = open();
        activity.findViewById(R.id.btn_check_new_version).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 2.1.13", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());

        dialog.findViewById(R.id.btn_positive).performClick();
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The download notification is posted with R.string.app_name as its id. It starts at 0
        // percent and is marked ongoing.
        Notification progress = shadowOf(nm).getNotification(R.string.app_name);
        assertEquals(activity.getString(R.string.sys_setting_version_downloading_progress, 0),
                progress.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue((progress.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // The download runs in the background. peekNextStartedActivity leaves the intent in place,
        // so the next line can take it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The package is saved in the temp folder under a name built from the offered version.
        assertEquals(CommonUtils.DaxiangVrTempDir + "2.1.13.20170720.apk", apk.getPath());
        // It must be the same size as target/resources.ap_, which shows the file was fully written
        // before the installer was started.
        assertEquals(new File("target/resources.ap_").length(), apk.length());
    }

    @Test
    public void sameVersionSaysTheAppIsNewest() {
        onlineConfigFetched();
        SystemSettingActivity activity = open();
        activity.findViewById(R.id.btn_check_new_version).performClick();
        // When the app is already on the newest version, no dialog is shown at all, only a toast.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(activity.getString(R.string.sys_setting_version_newest), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cleanCacheEmptiesTheTempFolder() throws IOException {
        // mkdirs makes sure the folder exists before the file is written.
        new File(CommonUtils.DaxiangVrTempDir).mkdirs();
        try (FileOutputStream out = new FileOutputStream(CommonUtils.DaxiangVrTempDir + "old.apk")) {
            out.write(1);
        }
        SystemSettingActivity activity = open();
        activity.findViewById(R.id.btn_clean_cache).performClick();
        // There is no settle after the click, so the folder must already be empty when the click
        // returns.
        assertEquals(0, new File(CommonUtils.DaxiangVrTempDir).listFiles().length);
        assertEquals(activity.getString(R.string.cache_cleaned), ShadowToast.getTextOfLatestToast());
    }
}
