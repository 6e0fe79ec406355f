/*
 * Binds the required grid_guess GridView of a GuessYouLikeView into gridVideos, failing if the
 * layout lacks it. unbind clears that field once, and a second unbind throws
 * IllegalStateException.
 */
package com.sohu.vr.daxiang.video.custom.view.wrap.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.vr.daxiang.video.R;

public class GuessYouLikeView_ViewBinding implements Unbinder {
  private GuessYouLikeView target;

  @UiThread
  public GuessYouLikeView_ViewBinding(GuessYouLikeView target) {
        // Looks up the grid inside the view itself.
        this(target, target);
  }

  @UiThread
  public GuessYouLikeView_ViewBinding(GuessYouLikeView target, View source) {
    this.target = target;

    target.gridVideos = Utils.findRequiredViewAsType(source, R.id.grid_guess, "field 'gridVideos'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuessYouLikeView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridVideos = null;
  }
}
