/*
 * Connects a VideoSerialHorizontalListAdapter.ItemViewHolder to the root view and index label of
 * an inflated list item, and clears them again. Lookups fail if either id is missing in source or
 * the label is not a TextView. unbind is allowed only once and must pair with the construction
 * that set target.
 */
package com.sohu.vr.daxiang.video.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.vr.daxiang.video.R;

public class VideoSerialHorizontalListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private VideoSerialHorizontalListAdapter.ItemViewHolder target;

  @UiThread
  public VideoSerialHorizontalListAdapter$ItemViewHolder_ViewBinding(VideoSerialHorizontalListAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.layoutRoot = Utils.findRequiredView(source, R.id.layout_root, "field 'layoutRoot'");
    target.tvSerialIndex = Utils.findRequiredViewAsType(source, R.id.tv_serial_index, "field 'tvSerialIndex'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoSerialHorizontalListAdapter.ItemViewHolder target = this.target;
    // A repeated unbind is rejected because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutRoot = null;
    target.tvSerialIndex = null;
  }
}
