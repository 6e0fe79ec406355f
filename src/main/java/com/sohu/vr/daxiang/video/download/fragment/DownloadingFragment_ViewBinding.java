/*
 * Binds a DownloadingFragment's list, bottom bar and two text buttons to its layout, and sends
 * clicks on the delete-all and choose-all views to the fragment's onClick. Only the two-argument
 * constructor exists, so the caller must supply the root view to search. unbind nulls the
 * fragment's four fields and then detaches both listeners.
 */
package com.sohu.vr.daxiang.video.download.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sohu.vr.daxiang.video.R;

/**
 * Binding created by ButterKnife.bind for DownloadingFragment. Required views throw if the layout
 * lacks them.
 */
public class DownloadingFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is how a second unbind is detected.
   */
  private DownloadingFragment target;

  /**
   * Kept only so unbind can reach the view again; the fragment's own deleteAll field is nulled
   * separately.
   */
  private View deleteAllView;

  private View tvChooseAllView;

  @UiThread
  public DownloadingFragment_ViewBinding(final DownloadingFragment target, View source) {
    this.target = target;

    View view;
    target.offlineListView = Utils.findRequiredViewAsType(source, R.id.offline_list, "field 'offlineListView'", ListView.class);
    // One lookup serves both the field and the listener; castView throws IllegalStateException if
    // the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.delete_all, "field 'deleteAll' and method 'onClick'");
    target.deleteAll = Utils.castView(view, R.id.delete_all, "field 'deleteAll'", TextView.class);
    deleteAllView = view;
    // The debouncing listener drops a second click posted before the first one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_choose_all, "field 'tv_choose_all' and method 'onClick'");
    target.tv_choose_all = Utils.castView(view, R.id.tv_choose_all, "field 'tv_choose_all'", TextView.class);
    tvChooseAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Looked up after the click wiring; all four fields are required, so a missing id stops
    // binding partway, with earlier listeners already set.
    target.deleteOrChoseAll = Utils.findRequiredViewAsType(source, R.id.layout_func_bottom, "field 'deleteOrChoseAll'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadingFragment target = this.target;
    // A second call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.offlineListView = null;
    target.deleteAll = null;
    target.tv_choose_all = null;
    target.deleteOrChoseAll = null;

    // Detaching the listeners stops the views from keeping the fragment reachable.
    deleteAllView.setOnClickListener(null);
    deleteAllView = null;
    tvChooseAllView.setOnClickListener(null);
    tvChooseAllView = null;
  }
}
