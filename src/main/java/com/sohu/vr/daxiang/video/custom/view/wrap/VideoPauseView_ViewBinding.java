/*
 * Finds the pause view's avatar, content text and two lists inside the view itself and stores them
 * on it, and wires the close and replay views to one onClick. unbind clears the fields and both
 * listeners, and may run only once.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;

/**
 * Binds the pause view's fields; close and replay both go to target.onClick.
 */
public class VideoPauseView_ViewBinding implements Unbinder {
  private VideoPauseView target;

  private View ivCloseView;

  private View vReplayView;

  @UiThread
  public VideoPauseView_ViewBinding(VideoPauseView target) {
    // Uses the view itself as source, so the lookups search its descendants.
    this(target, target);
  }

  @UiThread
  public VideoPauseView_ViewBinding(final VideoPauseView target, View source) {
    this.target = target;

    View view;
    target.user_icon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'user_icon'", SimpleDraweeView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.recyclerViewRecommend = Utils.findRequiredViewAsType(source, R.id.recyclerView_recommend, "field 'recyclerViewRecommend'", RecyclerView.class);
    target.recyclerViewShare = Utils.findRequiredViewAsType(source, R.id.recyclerView_share, "field 'recyclerViewShare'", RecyclerView.class);
    // The close and replay views are not stored on the target; only this binding keeps them.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, so onClick can tell close from replay by it.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_replay, "method 'onClick'");
    vReplayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPauseView target = this.target;
    // A second unbind throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.user_icon = null;
    target.tvContent = null;
    target.recyclerViewRecommend = null;
    target.recyclerViewShare = null;

    // Removing the listeners stops later clicks from calling onClick on an unbound view.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    vReplayView.setOnClickListener(null);
    vReplayView = null;
  }
}
