/*
 * Butter Knife binding for VideoSeekInfoView: the constructor looks up the four child views by id
 * and writes them into the view's package-private fields, and unbind nulls them again.
 */
package com.sohu.vr.daxiang.video.custom.view.wrap;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.vr.daxiang.video.R;

public class VideoSeekInfoView_ViewBinding implements Unbinder {
  private VideoSeekInfoView target;

  @UiThread
  public VideoSeekInfoView_ViewBinding(VideoSeekInfoView target) {
    // With no separate source, the view itself is the root searched for the ids.
    this(target, target);
  }

  @UiThread
  public VideoSeekInfoView_ViewBinding(VideoSeekInfoView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type; the quoted
    // field name goes into that error message.
    target.tv_progress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tv_progress'", TextView.class);
    target.tv_speed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tv_speed'", TextView.class);
    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", RelativeLayout.class);
    target.separator = Utils.findRequiredView(source, R.id.separator, "field 'separator'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoSeekInfoView target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_progress = null;
    target.tv_speed = null;
    target.tv_cancel = null;
    target.separator = null;
  }
}
