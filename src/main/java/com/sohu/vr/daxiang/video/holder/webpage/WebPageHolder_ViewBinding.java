/*
 * Fills a web page cell holder's view fields from the root view, two of them as plain Views
 * without a type check, and nulls them all on unbind. The target is held only between construction
 * and the first unbind, which a second call reports by throwing.
 */
package com.sohu.vr.daxiang.video.holder.webpage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;

/**
 * Binds the web page cell's thumbnail, title, container, mask and date.
 */
public class WebPageHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind.
   */
  private WebPageHolder target;

  @UiThread
  public WebPageHolder_ViewBinding(WebPageHolder target, View source) {
    this.target = target;

    target.iv_img = Utils.findRequiredViewAsType(source, R.id.img_thumb, "field 'iv_img'", SimpleDraweeView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // Plain View fields take any view type with this id.
    target.vw_container = Utils.findRequiredView(source, R.id.layout_container, "field 'vw_container'");
    // The field is filled from the v_mask id, so renaming one does not rename the other.
    target.vw_cover = Utils.findRequiredView(source, R.id.v_mask, "field 'vw_cover'");
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
  }

  /**
   * A subclass overriding unbind must call this, or these fields stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    WebPageHolder target = this.target;
    // Unbinding twice throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_img = null;
    target.tv_title = null;
    target.vw_container = null;
    target.vw_cover = null;
    target.tv_date = null;
  }
}
