/*
 * View binding that adds one required TextView to the parent binding, chaining both construction
 * and unbind to VideoInfoHolder_ViewBinding.
 */
package com.sohu.vr.daxiang.video.holder.video_info;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sohu.vr.daxiang.video.R;

/**
 * Binding for the subclass: the parent binding fills the inherited optional fields, then this
 * fills the subclass's own date field.
 */
public class RecommendVideoInfoHolder_ViewBinding extends VideoInfoHolder_ViewBinding {
  /**
   * Kept only so unbind can clear the field; null afterwards marks the binding as spent.
   */
  private RecommendVideoInfoHolder target;

  @UiThread
  public RecommendVideoInfoHolder_ViewBinding(RecommendVideoInfoHolder target, View source) {
    super(target, source);

    this.target = target;

    // Throws if tv_date is missing or not a TextView, after the parent's fields are already set.
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
  }

  @Override
  public void unbind() {
    RecommendVideoInfoHolder target = this.target;
    // A second unbind throws here, before the parent's own check is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_date = null;

    // The subclass's field is cleared before the parent unbinds its own fields.
    super.unbind();
  }
}
