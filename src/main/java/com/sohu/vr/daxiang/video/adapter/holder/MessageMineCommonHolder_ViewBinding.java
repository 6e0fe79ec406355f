/*
 * Connects MessageMineCommonHolder's six view fields to the views of an inflated row, and clears
 * them again. The constructor looks up each id in source and throws if a view is missing or has
 * the wrong type. unbind sets every field to null and can run only once.
 */
package com.sohu.vr.daxiang.video.adapter.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;

public class MessageMineCommonHolder_ViewBinding implements Unbinder {
  private MessageMineCommonHolder target;

  @UiThread
  public MessageMineCommonHolder_ViewBinding(MessageMineCommonHolder target, View source) {
    this.target = target;

    // layoutRoot must be a RelativeLayout, because the holder declares its field with that type.
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", RelativeLayout.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", SimpleDraweeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'tvTime'", TextView.class);
    target.poster = Utils.findRequiredViewAsType(source, R.id.poster, "field 'poster'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageMineCommonHolder target = this.target;
    // A second unbind throws IllegalStateException, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutRoot = null;
    target.imgIcon = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvTime = null;
    target.poster = null;
  }
}
