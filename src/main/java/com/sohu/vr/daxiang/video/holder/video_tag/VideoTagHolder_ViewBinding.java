/*
 * Fills a tag cell holder's container, thumbnail and date fields from the root view when
 * constructed, and nulls them on unbind; the target field is cleared first so a second unbind
 * throws.
 */
package com.sohu.vr.daxiang.video.holder.video_tag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;

/**
 * Binds the tag cell's container, thumbnail and date.
 */
public class VideoTagHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind.
   */
  private VideoTagHolder target;

  @UiThread
  public VideoTagHolder_ViewBinding(VideoTagHolder target, View source) {
    this.target = target;

    // A plain View, so no type check; a missing id still throws.
    target.vw_container = Utils.findRequiredView(source, R.id.layout_container, "field 'vw_container'");
    target.iv_img = Utils.findRequiredViewAsType(source, R.id.img_thumb, "field 'iv_img'", SimpleDraweeView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
  }

  /**
   * A subclass overriding unbind must call this, or these fields stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    VideoTagHolder target = this.target;
    // Unbinding twice throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vw_container = null;
    target.iv_img = null;
    target.tv_date = null;
  }
}
