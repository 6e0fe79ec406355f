/*
 * Fills five view fields of an AbstractDiscoverPagerFragment from its root view: the refresh
 * layout, the list, a progress image, the refresh root and a no-network layout. No click listeners
 * are set, so unbind only has to null those fields, and it may be called once.
 */
package com.sohu.vr.daxiang.video.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.custom.view.RefreshLayout;

/**
 * Binds the pager page's list, refresh layout, progress image and no-network layout. Subclasses
 * without bindings of their own are bound through this class.
 */
public class AbstractDiscoverPagerFragment_ViewBinding implements Unbinder {
  private AbstractDiscoverPagerFragment target;

  @UiThread
  public AbstractDiscoverPagerFragment_ViewBinding(AbstractDiscoverPagerFragment target, View source) {
    this.target = target;

    // Each lookup is required; a missing id or wrong view type throws IllegalStateException naming
    // the field, and the fields set before it stay filled.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mRefreshLayout'", RefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.iv_progress = Utils.findRequiredViewAsType(source, R.id.iv_progress, "field 'iv_progress'", ImageView.class);
    target.layoutRootRefresh = Utils.findRequiredViewAsType(source, R.id.layout_root_refresh, "field 'layoutRootRefresh'", RelativeLayout.class);
    target.layoutNoNetwork = Utils.findRequiredViewAsType(source, R.id.layout_no_network, "field 'layoutNoNetwork'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbstractDiscoverPagerFragment target = this.target;
    // A second unbind throws instead of quietly clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the fragment's view fields are null, so code that runs after the view is gone
    // must check them.
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.iv_progress = null;
    target.layoutRootRefresh = null;
    target.layoutNoNetwork = null;
  }
}
