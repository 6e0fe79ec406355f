/*
 * Robolectric tests of the user page: one follows the author line of the player to that page and
 * back into the player, and the other opens the page of a user who is not the signed-in one. Every
 * activity is started through open, which pauses and stops the activity that was on top, so
 * several screens stack up the way they do in a real back stack. After each test, closeAll tears
 * down every controller that open made. StubServer is reset before each test, and the two
 * watch-history tables are emptied after it.
 */
package com.sohu.vr.daxiang.video.activity.personalinformation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.TestApplication;
import com.sohu.vr.daxiang.video.Util.CommonUtils;
import com.sohu.vr.daxiang.video.db.GreenDaoUtils;
import com.sohu.vr.daxiang.video.info.base.User;
import com.sohu.vr.daxiang.video.server.StubServer;
import com.sohu.vr.daxiang.video.vrplayviewnohelmet.VideoPlayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import static com.sohu.vr.daxiang.video.Screens.settle;
import static com.sohu.vr.daxiang.video.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class UserInfoActivityTest {

    /**
     * Controllers in the order they were opened. The last one is the activity on top, and closeAll
     * walks this list to tear them all down.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /** Opens the activity over the one on top, which pauses and stops as on the phone. */
    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // On the first call the list is empty, so nothing is paused.
        if (!opened.isEmpty()) {
            opened.get(opened.size() - 1).pause().stop();
        }
        // setup drives the activity through create, start, postCreate, resume and visible, so it
        // is already resumed when settle runs.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        settle();
        return c.get();
    }

    @Before
    public void seedState() {
        StubServer.get().reset();
    }

    @After
    public void closeAll() {
        for (int i = 0; i < opened.size(); i++) {
            // Only the top controller is still resumed, because open already paused and stopped
            // every one below it. For two opened screens, index 0 is only destroyed, while index 1
            // is paused, stopped and then destroyed.
            if (i == opened.size() - 1) {
                opened.get(i).pause().stop();
            }
            opened.get(i).destroy();
        }
        // the player's watch history outlives a test in this JVM
        GreenDaoUtils.getDaoSession().getHistoryProgressDao().deleteAll();
        GreenDaoUtils.getDaoSession().getHistoryLatestTimeDao().deleteAll();
    }

    @Test
    public void authorLineInThePlayerOpensTheAuthorsPageAndItsVideoPlays() {
        // on Wi-Fi, where the player plays without asking
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The player gets a video id, feed type 0 and format "VR". These are the same three extras
        // the search screen's video rows are shown to send.
        Intent video = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class);
        video.putExtra("id", "v1");
        video.putExtra("feed_type", 0);
        video.putExtra("format", "VR");
        Activity player = open(VideoPlayActivity.class, video);
        player.findViewById(R.id.layout_author).performClick();
        // getNextStartedActivity takes and removes the intent that the click recorded. Robolectric
        // does not launch it, so the test opens it itself below.
        Intent page = shadowOf(player).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), page.getComponent().getClassName());

        // The page is opened with the very intent the player built, so it reads whatever extras
        // the player put in. open pauses and stops the player first.
        Activity user = open(UserInfoActivity.class, page);
        List<String> shown = texts(user.getWindow().getDecorView());
        // Each assertion message prints the whole list of texts, so a failure shows what was on
        // screen.
        assertTrue(shown.toString(), shown.contains("Test User"));
        assertTrue(shown.toString(), shown.contains("Stand-in account"));
        assertTrue(shown.toString(), shown.contains("Alpine Lake"));

        RecyclerView list = (RecyclerView) user.findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition returns null when row 0 has not been laid out. The
        // click therefore relies on the list having been laid out during open's settle.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_container).performClick();
        Intent play = shadowOf(user).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The author's first video is v1, the same one the first player was showing.
        assertEquals("v1", play.getStringExtra("id"));
        Activity playing = open(VideoPlayActivity.class, play);
        shown = texts(playing.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("08:22"));
    }

    @Test
    public void anotherUsersPageShowsThatUsersVideosNotTheSignedInUsers() {
        // Signs in as user 1001, so the page has to tell the signed-in user apart from the user
        // passed in the intent.
        CommonUtils.saveLoginInfo("{\"token\":\"token-1001\",\"usrInfo\":{\"id\":\"1001\",\"name\":\"Test User\"}}");
        // the user of a mine message (MessageMineCommonHolder), who has no introduction and no videos
        User lin = new Gson().fromJson("{\"id\":\"1002\",\"name\":\"Lin\"}", User.class);
        // Here the User object goes straight in as the "user" extra, instead of coming from the
        // player.
        Activity user = open(UserInfoActivity.class, new Intent().putExtra("user", lin));
        List<String> shown = texts(user.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Lin"));
        assertTrue(shown.toString(), shown.contains(user.getString(R.string.no_introduce)));
        // The missing video title shows that the signed-in user's videos are not listed. The
        // missing retry text shows that the page did not land in its network-error state.
        assertFalse(shown.toString(), shown.contains("Alpine Lake"));
        assertFalse(shown.toString(), shown.contains(user.getString(R.string.no_network_retry)));
    }
}
