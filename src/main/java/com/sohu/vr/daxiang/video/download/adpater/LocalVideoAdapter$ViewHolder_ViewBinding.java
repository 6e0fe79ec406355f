/*
 * Connects the views of one inflated list row to a LocalVideoAdapter.ViewHolder and later
 * disconnects them. The constructor looks up each view by id, casts it where needed and stores it
 * in the holder's fields. unbind clears its own holder reference first and then nulls the same
 * fields, so a second call throws.
 */
package com.sohu.vr.daxiang.video.download.adpater;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;

public class LocalVideoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LocalVideoAdapter.ViewHolder target;

  @UiThread
  public LocalVideoAdapter$ViewHolder_ViewBinding(LocalVideoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredView fails with the quoted field description when source has no view with this
    // id.
    target.layoutRoot = Utils.findRequiredView(source, R.id.layout_item_root, "field 'layoutRoot'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The size field is bound to the view whose id is tv_speed, the same id the holder's
    // annotation names.
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tvSize'", TextView.class);
    target.imgThumb = Utils.findRequiredViewAsType(source, R.id.img_thumb, "field 'imgThumb'", SimpleDraweeView.class);
    target.ivChooseIcon = Utils.findRequiredViewAsType(source, R.id.iv_choose_icon, "field 'ivChooseIcon'", ImageView.class);
    target.tvFolderName = Utils.findRequiredViewAsType(source, R.id.tv_folder_name, "field 'tvFolderName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalVideoAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutRoot = null;
    target.tvTitle = null;
    target.tvSize = null;
    target.imgThumb = null;
    target.ivChooseIcon = null;
    target.tvFolderName = null;
  }
}
