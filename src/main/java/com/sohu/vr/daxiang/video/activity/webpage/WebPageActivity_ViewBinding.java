/*
 * Looks up the activity's web view, title bar views and no-network layout by id and stores them in
 * its fields, then clears those fields again in unbind. The binding keeps the activity as target
 * until unbind, which may run only once.
 */
package com.sohu.vr.daxiang.video.activity.webpage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.custom.view.ObservableWebView;

/**
 * Binds the web view, the title bar views and the no-network layout of the activity.
 */
public class WebPageActivity_ViewBinding implements Unbinder {
  private WebPageActivity target;

  @UiThread
  public WebPageActivity_ViewBinding(WebPageActivity target) {
    // Uses the window's decor view as the root, so every id must be found somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebPageActivity_ViewBinding(WebPageActivity target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with that id, or, for the AsType calls, if the view
    // is of another class; the first failure ends the constructor.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", ObservableWebView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
    // Both title bar views are stored as plain View, with no cast.
    target.vw_title = Utils.findRequiredView(source, R.id.vw_title, "field 'vw_title'");
    target.vw_titleBackground = Utils.findRequiredView(source, R.id.vw_titleBackground, "field 'vw_titleBackground'");
    target.layoutNoNetwork = Utils.findRequiredViewAsType(source, R.id.layout_no_network, "field 'layoutNoNetwork'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebPageActivity target = this.target;
    // A second unbind throws, because target was cleared to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity holds no references to the bound views.
    target.mWebView = null;
    target.mTitleView = null;
    target.vw_title = null;
    target.vw_titleBackground = null;
    target.layoutNoNetwork = null;
  }
}
