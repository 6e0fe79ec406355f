/*
 * Looks up the four views of a VideoInfoHolder by id and stores them in its fields, then clears
 * them again on unbind. ButterKnife.bind in the holder's constructor creates this binding.
 */
package com.sohu.vr.daxiang.video.holder.video_set;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;

public class VideoInfoHolder_ViewBinding implements Unbinder {
  private VideoInfoHolder target;

  @UiThread
  public VideoInfoHolder_ViewBinding(VideoInfoHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the view or the
    // view has another type.
    target.iv_img = Utils.findRequiredViewAsType(source, R.id.img_thumb, "field 'iv_img'", SimpleDraweeView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_format = Utils.findRequiredViewAsType(source, R.id.tv_format, "field 'tv_format'", TextView.class);
    target.tv_duration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tv_duration'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoInfoHolder target = this.target;
    // A second unbind throws, because target is cleared on the first call before the holder's
    // fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_img = null;
    target.tv_title = null;
    target.tv_format = null;
    target.tv_duration = null;
  }
}
