/*
 * Finds the title TextView and both RecyclerViews of a VideoSerialPanelView in its view tree,
 * assigns them to the view's fields, and nulls those fields again on unbind.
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

public class VideoSerialPanelView_ViewBinding implements Unbinder {
  private VideoSerialPanelView target;

  @UiThread
  public VideoSerialPanelView_ViewBinding(VideoSerialPanelView target) {
    // The view itself is the root that the lookup searches.
    this(target, target);
  }

  @UiThread
  public VideoSerialPanelView_ViewBinding(VideoSerialPanelView target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type throws an exception naming
    // the field.
    target.tvCurrentEpisode = Utils.findRequiredViewAsType(source, R.id.tv_current_Episode, "field 'tvCurrentEpisode'", TextView.class);
    target.recyclerViewTab = Utils.findRequiredViewAsType(source, R.id.recyclerView_tab, "field 'recyclerViewTab'", RecyclerView.class);
    target.recyclerViewEpisodes = Utils.findRequiredViewAsType(source, R.id.recyclerView_episodes, "field 'recyclerViewEpisodes'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoSerialPanelView target = this.target;
    // target is cleared on the first unbind, so a repeated call throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCurrentEpisode = null;
    target.recyclerViewTab = null;
    target.recyclerViewEpisodes = null;
  }
}
