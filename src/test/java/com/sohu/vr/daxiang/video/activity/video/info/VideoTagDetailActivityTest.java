/*
 * Opens the tag detail screens from the intents that start them and checks titles, video names and
 * page loading against the seed data. One test takes its intent from a recommend row's click and
 * pages the list by scrolling. The hot-tag tests build their intents by hand from tagName and
 * tagTitle extras, once for a known tag and once for an unknown one.
 */
package com.sohu.vr.daxiang.video.activity.video.info;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.TestApplication;
import com.sohu.vr.daxiang.video.activity.main.recommend.RecommendRows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.sohu.vr.daxiang.video.Screens.settle;
import static com.sohu.vr.daxiang.video.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class VideoTagDetailActivityTest {

    @Test
    public void tagRowOfRecommendOpensItsListPageByPage() {
        // row 5: the seed's tag "travel", 12 videos
        Intent intent = RecommendRows.click(5);
        // The row's click must target the tag detail activity; that same intent then starts it.
        assertEquals(VideoTagDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(VideoTagDetailActivity.class, intent).setup().get();
        settle();
        List<String> shown = texts(activity.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Travel"));
        assertTrue(shown.toString(), shown.contains("Alpine Lake"));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // The first page holds 10 of the tag's 12 videos.
        assertEquals(10, list.getAdapter().getItemCount());

        // the end of the list loads the next page
        list.scrollBy(0, 100000);
        settle();
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void hotTagFromAPushReadsTheTagsVideoList() {
        // The two extras the hot-tag screen is given: tagName for the tag to read, and tagTitle
        // for the title expected on screen.
        Intent intent = new Intent().putExtra("tagName", "music").putExtra("tagTitle", "Music");
        Activity activity = Robolectric.buildActivity(VideoTagDetailForHotTagActivity.class, intent).setup().get();
        settle();
        List<String> shown = texts(activity.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Music"));
        assertTrue(shown.toString(), shown.contains("Stadium Finals"));
        assertTrue(shown.toString(), shown.contains("Music Nights"));
    }

    @Test
    public void hotTagThatTheServerDoesNotKnowStopsTheSpinner() {
        // A tag name the server has no list for; the screen must still end with the spinner off.
        Intent intent = new Intent().putExtra("tagName", "gone").putExtra("tagTitle", "Gone");
        Activity activity = Robolectric.buildActivity(VideoTagDetailForHotTagActivity.class, intent).setup().get();
        settle();
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipe_container)).isRefreshing());
    }
}
