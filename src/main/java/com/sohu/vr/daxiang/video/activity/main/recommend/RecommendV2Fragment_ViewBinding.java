/*
 * Puts RecommendV2Fragment's list, refresh layout, title bar, recommend layout and status bar into
 * its fields, and sends clicks on the iv_search, iv_unity, iv_history and iv_download icons to its
 * onClick. Unlike RecommendFragment's binding, it wires no cover layout. The constructor runs on
 * the UI thread over the inflated view. unbind detaches the listeners and nulls the fields, and
 * may run only once.
 */
package com.sohu.vr.daxiang.video.activity.main.recommend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.custom.view.RefreshLayout;

/**
 * Binds the recommend list, its refresh layout and the title bar, and routes the title bar buttons'
 * clicks to onClick.
 */
public class RecommendV2Fragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind.
   */
  private RecommendV2Fragment target;

  /**
   * The icon views are held only so unbind can remove their listeners.
   */
  private View ivSearchView;

  private View ivUnityView;

  private View ivHistoryView;

  private View ivDownloadView;

  @UiThread
  public RecommendV2Fragment_ViewBinding(final RecommendV2Fragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the quoted field, if the layout lacks the id or the view has the
    // wrong type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mRefreshLayout'", RefreshLayout.class);
    target.layoutTitle = Utils.findRequiredView(source, R.id.layout_title, "field 'layoutTitle'");
    target.layoutRecommend = Utils.findRequiredViewAsType(source, R.id.layout_recommend_list, "field 'layoutRecommend'", RelativeLayout.class);
    target.statusBar = Utils.findRequiredView(source, R.id.statusBar, "field 'statusBar'");
    // The title bar buttons have no field; only their clicks are wired.
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onClick'");
    ivSearchView = view;
    // Debounced: a second click that arrives before the first has been handled is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every icon routes to the same onClick with the tapped view, so the fragment tells them
        // apart by view id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_unity, "method 'onClick'");
    ivUnityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_history, "method 'onClick'");
    ivHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_download, "method 'onClick'");
    ivDownloadView = view;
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
    RecommendV2Fragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Marking the binding spent first means any later call fails even if the clearing below does
    // not finish.
    this.target = null;

    // After this the fragment's view fields are null and must not be used.
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.layoutTitle = null;
    target.layoutRecommend = null;
    target.statusBar = null;

    // Removes the listeners so the views no longer refer to the unbound fragment.
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
    ivUnityView.setOnClickListener(null);
    ivUnityView = null;
    ivHistoryView.setOnClickListener(null);
    ivHistoryView = null;
    ivDownloadView.setOnClickListener(null);
    ivDownloadView = null;
  }
}
