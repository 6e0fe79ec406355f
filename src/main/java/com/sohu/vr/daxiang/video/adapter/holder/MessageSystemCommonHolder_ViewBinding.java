/*
 * Fills MessageSystemCommonHolder's six view fields from an inflated row, and sets them to null on
 * unbind. Each lookup throws if its id is absent, and all lookups except layoutRoot also check the
 * view's type.
 */
package com.sohu.vr.daxiang.video.adapter.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;

public class MessageSystemCommonHolder_ViewBinding implements Unbinder {
  private MessageSystemCommonHolder target;

  @UiThread
  public MessageSystemCommonHolder_ViewBinding(MessageSystemCommonHolder target, View source) {
    this.target = target;

    // layoutRoot only has to exist, because the holder declares it as a plain View.
    target.layoutRoot = Utils.findRequiredView(source, R.id.layout_root, "field 'layoutRoot'");
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", SimpleDraweeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'tvTime'", TextView.class);
    target.poster = Utils.findRequiredViewAsType(source, R.id.poster, "field 'poster'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageSystemCommonHolder target = this.target;
    // target is cleared first, so a repeated unbind throws instead of running twice.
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
