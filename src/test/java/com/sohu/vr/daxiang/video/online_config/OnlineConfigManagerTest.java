/*
 * Checks that the online config fetched from the stub server changes what the app does: the tab
 * MainActivity opens, the quality suffix a video url gets, and whether a patch is handed to
 * Tinker. Each test sets a key on StubServer, asks OnlineConfigManager for a fresh config, and
 * then polls until the new value shows, because the fetch finishes in the background. setUp waits
 * until the config from app start has been stored, so that fetch has landed before a test changes
 * the server. tearDown resets the server.
 */
package com.sohu.vr.daxiang.video.online_config;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sohu.vr.daxiang.video.TestApplication;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.main.MainActivity;
import com.sohu.vr.daxiang.video.server.StubServer;
import com.sohu.vr.daxiang.video.sp.OnlineConfigSp;
import com.sohu.vr.daxiang.video.u3d.presenter.VideoPresenter;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static com.sohu.vr.daxiang.video.Screens.await;
import static com.sohu.vr.daxiang.video.Screens.settle;
import static com.sohu.vr.daxiang.video.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The online config and the video config, as the app fetches them at start and later. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class OnlineConfigManagerTest {

    @Before
    public void setUp() {
        // the config the app asked for at its start
        await("the start's config", () -> !new OnlineConfigSp().getOnlineConfig().isEmpty());
    }

    /** The next app start gets the seed's config again. */
    @After
    public void tearDown() {
        // StubServer.get() hands every test the same server, so without this reset a key set here
        // would stay for the tests that follow.
        StubServer.get().reset();
    }

    /**
     * Sets the active network to a connected one of the given ConnectivityManager type through
     * Robolectric's shadow, so code that checks the network sees wifi or mobile as the test
     * chooses.
     */
    private void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) MainApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void bookMarkRecommendOpensTheAppOnTheRecommendTabNextTime() {
        StubServer.get().setOnlineConfig("bookMark", new JsonPrimitive("recommend"));
        // This call only starts the fetch and does not wait for its result, so the next line polls
        // until getDefaultTab reports the new value.
        OnlineConfigManager.getOnlineConfig();
        await("the new config", () -> OnlineConfigManager.getDefaultTab().equals("recommend"));

        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        List<String> shown = texts(activity.getWindow().getDecorView());
        // The test passes only if the seed title "Alpine Lake" is on screen and the text "Picks"
        // is not.
        assertTrue(shown.toString(), shown.contains("Alpine Lake"));
        assertFalse(shown.toString(), shown.contains("Picks"));
    }

    @Test
    public void theVideoConfigChoosesTheQualityOfTheUrlPlayed() {
        // the seed's video config: "_4k" for 360 with glasses
        await("the start's video config", () -> OnlineConfigManager.readVideoConfigCache("vrGlass").equals("_4k"));
        // The constructor gets null; the test calls only parseVideoUrl on this presenter.
        VideoPresenter presenter = new VideoPresenter(null);
        String url = StubServer.get().url() + "/media/v1.m3u8";
        // For example, with vrGlass mapped to "_4k", the url ".../media/v1.m3u8" played as "VR"
        // and not live becomes ".../media/v1_4k.m3u8", with the suffix placed before the
        // extension.
        assertEquals(StubServer.get().url() + "/media/v1_4k.m3u8", presenter.parseVideoUrl(url, "VR", false));
        // live streams keep their url
        assertEquals(url, presenter.parseVideoUrl(url, "VR", true));
    }

    @Test
    public void aPatchReachesTinkerOnWifiOnly() throws Exception {
        // The list is static and outlives each test, so it is emptied first; otherwise a patch
        // from an earlier test would break the mobile-network check.
        TinkerInstaller.RECEIVED_PATCHES.clear();
        JsonObject patch = new JsonObject();
        patch.addProperty("version", "2.1.12.1");
        patch.addProperty("url", StubServer.get().url() + "/patch/2.1.12.1.apk");
        StubServer.get().setOnlineConfig("patch", patch);

        network(ConnectivityManager.TYPE_MOBILE);
        OnlineConfigManager.getOnlineConfig();
        await("the new config", () -> new OnlineConfigSp().getOnlineConfig().contains("2.1.12.1"));
        // When nothing is supposed to happen there is no event to wait for, so the test lets 1500
        // ms of wall time pass before it checks that the list is still empty.
        long end = System.currentTimeMillis() + 1500;
        await("a while", () -> System.currentTimeMillis() > end);
        assertTrue(TinkerInstaller.RECEIVED_PATCHES.isEmpty());

        network(ConnectivityManager.TYPE_WIFI);
        OnlineConfigManager.getOnlineConfig();
        await("the patch", () -> !TinkerInstaller.RECEIVED_PATCHES.isEmpty());
        // The file is named after the version and not after the url's file name, and its content
        // is what the stub server serves at that url.
        File file = new File(TinkerInstaller.RECEIVED_PATCHES.get(0));
        assertEquals("2.1.12.1", file.getName());
        assertEquals("patch 2.1.12.1.apk", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }
}
