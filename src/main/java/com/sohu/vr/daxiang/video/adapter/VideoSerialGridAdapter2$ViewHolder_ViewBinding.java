/*
 * Connects a VideoSerialGridAdapter2.ViewHolder to the views of an inflated grid cell and later
 * drops those references. The constructor looks up both ids in source on the UI thread and fails
 * if either view is missing or the wrong type. unbind undoes the wiring and may run once per
 * instance.
 */
package com.sohu.vr.daxiang.video.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.vr.daxiang.video.R;

public class VideoSerialGridAdapter2$ViewHolder_ViewBinding implements Unbinder {
  private VideoSerialGridAdapter2.ViewHolder target;

  @UiThread
  public VideoSerialGridAdapter2$ViewHolder_ViewBinding(VideoSerialGridAdapter2.ViewHolder target, View source) {
    this.target = target;

    target.layoutRoot = Utils.findRequiredView(source, R.id.layout_root, "field 'layoutRoot'");
    target.tvSerialIndex = Utils.findRequiredViewAsType(source, R.id.tv_serial_index, "field 'tvSerialIndex'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoSerialGridAdapter2.ViewHolder target = this.target;
    // target was nulled by the first unbind, so a second call ends here instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutRoot = null;
    target.tvSerialIndex = null;
  }
}
