/*
 * Checks the page that lists one video set, both when it is reached from the recommend feed and
 * when its id is unknown. The first test takes the intent RecommendRows.click produces for row 2,
 * builds that activity from it, and after settle reads every text under the decor view. It then
 * clicks a thumbnail and checks the intent the activity tried to start. The second test builds the
 * page straight from a bare intent.
 */
package com.sohu.vr.daxiang.video.activity.video.info;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.TestApplication;
import com.sohu.vr.daxiang.video.activity.main.recommend.RecommendRows;
import com.sohu.vr.daxiang.video.vrplayviewnohelmet.VideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.sohu.vr.daxiang.video.Screens.settle;
import static com.sohu.vr.daxiang.video.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class VideoSetAllActivityTest {

    @Test
    public void setRowOfRecommendOpensTheSetAndAVideoPlaysInIt() {
        // row 2: the seed's set "s1" (v1, v2, v11)
        Intent intent = RecommendRows.click(2);
        // The row must route to this page class before anything else is checked, so a wrong route
        // fails here rather than on missing texts.
        assertEquals(VideoSetAllActivity.class.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(VideoSetAllActivity.class, intent).setup().get();
        settle();
        List<String> shown = texts(activity.getWindow().getDecorView());
        // The set title and one of its videos must both be shown. The message is the whole text
        // list, so a failure shows what the page did render.
        assertTrue(shown.toString(), shown.contains("Best of 360"));
        assertTrue(shown.toString(), shown.contains("Glacier Walk"));

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Adapter position 1 is the set's second item; the set_index of 1 asserted below shows the
        // position itself is what gets passed on.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_thumb).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The player intent carries the set id and the feed context the page was opened with, not
        // only the video, so the player can move within the set.
        assertEquals("s1", play.getStringExtra("set_id"));
        assertEquals(1, play.getIntExtra("set_index", -1));
        assertEquals(2, play.getIntExtra("feed_type", -1));
        assertEquals("home_feed", play.getStringExtra("event_label"));
        assertEquals("VR", play.getStringExtra("format"));
    }

    @Test
    public void aSetTheServerDoesNotKnowShowsTheRetryView() {
        // The intent has no component because the activity is built directly; "nope" is an id the
        // seed lacks, so the page has no list to show.
        Intent intent = new Intent().putExtra("set_id", "nope");
        Activity activity = Robolectric.buildActivity(VideoSetAllActivity.class, intent).setup().get();
        settle();
        List<String> shown = texts(activity.getWindow().getDecorView());
        // The expected text is read from the app's resources, so the test follows any change of
        // wording.
        assertTrue(shown.toString(), shown.contains(activity.getString(R.string.no_network_retry)));
    }
}
