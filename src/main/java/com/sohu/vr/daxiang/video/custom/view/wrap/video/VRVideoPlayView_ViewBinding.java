/*
 * Binds VRVideoPlayView's reset button, two guide images and GL surface on top of the base class
 * bindings, sends reset clicks to the view's click method, and undoes all of it in unbind.
 */
package com.sohu.vr.daxiang.video.custom.view.wrap.video;

import android.opengl.GLSurfaceView;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sohu.vr.daxiang.video.R;

public class VRVideoPlayView_ViewBinding extends BaseVideoPlayView_ViewBinding {
  private VRVideoPlayView target;

  private View ivResetView;

  @UiThread
  public VRVideoPlayView_ViewBinding(VRVideoPlayView target) {
    // Uses the view itself as the root searched for its child views.
    this(target, target);
  }

  @UiThread
  public VRVideoPlayView_ViewBinding(final VRVideoPlayView target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_reset, "field 'ivReset' and method 'click'");
    target.ivReset = Utils.castView(view, R.id.iv_reset, "field 'ivReset'", ImageView.class);
    ivResetView = view;
    // ButterKnife's debouncing listener ignores clicks that come in quick succession until it
    // re-enables itself, so rapid taps trigger one reset.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.circly_reset_imageview = Utils.findRequiredViewAsType(source, R.id.circly_reset_imageview, "field 'circly_reset_imageview'", ImageView.class);
    target.circly2 = Utils.findRequiredViewAsType(source, R.id.circly2, "field 'circly2'", ImageView.class);
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface_video, "field 'surfaceView'", GLSurfaceView.class);
  }

  @Override
  public void unbind() {
    VRVideoPlayView target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivReset = null;
    target.circly_reset_imageview = null;
    target.circly2 = null;
    target.surfaceView = null;

    ivResetView.setOnClickListener(null);
    ivResetView = null;

    // Subclass fields and the listener are cleared before the base bindings are released.
    super.unbind();
  }
}
