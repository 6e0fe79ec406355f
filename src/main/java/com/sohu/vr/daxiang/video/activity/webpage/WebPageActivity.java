/*
 * Hosts an H5 page in an ObservableWebView beneath a title bar that is stretched up behind the
 * status bar. onCreate configures the WebView settings and installs a client. That client sends
 * GET resource requests through the shared OkHttp client, gives app-scheme links to CommonUtils
 * and sends "target=browser" http links to an external browser. The activity then loads the "url"
 * intent extra and shows the "title" extra in the header. Subclasses hook in through onCreateView,
 * onWebViewPageFinished, doNativieAction and updateTitleBarAlpha. On resume a stored script string
 * is re-run, and on destroy the view is pointed at about:blank.
 */
package com.sohu.vr.daxiang.video.activity.webpage;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.CommonUtils;
import com.sohu.vr.daxiang.video.Util.NetStateUtils;
import com.sohu.vr.daxiang.video.Util.ViewUtils;
import com.sohu.vr.daxiang.video.activity.base.BaseActivity;
import com.sohu.vr.daxiang.video.activity.fragment.BackFragment;
import com.sohu.vr.daxiang.video.activity.util.ActivityUtils;
import com.sohu.vr.daxiang.video.custom.view.ObservableWebView;
import com.sohu.vr.daxiang.video.http.HttpUtil;

import java.nio.charset.Charset;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Web page host; supports launching app actions from H5 via the app scheme.
 */
public class WebPageActivity extends BaseActivity {
    private static final String TAG = WebPageActivity.class.getSimpleName();

    /**
     * Looked up from the fragment manager in onCreate rather than bound by ButterKnife, so
     * updateTitleBarAlpha only works once onCreate has run.
     */
    BackFragment backFragment;
    @BindView(R.id.webview)
    ObservableWebView mWebView;

    @BindView(R.id.tv_title)
    TextView mTitleView;
    @BindView(R.id.vw_title)
    View vw_title;
    @BindView(R.id.vw_titleBackground)
    View vw_titleBackground;

    @BindView(R.id.layout_no_network)
    RelativeLayout layoutNoNetwork;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every @BindView field below stays null until this call, so all view access in this
        // method depends on it coming first.
        ButterKnife.bind(this);

        backFragment = (BackFragment) getFragmentManager().findFragmentById(R.id.fragment_back);

        //extend title bar under the status bar
        vw_title.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.title_bar_height) + ViewUtils.getStatusBarHeight();
        // The height change only applies after a new layout pass; for example, a 48px bar
        // dimension plus a 24px status bar gives a 72px title view.
        vw_title.requestLayout();


        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setJavaScriptEnabled(true);

        //cache config
        mWebView.getSettings().setDomStorageEnabled(true);
        // 8*1024*1024 = 8,388,608 bytes of app cache, kept in the application's cache directory.
        mWebView.getSettings().setAppCacheMaxSize(8*1024*1024);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        mWebView.getSettings().setAppCachePath(appCachePath);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        // A wide viewport combined with overview mode lays the page out at its own viewport width
        // and then zooms out to fit the screen width.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);

        // setMixedContentMode only exists from Lollipop, so older releases skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(@NonNull WebView view, @NonNull String url) {
                // This overload carries no HTTP method, so every request it sees is fetched
                // through OkHttp as a plain GET.
                return handleRequestViaOkHttp(url);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(@NonNull WebView view, @NonNull WebResourceRequest request) {
                // Only GET is proxied, because the OkHttp request built below has no method or
                // body; returning null lets the WebView perform POST and other methods itself.
                if (!"GET".equalsIgnoreCase(request.getMethod())) {
                    return null;
                }
                return handleRequestViaOkHttp(request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // App-scheme URLs are tried first, then openInBrowser. When both return false, the
                // WebView loads the URL itself.
                boolean result = CommonUtils.handleDaXiangScheme(Uri.parse(url));
                return result ? result : openInBrowser(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                onWebViewPageFinished();
            }
        });




        // Page scripts reach HtmlJavaScriptInterface as HtmlHandler; only its @JavascriptInterface
        // methods are callable.
        mWebView.addJavascriptInterface(new HtmlJavaScriptInterface(), "HtmlHandler");


        // The cast requires the WebView's parent in activity_hybrid to be a RelativeLayout; the
        // rule places the page below the title view.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mWebView.getLayoutParams();

        params.addRule(RelativeLayout.BELOW, R.id.vw_title);
        mWebView.setLayoutParams(params);

        mTitleView.setText(getIntent().getStringExtra("title"));
        // Loading starts before the network check, so when offline the no-network layout is shown
        // on top of the failed load.
        mWebView.loadUrl(getTargetUrl());
        onCreateView();

        if (!NetStateUtils.isNetworkAvailable()) {
            layoutNoNetwork.setVisibility(View.VISIBLE);
            ActivityUtils.showHideNoNetworkView(true, layoutNoNetwork, null);
        }


    }

    /**
     * Fades the title background. Above 0.3 (for example 0.5) it passes false to
     * StatusBarLightMode and uses the return_ icon. At or below 0.3 (including 0.3 itself) it
     * passes true and uses return_shadow.
     */
    protected void updateTitleBarAlpha(float alpha) {
        vw_titleBackground.setAlpha(alpha);

        if(alpha > 0.3) {
            ViewUtils.StatusBarLightMode(this, false);
            backFragment.setBackIcon(ContextCompat.getDrawable(this, R.mipmap.return_));
        }
        else {
            ViewUtils.StatusBarLightMode(this, true);
            backFragment.setBackIcon(ContextCompat.getDrawable(this, R.mipmap.return_shadow));
        }
    }

    /**
     * Returning false lets content draw under the status bar, which is why vw_title's height adds
     * the status bar height.
     */
    @Override
    protected boolean getFitsSystemWindows() {
        return false;
    }

    /**
     * Empty hook, called from onPageFinished on every page load.
     */
    protected void onWebViewPageFinished() {
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_hybrid;
    }

    /**
     * Empty hook, run at the end of onCreate after the URL load has started.
     */
    protected void onCreateView() {

    }

    /**
     * Returns null when the intent has no "url" extra.
     */
    private String getTargetUrl() {
        return getIntent().getStringExtra("url");
    }

    /**
     * The evaluation result is ignored; evaluateJavascript requires API 19 or later.
     */
    private void runJavascript(String javascript) {
        mWebView.evaluateJavascript(javascript, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }

    class HtmlJavaScriptInterface{



        @JavascriptInterface
        public void getShareTitle(String result){
        }
    }

    protected boolean openInBrowser(String url) {
        boolean result = false;
        if (url.indexOf("target=browser") >= 0 && url.startsWith("http")) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(browserIntent);
            result = true;
        }
        return result;
    }

    /**
     * When non-empty, this text is evaluated as a complete JavaScript snippet on every onResume,
     * not called as a function name.
     */
    private String refreshCallbackName = null;
    @Override
    public void onResume(){
        super.onResume();
        Log.d(TAG, "onResume.refreshCallbackName:" + refreshCallbackName);
        if (refreshCallbackName != null && !"".equalsIgnoreCase(refreshCallbackName)) {
            runJavascript(refreshCallbackName);
        }
    }

    protected void doNativieAction(String actionType, JSONObject arguments) {

    }


    @Override
    protected void onDestroy() {
        // Loading about:blank stops the current page and its scripts before the activity is torn
        // down.
        mWebView.loadUrl("about:blank"); // clear and stop webview,before destroy
        super.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private WebResourceResponse handleRequestViaOkHttp(@NonNull String url) {
        WebResourceResponse webResourceResponse = null;
        try {
            OkHttpClient client = HttpUtil.getOkHttpClient();
            Call httpCall = client.newCall(new Request.Builder()
                    .url(url)
                    .addHeader("User-Agent", mWebView.getSettings().getUserAgentString())
                    .build());

            Response httpResponse = httpCall.execute();

            // The type is built from type and subtype only, so "text/html; charset=utf-8" becomes
            // "text/html". A body without a content type makes contentType() null; the resulting
            // exception is caught below.
            String mime = httpResponse.body().contentType().type() + "/" + httpResponse.body().contentType().subtype();
            // Falls back to the platform default charset name when the header has none, for
            // example for "image/png".
            String encoding = httpResponse.body().contentType().charset(Charset.defaultCharset()).toString();
            // The open body stream is handed to the WebView, which reads it; the response is not
            // closed here.
            webResourceResponse = new WebResourceResponse(mime, encoding, httpResponse.body().byteStream());
            if (!httpResponse.isSuccessful()) {
                // The platform rejects an empty reason phrase, hence the "Error" fallback while
                // the real status code is kept.
                String reason = httpResponse.message().isEmpty() ? "Error" : httpResponse.message();
                webResourceResponse.setStatusCodeAndReasonPhrase(httpResponse.code(), reason);
            }
        } catch (Exception e) {
            // Any failure returns null, so the WebView then fetches the resource itself.
            e.printStackTrace();
        }

        return webResourceResponse;
    }
}
