/*
 * Finds the horizontal episode RecyclerView and the title TextView of a VideoSerialView, assigns
 * them to its fields, and nulls them on unbind.
 */
package com.sohu.vr.daxiang.video.custom.view.wrap.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.vr.daxiang.video.R;

public class VideoSerialView_ViewBinding implements Unbinder {
  private VideoSerialView target;

  @UiThread
  public VideoSerialView_ViewBinding(VideoSerialView target) {
    // The view itself is the root that the lookups search.
    this(target, target);
  }

  @UiThread
  public VideoSerialView_ViewBinding(VideoSerialView target, View source) {
    this.target = target;

    // Required lookup: if videos_grid is missing or is not a RecyclerView, an exception names the
    // field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.videos_grid, "field 'recyclerView'", RecyclerView.class);
    target.tvCurrentEpisode = Utils.findRequiredViewAsType(source, R.id.tv_current_Episode, "field 'tvCurrentEpisode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoSerialView target = this.target;
    // After the first unbind target is null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvCurrentEpisode = null;
  }
}
