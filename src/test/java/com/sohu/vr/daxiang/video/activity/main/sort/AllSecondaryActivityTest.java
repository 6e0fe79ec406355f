/*
 * Checks that picking a page of another format in AllSecondaryActivity closes that screen and
 * moves the main activity's discovery tab to it. The picker is built from the intent the main
 * screen started, and the assertions then read the main activity's own views. Both activities stay
 * alive in one test, so the result has to cross from one to the other.
 */
package com.sohu.vr.daxiang.video.activity.main.sort;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.TestApplication;
import com.sohu.vr.daxiang.video.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.sohu.vr.daxiang.video.Screens.find;
import static com.sohu.vr.daxiang.video.Screens.findText;
import static com.sohu.vr.daxiang.video.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class AllSecondaryActivityTest {

    @Test
    public void thePickOfAnotherFormatBringsTheDiscoveryTabToThatPage() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        find(main.getWindow().getDecorView(), R.id.iv_all_secondries).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();

        Activity activity = Robolectric.buildActivity(AllSecondaryActivity.class, intent).setup().get();
        settle();
        // "Series" is the third page of the second format, "Cinema"
        ((View) findText(activity.getWindow().getDecorView(), "Series")).performClick();
        settle();
        // Picking a page must finish the picker; the assertions that follow look at the main
        // screen it returns to.
        assertTrue(activity.isFinishing());
        View discovery = main.getWindow().getDecorView();
        assertEquals("Cinema", ((TextView) find(discovery, R.id.show_button)).getText().toString());
        // The index is zero based, so the third page of "Cinema" shows as current item 2, while
        // the format button shows the format's name.
        assertEquals(2, ((ViewPager) find(discovery, R.id.moretab_viewPager)).getCurrentItem());
    }
}
