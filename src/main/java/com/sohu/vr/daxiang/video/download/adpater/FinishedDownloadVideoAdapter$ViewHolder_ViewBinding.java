/*
 * Attaches the row views of a finished-download item to a FinishedDownloadVideoAdapter.ViewHolder
 * and clears them again in unbind. The fields are filled by id lookups in the constructor, and
 * unbind may run only once per construction.
 */
package com.sohu.vr.daxiang.video.download.adpater;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;

public class FinishedDownloadVideoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FinishedDownloadVideoAdapter.ViewHolder target;

  @UiThread
  public FinishedDownloadVideoAdapter$ViewHolder_ViewBinding(
      FinishedDownloadVideoAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the row lacks the id or the view has another type.
    target.controller = Utils.findRequiredViewAsType(source, R.id.layout_item_root, "field 'controller'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    // The size text goes into the view with id tv_speed.
    target.size = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'size'", TextView.class);
    target.downloadStateView = Utils.findRequiredViewAsType(source, R.id.img_thumb, "field 'downloadStateView'", SimpleDraweeView.class);
    target.choseButton = Utils.findRequiredViewAsType(source, R.id.iv_choose_icon, "field 'choseButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FinishedDownloadVideoAdapter.ViewHolder target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.controller = null;
    target.title = null;
    target.size = null;
    target.downloadStateView = null;
    target.choseButton = null;
  }
}
