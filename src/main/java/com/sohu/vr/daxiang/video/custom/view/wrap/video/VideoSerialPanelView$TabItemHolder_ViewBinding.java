/*
 * Looks up the tab label TextView in a tab row of VideoSerialPanelView and stores it on that row's
 * TabItemHolder, then clears the reference on unbind.
 */
package com.sohu.vr.daxiang.video.custom.view.wrap.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.vr.daxiang.video.R;

public class VideoSerialPanelView$TabItemHolder_ViewBinding implements Unbinder {
  private VideoSerialPanelView.TabItemHolder target;

  @UiThread
  public VideoSerialPanelView$TabItemHolder_ViewBinding(VideoSerialPanelView.TabItemHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming "field 'tvTabName'" if the row has no
    // tv_tab_name view or it is not a TextView.
    target.tvTabName = Utils.findRequiredViewAsType(source, R.id.tv_tab_name, "field 'tvTabName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoSerialPanelView.TabItemHolder target = this.target;
    // target is nulled on the first unbind, so a second call fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTabName = null;
  }
}
