/*
 * Attaches the row views of a download-list item to a DownloadListAdapter.ViewHolder and detaches
 * them again. The constructor finds each view by id inside the inflated row and stores it in the
 * matching holder field, and unbind clears those fields. The two calls pair up: one unbind per
 * construction, after which this object no longer refers to the holder.
 */
package com.sohu.vr.daxiang.video.download.adpater;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.download.customview.DownloadStateView;

public class DownloadListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; unbind sets it to null, and that is how a second unbind is detected.
   */
  private DownloadListAdapter.ViewHolder target;

  @UiThread
  public DownloadListAdapter$ViewHolder_ViewBinding(DownloadListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the row has no view with that id or the view is of
    // another type, so the layout must contain all seven ids; the thumbnail id must be a
    // DownloadStateView.
    target.controller = Utils.findRequiredViewAsType(source, R.id.layout_item_root, "field 'controller'", RelativeLayout.class);
    target.radioButton = Utils.findRequiredViewAsType(source, R.id.iv_choose_icon, "field 'radioButton'", ImageView.class);
    target.videoTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'videoTitleView'", TextView.class);
    target.progressTextView = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'progressTextView'", TextView.class);
    target.speedTextView = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'speedTextView'", TextView.class);
    target.downloadStateView = Utils.findRequiredViewAsType(source, R.id.img_thumb, "field 'downloadStateView'", DownloadStateView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadListAdapter.ViewHolder target = this.target;
    // A repeated unbind throws rather than doing nothing, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.controller = null;
    target.radioButton = null;
    target.videoTitleView = null;
    target.progressTextView = null;
    target.speedTextView = null;
    target.downloadStateView = null;
    target.progressBar = null;
  }
}
