/*
 * Checks the path from the main screen's hot tag more button into AllHotTagsActivity and on to one
 * tag's detail list. The intent captured from the main activity is fed unchanged into a new
 * AllHotTagsActivity, so the title extra it carries is exactly what that screen receives. The tag
 * tapped there must then start VideoTagDetailActivity with the tag's name.
 */
package com.sohu.vr.daxiang.video.activity.main.sort;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.TestApplication;
import com.sohu.vr.daxiang.video.activity.main.MainActivity;
import com.sohu.vr.daxiang.video.activity.video.info.VideoTagDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static com.sohu.vr.daxiang.video.Screens.find;
import static com.sohu.vr.daxiang.video.Screens.findText;
import static com.sohu.vr.daxiang.video.Screens.settle;
import static com.sohu.vr.daxiang.video.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class AllHotTagsActivityTest {

    @Test
    public void moreOnTheHotTagsOpensThemAllAndATagOpensItsList() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        find(main.getWindow().getDecorView(), R.id.iv_more).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The more button must pass "vr_mode" as the title extra, and the hot tag screen below is
        // built from this same intent.
        assertEquals("vr_mode", intent.getStringExtra("hot_tag_title"));

        Activity activity = Robolectric.buildActivity(AllHotTagsActivity.class, intent).setup().get();
        settle();
        List<String> shown = texts(activity.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Travel", "Music", "Space")));

        ((View) findText(activity.getWindow().getDecorView(), "Space").getParent()).performClick();
        Intent tag = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoTagDetailActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals("space", tag.getStringExtra("tagName"));
    }
}
