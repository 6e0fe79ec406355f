/*
 * Finds VideoModeSelectView's four buttons by id in a source view and stores them in its fields;
 * unbind nulls those fields and may be called only once.
 */
package com.sohu.vr.daxiang.video.custom.view.wrap;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.vr.daxiang.video.R;

public class VideoModeSelectView_ViewBinding implements Unbinder {
  private VideoModeSelectView target;

  @UiThread
  public VideoModeSelectView_ViewBinding(VideoModeSelectView target) {
    // Uses the target itself as the view to search.
    this(target, target);
  }

  @UiThread
  public VideoModeSelectView_ViewBinding(VideoModeSelectView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view is not a TextView; the quoted
    // name is used in that error.
    target.tv_vr_no_glass = Utils.findRequiredViewAsType(source, R.id.tv_vr_no_glass, "field 'tv_vr_no_glass'", TextView.class);
    target.tv_vr_glass = Utils.findRequiredViewAsType(source, R.id.tv_vr_glass, "field 'tv_vr_glass'", TextView.class);
    target.tv_2d_no_glass = Utils.findRequiredViewAsType(source, R.id.tv_2d_no_glass, "field 'tv_2d_no_glass'", TextView.class);
    target.tv_2d_glass = Utils.findRequiredViewAsType(source, R.id.tv_2d_glass, "field 'tv_2d_glass'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoModeSelectView target = this.target;
    // target is nulled just below, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_vr_no_glass = null;
    target.tv_vr_glass = null;
    target.tv_2d_no_glass = null;
    target.tv_2d_glass = null;
  }
}
