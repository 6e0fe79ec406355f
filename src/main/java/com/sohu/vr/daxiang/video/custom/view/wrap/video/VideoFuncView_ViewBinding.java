/*
 * Looks up each view that VideoFuncView's annotated fields need inside a source view and assigns
 * it to the target, then sets those fields back to null on unbind. The one-argument constructor
 * uses the target itself as the source, which fits a custom view that inflated its own layout into
 * itself.
 */
package com.sohu.vr.daxiang.video.custom.view.wrap.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.vr.daxiang.video.R;

public class VideoFuncView_ViewBinding implements Unbinder {
  private VideoFuncView target;

  @UiThread
  public VideoFuncView_ViewBinding(VideoFuncView target) {
    this(target, target);
  }

  @UiThread
  public VideoFuncView_ViewBinding(VideoFuncView target, View source) {
    this.target = target;

    // findRequiredView fails, naming the quoted field, when the id is not in the source view.
    target.layoutDownload = Utils.findRequiredView(source, R.id.layout_download, "field 'layoutDownload'");
    target.btnDownload = Utils.findRequiredView(source, R.id.download, "field 'btnDownload'");
    target.collect = Utils.findRequiredView(source, R.id.collect, "field 'collect'");
    target.layout_praise = Utils.findRequiredView(source, R.id.layout_praise, "field 'layout_praise'");
    target.praise = Utils.findRequiredView(source, R.id.praise, "field 'praise'");
    // Besides finding the view, this one also checks that it is a TextView.
    target.tv_praise_count = Utils.findRequiredViewAsType(source, R.id.tv_praise_count, "field 'tv_praise_count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoFuncView target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutDownload = null;
    target.btnDownload = null;
    target.collect = null;
    target.layout_praise = null;
    target.praise = null;
    target.tv_praise_count = null;
  }
}
