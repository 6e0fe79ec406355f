/*
 * Butter Knife binding for VideoSerialChooseView: it finds the header text and the two
 * RecyclerViews by id and writes them into the view's fields, and unbind nulls them.
 */
package com.sohu.vr.daxiang.video.custom.view.wrap;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.vr.daxiang.video.R;

public class VideoSerialChooseView_ViewBinding implements Unbinder {
  private VideoSerialChooseView target;

  @UiThread
  public VideoSerialChooseView_ViewBinding(VideoSerialChooseView target) {
    // The view serves as its own search root.
    this(target, target);
  }

  @UiThread
  public VideoSerialChooseView_ViewBinding(VideoSerialChooseView target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if its id is absent or has the wrong type.
    target.tvCurrentEpisode = Utils.findRequiredViewAsType(source, R.id.tv_current_Episode, "field 'tvCurrentEpisode'", TextView.class);
    target.recyclerViewTab = Utils.findRequiredViewAsType(source, R.id.recyclerView_tab, "field 'recyclerViewTab'", RecyclerView.class);
    target.recyclerViewEpisodes = Utils.findRequiredViewAsType(source, R.id.recyclerView_episodes, "field 'recyclerViewEpisodes'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoSerialChooseView target = this.target;
    // A second unbind throws because the target reference has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCurrentEpisode = null;
    target.recyclerViewTab = null;
    target.recyclerViewEpisodes = null;
  }
}
