/*
 * Finds the share panel's list, close button and content text inside the view itself, stores them
 * on it, and sends close-button clicks to close. unbind clears the fields and the click listener.
 */
package com.sohu.vr.daxiang.video.custom.view.wrap;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sohu.vr.daxiang.video.R;

/**
 * Binds the share panel's fields; the close button goes to target.close.
 */
public class VideoPauseClickShareView_ViewBinding implements Unbinder {
  private VideoPauseClickShareView target;

  private View ivCloseView;

  @UiThread
  public VideoPauseClickShareView_ViewBinding(VideoPauseClickShareView target) {
    // The panel is both target and source, so ids are looked up among its own descendants.
    this(target, target);
  }

  @UiThread
  public VideoPauseClickShareView_ViewBinding(final VideoPauseClickShareView target, View source) {
    this.target = target;

    View view;
    target.recyclerViewShare = Utils.findRequiredViewAsType(source, R.id.recyclerView_share, "field 'recyclerViewShare'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'close'");
    target.iv_close = view;
    // Kept here so unbind can still remove the listener after target.iv_close is cleared.
    ivCloseView = view;
    // The debouncing listener ignores clicks until the main thread has run its posted re-enable,
    // so a double tap calls close once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close(p0);
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPauseClickShareView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewShare = null;
    target.iv_close = null;
    target.tvContent = null;

    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
