/*
 * ButterKnife binding for VideoSerialGridAdapter.ItemViewHolder. The constructor fills the
 * holder's layoutRoot and tvSerialIndex from the item view and fails with a named-field error if
 * an id is missing. unbind nulls both fields.
 */
package com.sohu.vr.daxiang.video.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.vr.daxiang.video.R;

public class VideoSerialGridAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private VideoSerialGridAdapter.ItemViewHolder target;

  @UiThread
  public VideoSerialGridAdapter$ItemViewHolder_ViewBinding(VideoSerialGridAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.layoutRoot = Utils.findRequiredView(source, R.id.layout_root, "field 'layoutRoot'");
    target.tvSerialIndex = Utils.findRequiredViewAsType(source, R.id.tv_serial_index, "field 'tvSerialIndex'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoSerialGridAdapter.ItemViewHolder target = this.target;
    // A second unbind throws, because the first call clears the target reference before nulling
    // the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutRoot = null;
    target.tvSerialIndex = null;
  }
}
