/*
 * Fills a video set cell holder's view fields, its inner RecyclerView included, from the root
 * view, and nulls them on unbind. The stored target is the only state; it is set on construction
 * and cleared on the first unbind, after which another unbind throws.
 */
package com.sohu.vr.daxiang.video.holder.video_set;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;

/**
 * Binds the set cell's views, including the horizontal list of its videos.
 */
public class VideoSetHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind.
   */
  private VideoSetHolder target;

  @UiThread
  public VideoSetHolder_ViewBinding(VideoSetHolder target, View source) {
    this.target = target;

    // A plain View, so it is looked up without a type check.
    target.vw_container = Utils.findRequiredView(source, R.id.layout_container, "field 'vw_container'");
    target.iv_img = Utils.findRequiredViewAsType(source, R.id.img_thumb, "field 'iv_img'", SimpleDraweeView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    // Only the reference is bound; nothing here sets an adapter or layout manager.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
  }

  /**
   * A subclass overriding unbind must call this, or these fields stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    VideoSetHolder target = this.target;
    // Unbinding twice throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the list drops the holder's reference to it and, through it, to its adapter.
    target.vw_container = null;
    target.iv_img = null;
    target.tv_title = null;
    target.tv_desc = null;
    target.recyclerView = null;
    target.tv_date = null;
  }
}
