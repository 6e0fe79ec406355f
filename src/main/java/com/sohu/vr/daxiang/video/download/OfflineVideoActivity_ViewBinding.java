/*
 * Finds each view field of OfflineVideoActivity by id under a root view, casts it where the
 * field's type requires, and later clears those fields. All binding happens in the constructor.
 * unbind can succeed only once, and after it the target's view fields are null.
 */
package com.sohu.vr.daxiang.video.download;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.vr.daxiang.video.R;

public class OfflineVideoActivity_ViewBinding implements Unbinder {
  private OfflineVideoActivity target;

  @UiThread
  public OfflineVideoActivity_ViewBinding(OfflineVideoActivity target) {
    // The window's decor view is used as the root so that every id in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfflineVideoActivity_ViewBinding(OfflineVideoActivity target, View source) {
    this.target = target;

    // A required lookup fails with an error that includes the description string when the id is
    // absent or of the wrong type, so a layout missing any of these views fails when binding
    // rather than later through a null field.
    target.iv_garbage = Utils.findRequiredViewAsType(source, R.id.iv_garbage, "field 'iv_garbage'", ImageView.class);
    target.iv_refresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'iv_refresh'", ImageView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.downloadingButton = Utils.findRequiredView(source, R.id.button_downloading, "field 'downloadingButton'");
    target.haveDownloadButton = Utils.findRequiredView(source, R.id.button_have_download, "field 'haveDownloadButton'");
    target.localMovieButton = Utils.findRequiredView(source, R.id.button_local_movie, "field 'localMovieButton'");
    target.showDownloadNum = Utils.findRequiredViewAsType(source, R.id.show_download_num, "field 'showDownloadNum'", TextView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.downloadingView = Utils.findRequiredView(source, R.id.button_downloading_view, "field 'downloadingView'");
    target.haveDownloadView = Utils.findRequiredView(source, R.id.button_have_download_view, "field 'haveDownloadView'");
    target.localMovieView = Utils.findRequiredView(source, R.id.button_local_movie_view, "field 'localMovieView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineVideoActivity target = this.target;
    // The target is cleared on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_garbage = null;
    target.iv_refresh = null;
    target.tvCancel = null;
    target.downloadingButton = null;
    target.haveDownloadButton = null;
    target.localMovieButton = null;
    target.showDownloadNum = null;
    target.linearLayout = null;
    target.divider = null;
    target.downloadingView = null;
    target.haveDownloadView = null;
    target.localMovieView = null;
  }
}
