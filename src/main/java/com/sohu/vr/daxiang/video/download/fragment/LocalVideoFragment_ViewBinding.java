/*
 * Connects the fragment's annotated fields to views found by id in the inflated layout. Three of
 * those views also get debounced click listeners that forward to the fragment's onClick. unbind
 * reverses every assignment and removes the listeners; it may run only once per binding, since the
 * target reference is cleared.
 */
package com.sohu.vr.daxiang.video.download.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sohu.vr.daxiang.video.R;

public class LocalVideoFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it to null and uses that null to refuse a second call.
   */
  private LocalVideoFragment target;

  /**
   * The clickable views are kept separately so unbind can remove their listeners after the
   * fragment fields are cleared.
   */
  private View tvChooseAllView;

  private View deleteAllView;

  private View cancelActionView;

  @UiThread
  public LocalVideoFragment_ViewBinding(final LocalVideoFragment target, View source) {
    this.target = target;

    View view;
    target.offlineListView = Utils.findRequiredViewAsType(source, R.id.offline_list, "field 'offlineListView'", RecyclerView.class);
    target.deleteOrChoseAll = Utils.findRequiredViewAsType(source, R.id.layout_func_bottom, "field 'deleteOrChoseAll'", RelativeLayout.class);
    // Clickable views are first found as plain views and then cast, because the same view is also
    // stored and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_choose_all, "field 'tv_choose_all' and method 'onClick'");
    target.tv_choose_all = Utils.castView(view, R.id.tv_choose_all, "field 'tv_choose_all'", TextView.class);
    tvChooseAllView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_all, "field 'deleteAll' and method 'onClick'");
    target.deleteAll = Utils.castView(view, R.id.delete_all, "field 'deleteAll'", TextView.class);
    deleteAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linearLayoutProgressBar = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'linearLayoutProgressBar'", LinearLayout.class);
    target.layout_search_container = Utils.findRequiredViewAsType(source, R.id.layout_search_container, "field 'layout_search_container'", RelativeLayout.class);
    target.searhContent = Utils.findRequiredViewAsType(source, R.id.searhContent, "field 'searhContent'", AutoCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.cancelAction, "field 'cancelAction' and method 'onClick'");
    target.cancelAction = Utils.castView(view, R.id.cancelAction, "field 'cancelAction'", ImageView.class);
    cancelActionView = view;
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
    LocalVideoFragment target = this.target;
    // A second call throws because the target was set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.offlineListView = null;
    target.deleteOrChoseAll = null;
    target.tv_choose_all = null;
    target.deleteAll = null;
    target.linearLayoutProgressBar = null;
    target.layout_search_container = null;
    target.searhContent = null;
    target.cancelAction = null;

    tvChooseAllView.setOnClickListener(null);
    tvChooseAllView = null;
    deleteAllView.setOnClickListener(null);
    deleteAllView = null;
    cancelActionView.setOnClickListener(null);
    cancelActionView = null;
  }
}
