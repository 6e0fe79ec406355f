/*
 * Butter Knife binding for the tab row holder of VideoSerialChooseView: it finds the tab label by
 * id and assigns it to the holder's tvTabName, and unbind clears it.
 */
package com.sohu.vr.daxiang.video.custom.view.wrap;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.vr.daxiang.video.R;

public class VideoSerialChooseView$TabItemHolder_ViewBinding implements Unbinder {
  private VideoSerialChooseView.TabItemHolder target;

  @UiThread
  public VideoSerialChooseView$TabItemHolder_ViewBinding(VideoSerialChooseView.TabItemHolder target, View source) {
    this.target = target;

    // Searches source, the holder's itemView, rather than the outer view.
    target.tvTabName = Utils.findRequiredViewAsType(source, R.id.tv_tab_name, "field 'tvTabName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoSerialChooseView.TabItemHolder target = this.target;
    // Calling unbind twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTabName = null;
  }
}
