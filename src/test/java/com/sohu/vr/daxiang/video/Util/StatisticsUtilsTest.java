/*
 * Drives MainActivity's category tab and checks the event pipeline under Wi-Fi, mobile and
 * no-network states, which are set through the shadowed ConnectivityManager. Each test resets
 * StubServer, opens main, clicks category titles found by their text, then waits with
 * Screens.await on either StubServer's received events or the EventLog rows read through GreenDao.
 * On Wi-Fi the uploaded rows must leave the table. Otherwise the events are held until Wi-Fi
 * returns and then sent together.
 */
package com.sohu.vr.daxiang.video.Util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.TestApplication;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.main.MainActivity;
import com.sohu.vr.daxiang.video.db.GreenDaoUtils;
import com.sohu.vr.daxiang.video.db.model.EventLog;
import com.sohu.vr.daxiang.video.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import static com.sohu.vr.daxiang.video.Screens.await;
import static com.sohu.vr.daxiang.video.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Events of the screens go into the EventLog table and, on Wi-Fi only, to the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class StatisticsUtilsTest {

    private Activity main;

    @Before
    public void setUp() {
        // Clears events from earlier tests, so uploaded() can only find this test's rows.
        StubServer.get().reset();
    }

    private void network(Integer type) {
        ConnectivityManager manager = (ConnectivityManager) MainApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null means there is no active network; otherwise the network is connected and available,
        // with subtype 0.
        shadowOf(manager).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Opens the main screen, on the discovery tab with its categories. */
    private void openMain() {
        // setup runs create, start and resume; settle lets the posted work, such as loading
        // categories, finish.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
    }

    private void clickCategory(String title) {
        // A title that is not found clicks nothing and its false result is ignored, so the failure
        // only surfaces later in an await.
        click(main.findViewById(R.id.moretab_indicator), title);
        settle();
    }

    private static boolean click(View v, String text) {
        // Depth-first with exact text, so the first matching TextView in child order is clicked.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            // performClick is true only if a listener handled the click; a false result lets the
            // search go on among the siblings.
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static List<EventLog> rows() {
        // Reads the whole table on each call, so awaits see its current state.
        return GreenDaoUtils.getDaoSession().getEventLogDao().loadAll();
    }

    /** The uploaded category_click row of that category, or null. */
    private static JsonObject uploaded(String category) {
        for (JsonObject row : StubServer.get().events()) {
            // A label joins a key and the category, e.g. "Travel" is uploaded as "vr_mode,travel";
            // only the first matching row is returned.
            if (row.get("event").getAsString().equals("category_click") && category.equals(row.get("label").getAsString())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void onWifiTheServerGetsTheEventsAndTheTableKeepsOnlyNewerRows() {
        network(ConnectivityManager.TYPE_WIFI);
        openMain();
        clickCategory("Travel");
        await("the upload", () -> uploaded("vr_mode,travel") != null);
        JsonObject row = uploaded("vr_mode,travel");
        // After the reset, this click is expected to be the row with order 1.
        assertEquals(1, row.get("order").getAsInt());
        long sent = row.get("timestamp").getAsLong();
        await("the sent rows to leave the table", () -> {
            for (EventLog log : rows()) {
                // Only rows up to the sent timestamp must go; newer rows may stay.
                if (log.getTimestamp() <= sent) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void onMobileOrWithNoNetworkNothingIsSentAndTheRowsStayTillWifi() {
        network(ConnectivityManager.TYPE_MOBILE);
        openMain();
        clickCategory("Travel");
        // Cleared before the second click, so one row is recorded on mobile and one with no
        // network.
        network(null);
        clickCategory("Music");
        await("the rows", () -> rows().size() == 2);
        // Settling after the rows appear gives any wrongly started upload time to reach the server
        // before the empty check.
        settle();
        assertTrue(StubServer.get().events().isEmpty());

        network(ConnectivityManager.TYPE_WIFI);
        // With Wi-Fi back, this click's event ("vr_mode,recommend" for Picks) goes up together
        // with the held ones.
        clickCategory("Picks");
        await("the upload", () -> uploaded("vr_mode,recommend") != null);
        // The message lists every received event if either held row is missing.
        assertTrue(StubServer.get().events().toString(), uploaded("vr_mode,travel") != null && uploaded("vr_mode,music") != null);
        await("the table to empty", () -> rows().isEmpty());
    }
}
