/*
 * Connects a list footer holder to its row's views: the constructor looks up the footer layout,
 * the progress image and the no-more text under source and stores them in the holder's fields, and
 * unbind sets those fields back to null.
 */
package com.sohu.vr.daxiang.video.activity.common.refresh_layout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.vr.daxiang.video.R;

/**
 * Binds the footer row's three views. Each lookup throws if the id is missing or has the wrong
 * view type.
 */
public class ListFooterHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null left afterwards is what the guard in unbind
   * tests.
   */
  private ListFooterHolder target;

  @UiThread
  public ListFooterHolder_ViewBinding(ListFooterHolder target, View source) {
    this.target = target;

    target.layoutFooter = Utils.findRequiredViewAsType(source, R.id.layout_footer, "field 'layoutFooter'", RelativeLayout.class);
    target.ivProgress = Utils.findRequiredViewAsType(source, R.id.iv_progress, "field 'ivProgress'", ImageView.class);
    target.tvNoMore = Utils.findRequiredViewAsType(source, R.id.tv_no_more, "field 'tvNoMore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListFooterHolder target = this.target;
    // A second unbind throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call is rejected.
    this.target = null;

    target.layoutFooter = null;
    target.ivProgress = null;
    target.tvNoMore = null;
  }
}
