/*
 * Checks the in-app web page: that the recommend row for web page "w1" loads the page the
 * StubServer serves, and that a video link inside a page is taken over and starts the player. The
 * first test reads the URL the WebView was asked to load and fetches that same URL with OkHttp.
 * The second test calls the page's WebViewClient directly with a link, as the WebView would when
 * the link is tapped.
 */
package com.sohu.vr.daxiang.video.activity.webpage;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.TestApplication;
import com.sohu.vr.daxiang.video.activity.main.recommend.RecommendRows;
import com.sohu.vr.daxiang.video.server.StubServer;
import com.sohu.vr.daxiang.video.vrplayviewnohelmet.VideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.sohu.vr.daxiang.video.Screens.settle;
import static com.sohu.vr.daxiang.video.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class WebPageActivityTest {

    @Test
    public void webPageRowOfRecommendOpensTheServedPage() throws Exception {
        // row 7: the seed's web page "w1"
        Intent intent = RecommendRows.click(7);
        Activity activity = Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();
        settle();
        List<String> shown = texts(activity.getWindow().getDecorView());
        // The page title must show in the activity's own views, apart from the WebView content.
        assertTrue(shown.toString(), shown.contains("About VR Video"));
        // The shadow WebView only records the last URL it was asked to load; it does not render
        // it.
        String url = shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
        // The address must be the StubServer's base URL with the page's path, "/web/w1.html" for
        // id "w1".
        assertEquals(StubServer.get().url() + "/web/w1.html", url);
        // Fetching the URL directly proves the server really serves the page the WebView was
        // pointed at.
        String page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        assertTrue(page, page.contains("<h1>About VR Video</h1>"));
    }

    @Test
    public void aVideoLinkInThePageOpensTheVideo() {
        // Only the url extra is given, so this path does not depend on the recommend row.
        Intent intent = new Intent().putExtra("url", StubServer.get().url() + "/web/w2.html");
        Activity activity = Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        // The scheme is the app's own and the query is percent-encoded JSON; true means the client
        // consumed the link instead of letting the WebView load it.
        boolean handled = shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "daxiangvrresume://video/v2?%7B%22vRFormat%22%3A%22VR%22%7D");
        assertTrue(handled);
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The path segment "v2" becomes the id extra, and the JSON's format becomes the format
        // extra.
        assertEquals("v2", play.getStringExtra("id"));
        assertEquals("VR", play.getStringExtra("format"));
    }
}
