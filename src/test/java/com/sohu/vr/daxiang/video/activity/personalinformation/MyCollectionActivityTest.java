/*
 * Checks the collection screen end to end: videos and series are collected by clicking collect in
 * the player, then listed, played, uncollected and deleted from MyCollectionActivity. Every
 * activity goes through open(), which records its controller so closeAll() can destroy whatever a
 * test left running. closeAll() also resets StubServer and empties the watch history tables the
 * players wrote. Tests sign in through the login form, collect in the player, and reach the
 * collection screen only through the mine tab. The network is reported as connected Wi-Fi before
 * each test.
 */
package com.sohu.vr.daxiang.video.activity.personalinformation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.TestApplication;
import com.sohu.vr.daxiang.video.activity.login.LoginActivity;
import com.sohu.vr.daxiang.video.activity.main.MainActivity;
import com.sohu.vr.daxiang.video.db.GreenDaoUtils;
import com.sohu.vr.daxiang.video.fragment.CollectionSeriesFragment;
import com.sohu.vr.daxiang.video.fragment.CollectionSingleFragment;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.sohu.vr.daxiang.video.Screens.settle;
import static com.sohu.vr.daxiang.video.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class MyCollectionActivityTest {

    /**
     * Controllers of every activity built through open(), in opening order; closeAll() walks this
     * list.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @Before
    public void onWifi() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active, connected Wi-Fi network is reported before every test, so the screens under
        // test see a connection.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void closeAll() {
        // Pending main looper tasks run before any activity is destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<? extends Activity> c : opened) {
            // Some controllers were already destroyed by the test itself, as collectInPlayer does
            // with the player, so they are skipped here.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        // Collections made in a test stay on StubServer; the delete test reads them back from a
        // fresh screen. Resetting here keeps them out of the next test.
        StubServer.get().reset();
        // the players opened here kept watch history, and the database outlives a test in this JVM
        GreenDaoUtils.getDaoSession().getHistoryProgressDao().deleteAll();
        GreenDaoUtils.getDaoSession().getHistoryLatestTimeDao().deleteAll();
    }

    /**
     * Every activity in these tests goes through here so teardown can find it. A null intent gives
     * a plain start.
     */
    private <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        settle();
        return c;
    }

    private void signIn() {
        // Opened through open() like any other screen, so the login activity is destroyed in
        // teardown too.
        LoginActivity login = open(LoginActivity.class, null).get();
        ((EditText) login.findViewById(R.id.phone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        settle();
    }

    /** Opens the player as the lists do (feed_type 0 with id, 4 with set_id) and clicks collect. */
    private void collectInPlayer(String idExtra, String id, int feedType, String format) {
        // The extra name must match the feed type: 0 goes with "id" for a single video, and 4 with
        // "set_id" for a series, as the lists pass them when they play a row.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class);
        intent.putExtra(idExtra, id);
        intent.putExtra("feed_type", feedType);
        intent.putExtra("format", format);
        ActivityController<VideoPlayActivity> player = open(VideoPlayActivity.class, intent);
        player.get().findViewById(R.id.collect).performClick();
        settle();
        // A selected collect button is the test's sign that the collect went through before the
        // player is destroyed on the next line.
        assertTrue(player.get().findViewById(R.id.collect).isSelected());
        player.pause().stop().destroy();
    }

    /** Clicks 我的收藏 on the mine tab and returns the activity it starts. */
    private Intent clickCollectionEntry() {
        MainActivity main = open(MainActivity.class, null).get();
        main.findViewById(R.id.linear_mine).performClick();
        settle();
        // Starts made while switching tabs are dropped, so nextStarted() sees the one made by the
        // collection entry.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.tv_collection).performClick();
        return nextStarted(main);
    }

    /**
     * Returns the first queued start that names a component and drops the ones without. It returns
     * null when nothing was started, which a test can assert.
     */
    private static Intent nextStarted(Activity a) {
        Intent started = shadowOf(a).getNextStartedActivity();
        // the main screen asks for the storage permission first
        while (started != null && started.getComponent() == null) {
            started = shadowOf(a).getNextStartedActivity();
        }
        return started;
    }

    private ActivityController<MyCollectionActivity> openCollections() {
        Intent intent = clickCollectionEntry();
        // The entry is checked to lead to MyCollectionActivity before that same intent builds the
        // screen, so a signed-out run fails here and not on the wrong screen.
        assertEquals(MyCollectionActivity.class.getName(), intent.getComponent().getClassName());
        return open(MyCollectionActivity.class, intent);
    }

    /**
     * The two tabs are told apart by fragment class, not by position. The returned view is the
     * fragment's root, so the lookups below search inside that tab only.
     */
    private static View page(MyCollectionActivity a, Class<? extends Fragment> type) {
        for (Fragment fragment : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static View row(View page, int position) {
        // getChildAt indexes the laid-out children of the list, not adapter positions; these tests
        // only use the first child.
        return ((RecyclerView) page.findViewById(R.id.recyclerView)).getChildAt(position);
    }

    private static int rows(View page) {
        // Counts the adapter's items, so rows that are not laid out still count.
        return ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void videoAndSeriesCollectedInThePlayerAreListedUnderTheirTabs() {
        signIn();
        collectInPlayer("id", "v1", 0, "VR");
        collectInPlayer("set_id", "r1", 4, "r3DLR");
        MyCollectionActivity a = openCollections().get();

        // Titles are read per tab, so each item must appear under its own tab and not under the
        // other.
        List<String> videos = texts(page(a, CollectionSingleFragment.class));
        assertTrue(videos.toString(), videos.contains("Alpine Lake"));
        assertFalse(videos.toString(), videos.contains("Travel Diary"));
        List<String> series = texts(page(a, CollectionSeriesFragment.class));
        assertTrue(series.toString(), series.contains("Travel Diary"));
        assertFalse(series.toString(), series.contains("Alpine Lake"));
    }

    @Test
    public void aRowPlaysItAndUncollectingThereEmptiesTheListOnReturn() {
        signIn();
        collectInPlayer("id", "v1", 0, "VR");
        collectInPlayer("set_id", "r1", 4, "r3DLR");
        ActivityController<MyCollectionActivity> c = openCollections();
        MyCollectionActivity a = c.get();

        // The series row must replay with set_id and feed type 4, as collectInPlayer used when
        // collecting it.
        row(page(a, CollectionSeriesFragment.class), 0).performClick();
        Intent series = nextStarted(a);
        assertEquals(VideoPlayActivity.class.getName(), series.getComponent().getClassName());
        assertEquals("r1", series.getStringExtra("set_id"));
        assertEquals(4, series.getIntExtra("feed_type", -1));

        row(page(a, CollectionSingleFragment.class), 0).performClick();
        Intent video = nextStarted(a);
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("v1", video.getStringExtra("id"));
        // The collection screen is only paused and stopped while the player runs, so the same
        // instance must refresh its list on return.
        c.pause().stop();
        ActivityController<VideoPlayActivity> player = open(VideoPlayActivity.class, video);
        // Clicking collect on an already collected video uncollects it.
        player.get().findViewById(R.id.collect).performClick();
        settle();
        player.pause().stop().destroy();
        // Bringing the screen back through restart, start and resume is what must reload the list.
        // Only the single video was uncollected, so the series tab keeps its one row.
        c.restart().start().resume();
        settle();

        assertEquals(0, rows(page(a, CollectionSingleFragment.class)));
        assertTrue(page(a, CollectionSingleFragment.class).findViewById(R.id.tv_no_collections_tips).isShown());
        assertEquals(1, rows(page(a, CollectionSeriesFragment.class)));
    }

    @Test
    public void chooseModeSelectAllAndDeleteEmptyTheTabAndTheServer() {
        signIn();
        collectInPlayer("id", "v1", 0, "VR");
        collectInPlayer("id", "v2", 0, "VR");
        collectInPlayer("set_id", "r1", 4, "r3DLR");
        MyCollectionActivity a = openCollections().get();
        assertEquals(2, rows(page(a, CollectionSingleFragment.class)));

        // settle() after each click of the bar: xUtils drops a click within 300 ms of the last one
        a.findViewById(R.id.tv_edit).performClick();
        settle();
        // Edit mode shows a select icon on each row.
        assertTrue(row(page(a, CollectionSingleFragment.class), 0).findViewById(R.id.select_icon).isShown());
        a.findViewById(R.id.tv_choose_all).performClick();
        settle();
        // Once every row is chosen, the choose-all label switches to its undo wording.
        assertEquals("取消全选", text(a, R.id.tv_choose_all));
        a.findViewById(R.id.tv_delete).performClick();
        settle();

        assertEquals(0, rows(page(a, CollectionSingleFragment.class)));
        assertTrue(page(a, CollectionSingleFragment.class).findViewById(R.id.tv_no_collections_tips).isShown());
        // Deleting ends edit mode: the bottom bar hides and the edit button shows its first label
        // again.
        assertFalse(a.findViewById(R.id.layout_func_bottom).isShown());
        assertEquals("编辑", text(a, R.id.tv_edit));

        // A second collection screen reads the lists again through the mine tab, so the delete
        // must have reached the server. The series collected earlier stays.
        MyCollectionActivity again = openCollections().get();
        assertEquals(0, rows(page(again, CollectionSingleFragment.class)));
        assertEquals(1, rows(page(again, CollectionSeriesFragment.class)));
    }

    @Test
    public void inChooseModeARowIsSelectedNotPlayedAndDeleteNeedsOne() {
        signIn();
        collectInPlayer("id", "v1", 0, "VR");
        MyCollectionActivity a = openCollections().get();
        a.findViewById(R.id.tv_edit).performClick();
        settle();

        // Delete with nothing selected only shows a toast, and the row stays.
        a.findViewById(R.id.tv_delete).performClick();
        settle();
        assertEquals("请至少选择一项", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(page(a, CollectionSingleFragment.class)));

        View row = row(page(a, CollectionSingleFragment.class), 0);
        // In edit mode a row click toggles selection and starts nothing. With the only row
        // selected, all rows are selected, so the choose-all label switches as well.
        row.performClick();
        assertNull(nextStarted(a));
        assertTrue(row.findViewById(R.id.select_icon).isSelected());
        assertEquals("取消全选", text(a, R.id.tv_choose_all));
        a.findViewById(R.id.tv_delete).performClick();
        settle();
        assertEquals(0, rows(page(a, CollectionSingleFragment.class)));
    }

    @Test
    public void signedOutTheEntryOpensSignIn() {
        // With no signIn, the entry starts LoginActivity; nextStarted() skips the permission
        // request that comes first.
        assertEquals(LoginActivity.class.getName(), clickCollectionEntry().getComponent().getClassName());
    }
}
