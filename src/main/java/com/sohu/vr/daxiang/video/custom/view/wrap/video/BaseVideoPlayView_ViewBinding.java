/*
 * Connects a BaseVideoPlayView to the views of its layout with Butter Knife. The constructor looks
 * up each view by id inside source, stores it in the target's fields and routes clicks on nine
 * views to target.onClick; unbind reverses this. Most lookups are optional, so a layout lacking
 * one leaves that field null and adds no listener. relay_video_quality, video_quality and
 * list_definition are required and make binding fail if absent. Each clickable view is also kept
 * in its own view field so unbind can detach the listener, and unbind may run only once.
 */
package com.sohu.vr.daxiang.video.custom.view.wrap.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.custom.view.LoadingImageView;

public class BaseVideoPlayView_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the binding as already released.
   */
  private BaseVideoPlayView target;

  /**
   * Each of these fields keeps a clicked view only so unbind can remove its listener; it stays
   * null when the view was not found.
   */
  private View view2131689948;

  private View view2131689949;

  private View view2131689950;

  private View view2131689997;

  private View view2131689708;

  private View view2131690071;

  private View view2131690072;

  private View view2131689952;

  private View view2131689657;

  @UiThread
  public BaseVideoPlayView_ViewBinding(BaseVideoPlayView target) {
        // Binds to views found within the target itself, for a view that has already inflated its
        // own layout.
        this(target, target);
  }

  @UiThread
  public BaseVideoPlayView_ViewBinding(final BaseVideoPlayView target, View source) {
    this.target = target;

    // Optional lookup: null when the id is absent, while a view of the wrong type fails the bind.
    target.vw_loading = Utils.findOptionalViewAsType(source, R.id.vw_loading, "field 'vw_loading'", LoadingImageView.class);
    View view;
    view = source.findViewById(R.id.img_play);
    target.imgPlay = Utils.castView(view, R.id.img_play, "field 'imgPlay'", ImageView.class);
    // The listener is attached only when the view exists. DebouncingOnClickListener drops a click
    // that arrives too soon after the last one. Every handler passes the clicked view to the same
    // target.onClick, which must tell the views apart.
    if (view != null) {
      view2131689948 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.iv_fullOrGlass);
    target.imgFullscreen = Utils.castView(view, R.id.iv_fullOrGlass, "field 'imgFullscreen'", ImageView.class);
    if (view != null) {
      view2131689949 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.tv_play_mode);
    target.tvPlayMode = Utils.castView(view, R.id.tv_play_mode, "field 'tvPlayMode'", TextView.class);
    if (view != null) {
      view2131689950 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    target.seekBar = Utils.findOptionalViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
    target.tvPosition = Utils.findOptionalViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.tvDuration = Utils.findOptionalViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    target.tvNetChange = Utils.findOptionalViewAsType(source, R.id.net_change, "field 'tvNetChange'", TextView.class);
    view = source.findViewById(R.id.img_play_with_glass);
    // Stored as a plain View without a type check, unlike the ImageView fields.
    target.imgPlayGlass = view;
    if (view != null) {
      view2131689997 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    // Plain findViewById: these fields may be null and accept any View type.
    target.video_play_controlor_top = source.findViewById(R.id.video_play_controlor_top);
    // The bottom controller field is filled from the id layout_root_controller_bottom, whose name
    // does not match the field.
    target.video_play_controlor_bottom = source.findViewById(R.id.layout_root_controller_bottom);
    target.layoutRootControllor = Utils.findOptionalViewAsType(source, R.id.layout_root_controllor, "field 'layoutRootControllor'", RelativeLayout.class);
    target.layoutContainer = Utils.findOptionalViewAsType(source, R.id.layout_container, "field 'layoutContainer'", RelativeLayout.class);
    target.layout_share = Utils.findOptionalViewAsType(source, R.id.layout_share, "field 'layout_share'", RelativeLayout.class);
    view = source.findViewById(R.id.iv_replay);
    target.iv_replay = view;
    if (view != null) {
      view2131689708 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.img_more);
    target.img_more = Utils.castView(view, R.id.img_more, "field 'img_more'", ImageView.class);
    if (view != null) {
      view2131690071 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.img_share);
    target.img_share = Utils.castView(view, R.id.img_share, "field 'img_share'", ImageView.class);
    if (view != null) {
      view2131690072 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    target.cover_layout = Utils.findOptionalViewAsType(source, R.id.cover_layout, "field 'cover_layout'", RelativeLayout.class);
    // Required lookups: a missing relay_video_quality, video_quality or list_definition makes the
    // bind throw instead of leaving null.
    target.relay_video_quality = Utils.findRequiredView(source, R.id.relay_video_quality, "field 'relay_video_quality'");
    view = Utils.findRequiredView(source, R.id.video_quality, "field 'video_quality'");
    target.video_quality = Utils.castView(view, R.id.video_quality, "field 'video_quality'", TextView.class);
    // video_quality always exists here, so its listener is attached without a null check, and
    // unbind relies on that.
    view2131689952 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.list_definition = Utils.findRequiredViewAsType(source, R.id.list_definition, "field 'list_definition'", ListView.class);
    // img_back only gets a click listener; no field of the target holds it.
    view = source.findViewById(R.id.img_back);
    if (view != null) {
      view2131689657 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseVideoPlayView target = this.target;
    // A second unbind throws, so the release below runs once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the target keeps no references to the layout's views.
    target.vw_loading = null;
    target.imgPlay = null;
    target.imgFullscreen = null;
    target.tvPlayMode = null;
    target.seekBar = null;
    target.tvPosition = null;
    target.tvDuration = null;
    target.tvNetChange = null;
    target.imgPlayGlass = null;
    target.video_play_controlor_top = null;
    target.video_play_controlor_bottom = null;
    target.layoutRootControllor = null;
    target.layoutContainer = null;
    target.layout_share = null;
    target.iv_replay = null;
    target.img_more = null;
    target.img_share = null;
    target.cover_layout = null;
    target.relay_video_quality = null;
    target.video_quality = null;
    target.list_definition = null;

    // Listeners are removed only from views that were found, except video_quality, which binding
    // always sets.
    if (view2131689948 != null) {
      view2131689948.setOnClickListener(null);
      view2131689948 = null;
    }
    if (view2131689949 != null) {
      view2131689949.setOnClickListener(null);
      view2131689949 = null;
    }
    if (view2131689950 != null) {
      view2131689950.setOnClickListener(null);
      view2131689950 = null;
    }
    if (view2131689997 != null) {
      view2131689997.setOnClickListener(null);
      view2131689997 = null;
    }
    if (view2131689708 != null) {
      view2131689708.setOnClickListener(null);
      view2131689708 = null;
    }
    if (view2131690071 != null) {
      view2131690071.setOnClickListener(null);
      view2131690071 = null;
    }
    if (view2131690072 != null) {
      view2131690072.setOnClickListener(null);
      view2131690072 = null;
    }
    view2131689952.setOnClickListener(null);
    view2131689952 = null;
    if (view2131689657 != null) {
      view2131689657.setOnClickListener(null);
      view2131689657 = null;
    }
  }
}
