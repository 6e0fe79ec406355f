/*
 * Fills SearchView's fields with child views found under a given root, and unbind sets those
 * fields and its own target back to null. No listeners are attached, so unbinding only clears
 * references.
 */
package com.sohu.vr.daxiang.video.activity.search.videos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.custom.view.RefreshLayout;

/**
 * Binds the result list, the tip list, the refresh layout and the no-network layout inflated into
 * the view.
 */
public class SearchView_ViewBinding implements Unbinder {
  private SearchView target;

  @UiThread
  public SearchView_ViewBinding(SearchView target) {
    // The view itself is used as the root in which the ids are looked up.
    this(target, target);
  }

  @UiThread
  public SearchView_ViewBinding(SearchView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class; the quoted
    // text names the field in that message.
    target.vw_result = Utils.findRequiredViewAsType(source, R.id.vw_result, "field 'vw_result'", RelativeLayout.class);
    target.rv_result = Utils.findRequiredViewAsType(source, R.id.rv_result, "field 'rv_result'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mRefreshLayout'", RefreshLayout.class);
    // The rv_tip field is bound to the rv_history id.
    target.rv_tip = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'rv_tip'", RecyclerView.class);
    target.layoutNoNetwork = Utils.findRequiredViewAsType(source, R.id.layout_no_network, "field 'layoutNoNetwork'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchView target = this.target;
    // unbind may only be called once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the check above catches a repeated call.
    this.target = null;

    target.vw_result = null;
    target.rv_result = null;
    target.mRefreshLayout = null;
    target.rv_tip = null;
    target.layoutNoNetwork = null;
  }
}
