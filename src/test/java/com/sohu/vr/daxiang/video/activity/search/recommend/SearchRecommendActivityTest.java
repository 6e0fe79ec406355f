/*
 * Robolectric tests of the search screen: hot keywords, suggestions while typing, results with the
 * match highlighted, paging, launching the player, and the search history kept in the greenDAO
 * database. Each test opens a fresh screen through open, which keeps the controller so that close
 * can destroy it afterwards. A search runs either by clicking a hot keyword tag or by typing and
 * sending Enter key events, and either way it is expected to add to the history. The history is
 * checked twice: on screen through history(), and in the database through storedHistory, which
 * polls because the writes happen off the main thread.
 */
package com.sohu.vr.daxiang.video.activity.search.recommend;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.TestApplication;
import com.sohu.vr.daxiang.video.activity.main.MainActivity;
import com.sohu.vr.daxiang.video.db.GreenDaoUtils;
import com.sohu.vr.daxiang.video.db.model.SearchHistory;
import com.sohu.vr.daxiang.video.vrplayviewnohelmet.VideoPlayActivity;

import gen.db.SearchHistoryDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.sohu.vr.daxiang.video.Screens.settle;
import static com.sohu.vr.daxiang.video.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class SearchRecommendActivityTest {

    /**
     * Null until open runs. Each open replaces it, so opening twice without close would leave the
     * earlier screen alive.
     */
    private ActivityController<SearchRecommendActivity> controller;
    private Activity activity;

    @Before
    public void clearHistory() {
        // The database stays open across the tests of one JVM.
        GreenDaoUtils.getDaoSession().getSearchHistoryDao().deleteAll();
    }

    /** Its SearchView would otherwise still take the EventBus's search events of later tests. */
    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** The screen as the discovery tab's search icon opens it. */
    private void open() {
        // The same component as the intent MainActivity starts, with no extras.
        open(new Intent(RuntimeEnvironment.getApplication(), SearchRecommendActivity.class));
    }

    private void open(Intent intent) {
        controller = Robolectric.buildActivity(SearchRecommendActivity.class, intent).setup();
        activity = controller.get();
        settle();
    }

    private void type(String text) {
        ((EditText) activity.findViewById(R.id.edt_filter)).setText(text);
        settle();
    }

    private void enter(String text) {
        type(text);
        EditText edt = (EditText) activity.findViewById(R.id.edt_filter);
        // Enter is sent as a down event followed by an up event, the way a key press arrives.
        edt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        settle();
    }

    private void clickText(View root, String text) {
        // Only touchable views are searched, and the text must match exactly, so "Night" does not
        // pick "Nights". If nothing matches, an AssertionError lists the visible texts.
        for (View v : root.getTouchables()) {
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
                v.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + texts(root));
    }

    private RecyclerView list(int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    private List<String> history() {
        // While the history is not empty, the list's texts end with one extra row after the words.
        // Tests therefore compare the whole list or take a subList of it.
        return texts(list(R.id.rv_history));
    }

    /** Waits for the database writes, which run in the background. */
    private List<String> storedHistory(int expectedRows) throws InterruptedException {
        SearchHistoryDao dao = GreenDaoUtils.getDaoSession().getSearchHistoryDao();
        // Polls at most 100 times at 50 ms each, about five seconds in all. It then reads whatever
        // is stored even if the count never matched, so a wrong count shows up as a list mismatch
        // rather than a hang.
        for (int i = 0; i < 100 && dao.count() != expectedRows; i++) {
            Thread.sleep(50);
        }
        List<String> stored = new ArrayList<>();
        // Sorted newest first by SearchTime, to match the order on screen.
        for (SearchHistory h : dao.queryBuilder().orderDesc(SearchHistoryDao.Properties.SearchTime).list()) {
            stored.add(h.getSearchStr());
        }
        return stored;
    }

    @Test
    public void searchIconOfTheDiscoveryTabOpensTheHotKeywords() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(R.id.iv_search).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchRecommendActivity.class.getName(), started.getComponent().getClassName());

        open(started);
        // The five hot keyword tags, in the order they are shown.
        assertEquals(Arrays.asList("Night", "Travel", "Music", "Ocean", "Space"), texts(activity.findViewById(R.id.tagGroup)));
    }

    @Test
    public void typingShowsTheTitlesThatHoldTheText() {
        open();
        type("ni");
        // The suggestion list is looked up under the searchView. "ni" matches "Night" with a
        // capital N and "Morning" in the middle of the word, so the match ignores case and works
        // on substrings.
        assertEquals(Arrays.asList("City Night Flight", "Morning Concert", "Music Nights"), texts(activity.findViewById(R.id.searchView).findViewById(R.id.rv_history)));
    }

    @Test
    public void aHotKeywordShowsTheMatchingVideosAndSeriesHighlighted() {
        open();
        clickText(activity.findViewById(R.id.tagGroup), "Night");
        RecyclerView result = list(R.id.rv_result);
        List<String> shown = texts(result);
        assertTrue(shown.toString(), shown.contains("City Night Flight"));
        assertTrue(shown.toString(), shown.contains("Music Nights"));
        assertTrue(shown.toString(), shown.contains("合辑"));
        // two rows and the footer
        assertEquals(3, result.getAdapter().getItemCount());

        // Only the keyword inside the title is coloured: one ForegroundColorSpan that covers
        // exactly "Night" in the first row.
        Spanned video = (Spanned) ((TextView) result.getChildAt(0).findViewById(R.id.tv_title)).getText();
        ForegroundColorSpan[] spans = video.getSpans(0, video.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals("Night", video.subSequence(video.getSpanStart(spans[0]), video.getSpanEnd(spans[0])).toString());
        // The second row is the series, and its title also carries exactly one coloured span.
        Spanned series = (Spanned) ((TextView) result.getChildAt(1).findViewById(R.id.tv_title)).getText();
        assertEquals(1, series.getSpans(0, series.length(), ForegroundColorSpan.class).length);
    }

    @Test
    public void aWordNothingMatchesShowsAnEmptyResult() {
        open();
        enter("zzz");
        // When nothing matches, only the footer remains, so the count is 1.
        assertEquals(1, list(R.id.rv_result).getAdapter().getItemCount());
        assertEquals("没有搜索到相关视频", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aManyMatchesResultLoadsItsSecondPageAtTheEnd() {
        open();
        enter("e");
        RecyclerView result = list(R.id.rv_result);
        // The first page is ten rows plus the footer, which makes 11. Scrolling far past the end
        // loads the second page, and one more row brings the count to 12.
        assertEquals(11, result.getAdapter().getItemCount());
        result.scrollBy(0, 100000);
        settle();
        assertEquals(12, result.getAdapter().getItemCount());
    }

    @Test
    public void aVideoAndASeriesPlayThroughThePlayer() {
        open();
        clickText(activity.findViewById(R.id.tagGroup), "Night");
        RecyclerView result = list(R.id.rv_result);

        result.getChildAt(0).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        // A video row sends its id, feed_type 0 and format "VR".
        assertEquals("v2", video.getStringExtra("id"));
        assertEquals(0, video.getIntExtra("feed_type", -1));
        assertEquals("VR", video.getStringExtra("format"));

        result.getChildAt(1).performClick();
        Intent series = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), series.getComponent().getClassName());
        // A series row sends set_id instead of id, along with feed_type 4, event_label "search"
        // and format "VRLR".
        assertEquals("r2", series.getStringExtra("set_id"));
        assertEquals(4, series.getIntExtra("feed_type", -1));
        assertEquals("search", series.getStringExtra("event_label"));
        assertEquals("VRLR", series.getStringExtra("format"));
    }

    @Test
    public void historyKeepsTheSearchesNewestFirstAndOneDeleteAndClearAllChangeIt() throws InterruptedException {
        open();
        clickText(activity.findViewById(R.id.tagGroup), "Ocean");
        clickText(activity.findViewById(R.id.tagGroup), "Space");
        // The later search comes first, and the third entry is the list's trailing row.
        assertEquals(Arrays.asList("Space", "Ocean", "清空搜索历史"), history());
        assertEquals(Arrays.asList("Space", "Ocean"), storedHistory(2));

        // Deletes the first row, which is the newest word, "Space".
        list(R.id.rv_history).getChildAt(0).findViewById(R.id.iv_delete).performClick();
        settle();
        assertEquals(Arrays.asList("Ocean", "清空搜索历史"), history());
        assertEquals(Arrays.asList("Ocean"), storedHistory(1));

        activity.findViewById(R.id.tv_clean_all).performClick();
        settle();
        // Clearing everything also removes the trailing row, so the list is empty.
        assertEquals(Arrays.asList(), history());
        assertEquals(Arrays.asList(), storedHistory(0));
    }

    @Test
    public void historyKeepsTheSixNewestAndComesBackFromTheDatabase() throws InterruptedException {
        open();
        for (String word : new String[]{"w1", "w2", "w3", "w4", "w5", "w6", "w7"}) {
            enter(word);
        }
        List<String> newest = Arrays.asList("w7", "w6", "w5", "w4", "w3", "w2");
        // Seven words were searched but only six are kept, so w1, the oldest, is gone. The seventh
        // entry on screen is the trailing row.
        assertEquals(newest, history().subList(0, 6));
        assertEquals(7, history().size());
        assertEquals(newest, storedHistory(6));

        // close and then open build a new screen, whose history can only have come from the
        // database.
        close();
        open();
        assertEquals(newest, history().subList(0, 6));
    }
}
