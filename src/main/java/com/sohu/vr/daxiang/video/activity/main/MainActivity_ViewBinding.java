/*
 * Wires the main screen's bottom bar. Nine display fields of the activity are filled by id, and
 * four tab containers get debounced listeners that forward the tapped view to the activity's
 * onClick. The tab views are kept in this binding's fields, not the activity's, because unbind
 * needs them to remove the listeners. Construct the binding after the layout is set. Call unbind
 * once; after it, the activity's fields are null.
 */
package com.sohu.vr.daxiang.video.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sohu.vr.daxiang.video.R;

/**
 * Binds the four tab icons and labels, the mine badge, and the clicks on the four tabs. unbind()
 * clears them and may run only once.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Held only so that unbind can remove this tab's listener; the same goes for the three fields
   * below.
   */
  private View linearRecommandView;

  private View linearDiscoveryView;

  private View linearLiveView;

  private View linearMineView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Lookups start at the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous listeners capture it. Each listener passes the tapped
   * container itself to onClick, for example the linear_live view.
   */
  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Reused for each clickable container; each value is copied into its own field before the next
    // lookup overwrites it.
    View view;
    target.iv_recommend = Utils.findRequiredViewAsType(source, R.id.iv_recommend, "field 'iv_recommend'", ImageView.class);
    target.tv_recommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tv_recommend'", TextView.class);
    target.iv_discovery = Utils.findRequiredViewAsType(source, R.id.iv_discovery, "field 'iv_discovery'", ImageView.class);
    target.tv_discovery = Utils.findRequiredViewAsType(source, R.id.tv_discovery, "field 'tv_discovery'", TextView.class);
    target.iv_live = Utils.findRequiredViewAsType(source, R.id.iv_live, "field 'iv_live'", ImageView.class);
    target.tv_live = Utils.findRequiredViewAsType(source, R.id.tv_live, "field 'tv_live'", TextView.class);
    target.iv_mine = Utils.findRequiredViewAsType(source, R.id.iv_mine, "field 'iv_mine'", ImageView.class);
    target.tv_mine = Utils.findRequiredViewAsType(source, R.id.tv_mine, "field 'tv_mine'", TextView.class);
    // badgeMine is a bare View, so only its presence is required, not a type.
    target.badgeMine = Utils.findRequiredView(source, R.id.badgeMine, "field 'badgeMine'");
    // The tab containers have no field; only their clicks are wired, all to onClick.
    view = Utils.findRequiredView(source, R.id.linear_recommand, "method 'onClick'");
    linearRecommandView = view;
    // DebouncingOnClickListener drops taps that arrive before the main thread re-enables it after
    // the previous one, so a fast double tap on a tab reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_discovery, "method 'onClick'");
    linearDiscoveryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_live, "method 'onClick'");
    linearLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_mine, "method 'onClick'");
    linearMineView = view;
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
    MainActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields go back to null, so code that reads them after unbind gets null.
    target.iv_recommend = null;
    target.tv_recommend = null;
    target.iv_discovery = null;
    target.tv_discovery = null;
    target.iv_live = null;
    target.tv_live = null;
    target.iv_mine = null;
    target.tv_mine = null;
    target.badgeMine = null;

    // Detaching the listeners stops the tabs from keeping the activity reachable.
    linearRecommandView.setOnClickListener(null);
    linearRecommandView = null;
    linearDiscoveryView.setOnClickListener(null);
    linearDiscoveryView = null;
    linearLiveView.setOnClickListener(null);
    linearLiveView = null;
    linearMineView.setOnClickListener(null);
    linearMineView = null;
  }
}
