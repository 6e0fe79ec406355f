/*
 * Declares only the two-argument constructor, the one layout inflation calls, so creating it from
 * code needs an AttributeSet.
 */
package com.sohu.vr.daxiang.video.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of the web page screen, inflated from its layout. Nothing listens to its scrolling
 * yet, so it behaves as a plain WebView.
 */
public class ObservableWebView extends WebView {

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
