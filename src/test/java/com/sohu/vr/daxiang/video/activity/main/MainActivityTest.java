/*
 * Builds MainActivity through its full lifecycle before each test, switches bottom tabs by
 * clicking their views, and reads every text under the window's decor view to check each tab
 * against the seed data. The last test points the static API domain at a port with no listener and
 * checks that a refresh that cannot connect turns the spinner off.
 */
package com.sohu.vr.daxiang.video.activity.main;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.TestApplication;
import com.sohu.vr.daxiang.video.constant.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.util.List;

import static com.sohu.vr.daxiang.video.Screens.find;
import static com.sohu.vr.daxiang.video.Screens.settle;
import static com.sohu.vr.daxiang.video.Screens.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class MainActivityTest {

    private Activity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
    }

    /**
     * Clicks a tab, settles, and returns every text on screen for contains checks.
     */
    private List<String> click(int tabId) {
        activity.findViewById(tabId).performClick();
        settle();
        return texts(activity.getWindow().getDecorView());
    }

    @Test
    public void opensOnDiscoveryWithTheSeedCategoriesAndTheFirstPage() {
        List<String> shown = texts(activity.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Picks"));
        assertTrue(shown.toString(), shown.contains("Travel"));
        assertTrue(shown.toString(), shown.contains("Music"));
    }

    @Test
    public void recommendTabShowsTheHomeFeed() {
        List<String> shown = click(R.id.linear_recommand);
        assertTrue(shown.toString(), shown.contains("Alpine Lake"));
    }

    @Test
    public void liveTabIsASecondRecommendList() {
        List<String> shown = click(R.id.linear_live);
        assertTrue(shown.toString(), shown.contains("Alpine Lake"));
        // "Picks" is a discovery category, so its absence shows the discovery content is no longer
        // on screen.
        assertFalse(shown.toString(), shown.contains("Picks"));
    }

    @Test
    public void mineTabSignedOutShowsEveryEntry() {
        List<String> shown = click(R.id.linear_mine);
        // The signed-out labels read "not logged in", "my favorites" and "system settings".
        assertTrue(shown.toString(), shown.contains("未登录"));
        assertTrue(shown.toString(), shown.contains("我的收藏"));
        assertTrue(shown.toString(), shown.contains("系统设置"));
    }

    @Test
    public void recommendRefreshThatCantReachTheServerStopsTheSpinner() throws Exception {
        click(R.id.linear_recommand);
        SwipeRefreshLayout layout = (SwipeRefreshLayout) find(activity.getWindow().getDecorView(), R.id.swipe_container);
        // The static field is shared by every test, so it is saved here and put back in finally
        // for later tests.
        String domain = Constants.API_DOMAIN;
        // Port 0 lets the system pick a free port; the socket closes at the end of the try, so the
        // URL points at a port with nothing listening and the connection is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            Constants.API_DOMAIN = "http://localhost:" + closed.getLocalPort() + "/";
        }
        try {
            // the pull: the spinner shows, and the layout's listener hears of it
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
            settle();
        } finally {
            Constants.API_DOMAIN = domain;
        }
        // Passes only if the failed request's path turned the spinner off.
        assertFalse(layout.isRefreshing());
    }
}
