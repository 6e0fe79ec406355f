/*
 * Fills a series cell holder's view fields from its root view when constructed and nulls them all
 * on unbind, so the holder stops referencing the views. Construction and unbind are meant to be
 * paired once; the stored target is the only state, and clearing it is what makes a second unbind
 * fail.
 */
package com.sohu.vr.daxiang.video.holder.video_series;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;

/**
 * Binds the series cell's views. Each lookup throws if an id is missing or has the wrong view
 * type.
 */
public class VideoSeriesHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind.
   */
  private VideoSeriesHolder target;

  /**
   * Meant for the main thread, as the annotation marks; every lookup runs in the constructor, so a
   * missing view fails at once.
   */
  @UiThread
  public VideoSeriesHolder_ViewBinding(VideoSeriesHolder target, View source) {
    this.target = target;

    // The thumbnail is read from the img_thumb id, not one named after the field; the quoted text
    // only feeds the error message.
    target.iv_img = Utils.findRequiredViewAsType(source, R.id.img_thumb, "field 'iv_img'", SimpleDraweeView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tvLatestEpisode = Utils.findRequiredViewAsType(source, R.id.tv_latest_episode, "field 'tvLatestEpisode'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    target.tvFormat = Utils.findRequiredViewAsType(source, R.id.tv_format, "field 'tvFormat'", TextView.class);
    // Assigned without a type check because the field is a plain View.
    target.vw_container = Utils.findRequiredView(source, R.id.layout_container, "field 'vw_container'");
  }

  /**
   * A subclass overriding unbind must call this, or these fields stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    VideoSeriesHolder target = this.target;
    // Unbinding twice throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is cleared independently, so the order does not matter.
    target.iv_img = null;
    target.tv_title = null;
    target.tv_date = null;
    target.tvLatestEpisode = null;
    target.tvDuration = null;
    target.tvFormat = null;
    target.vw_container = null;
  }
}
