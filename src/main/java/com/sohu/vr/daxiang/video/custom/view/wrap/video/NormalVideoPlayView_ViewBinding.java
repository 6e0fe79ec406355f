/*
 * ButterKnife binding: after the base binding runs, it looks up the surface and the two reset
 * icons by ID in the source view and stores them in the target's fields. unbind nulls those fields
 * before handing off to the base unbind.
 */
package com.sohu.vr.daxiang.video.custom.view.wrap.video;

import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.sohu.vr.daxiang.video.R;

public class NormalVideoPlayView_ViewBinding extends BaseVideoPlayView_ViewBinding {
  private NormalVideoPlayView target;

  @UiThread
  public NormalVideoPlayView_ViewBinding(NormalVideoPlayView target) {
    this(target, target);
  }

  @UiThread
  public NormalVideoPlayView_ViewBinding(NormalVideoPlayView target, View source) {
    super(target, source);

    this.target = target;

    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface_video, "field 'surfaceView'", SurfaceView.class);
    target.iv_reset = Utils.findRequiredViewAsType(source, R.id.iv_reset, "field 'iv_reset'", ImageView.class);
    target.circly_reset_imageview = Utils.findRequiredViewAsType(source, R.id.circly_reset_imageview, "field 'circly_reset_imageview'", ImageView.class);
  }

  @Override
  public void unbind() {
    NormalVideoPlayView target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surfaceView = null;
    target.iv_reset = null;
    target.circly_reset_imageview = null;

    super.unbind();
  }
}
