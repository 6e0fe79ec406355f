/*
 * Binds the fields of a 3D video play view to views in its layout and routes clicks on five views
 * to the view's single onClick, which tells them apart by the clicked view it receives. The
 * constructor looks up every view and sets the listeners. unbind reverses this by nulling the
 * target's fields and detaching each listener, and it may run only once. The view fields here
 * exist only so that unbind can reach the clicked views again.
 */
package com.sohu.vr.daxiang.video.custom.view.wrap.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;

/**
 * Binds the 3D view's fields; back, more, share and the glass button all go to target.onClick.
 */
public class ThreeDimenVideoPlayView_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled first thing in unbind; null here marks the binding as
   * already cleared.
   */
  private ThreeDimenVideoPlayView target;

  private View imgBackView;

  private View tvBackView;

  private View imgMoreView;

  private View imgShareView;

  private View imgPlayWithGlassView;

  @UiThread
  public ThreeDimenVideoPlayView_ViewBinding(ThreeDimenVideoPlayView target) {
    // The one-argument form searches the target's own children, which works because the target is
    // itself a View.
    this(target, target);
  }

  @UiThread
  public ThreeDimenVideoPlayView_ViewBinding(final ThreeDimenVideoPlayView target, View source) {
    this.target = target;

    View view;
    // Required lookups throw IllegalStateException naming the field when the id is missing or the
    // view has another type, so a layout change fails at bind time rather than later.
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", RelativeLayout.class);
    target.video_play_controlor_top = Utils.findRequiredView(source, R.id.video_play_controlor_top, "field 'video_play_controlor_top'");
    // Optional lookup: cover_layout is left null when the layout has no such id, so the target
    // must check it before use.
    target.cover_layout = Utils.findOptionalViewAsType(source, R.id.cover_layout, "field 'cover_layout'", RelativeLayout.class);
    target.iv_thumbnail = Utils.findRequiredViewAsType(source, R.id.iv_thumbnail, "field 'iv_thumbnail'", SimpleDraweeView.class);
    // Each clickable view is found, kept in a field for unbind and given its own debouncing
    // listener; all five pass the clicked view on unchanged.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_more, "method 'onClick'");
    imgMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_share, "method 'onClick'");
    imgShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_play_with_glass, "method 'onClick'");
    imgPlayWithGlassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreeDimenVideoPlayView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutRoot = null;
    target.video_play_controlor_top = null;
    target.cover_layout = null;
    target.iv_thumbnail = null;

    // Clearing the listeners drops the anonymous classes that hold the target, so the detached
    // views no longer keep it alive.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    imgMoreView.setOnClickListener(null);
    imgMoreView = null;
    imgShareView.setOnClickListener(null);
    imgShareView = null;
    imgPlayWithGlassView.setOnClickListener(null);
    imgPlayWithGlassView = null;
  }
}
