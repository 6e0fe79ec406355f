/*
 * Connects a VideoAllDetailView to its two layout children by id, storing them in the target's
 * fields, and clears those fields again on unbind. A lookup throws an exception when a required
 * view is missing or has a different type.
 */
package com.sohu.vr.daxiang.video.custom.view.wrap.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.vr.daxiang.video.R;

public class VideoAllDetailView_ViewBinding implements Unbinder {
  private VideoAllDetailView target;

  @UiThread
  public VideoAllDetailView_ViewBinding(VideoAllDetailView target) {
    this(target, target);
  }

  @UiThread
  public VideoAllDetailView_ViewBinding(VideoAllDetailView target, View source) {
    this.target = target;

    target.layoutVideoDetail = Utils.findRequiredViewAsType(source, R.id.layout_video_detail, "field 'layoutVideoDetail'", ViewGroup.class);
    target.layoutSerialChoose = Utils.findRequiredViewAsType(source, R.id.layout_serial_choose, "field 'layoutSerialChoose'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoAllDetailView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // unbind may run only once. The target is nulled right after the check, so a second call
    // throws instead of clearing the fields again.
    this.target = null;

    target.layoutVideoDetail = null;
    target.layoutSerialChoose = null;
  }
}
