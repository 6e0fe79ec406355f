/*
 * Connects a SearchRecommendActivity's fields to views in its layout and sends clicks on the clear
 * button to the activity's clearFilter method. Each constructor looks up every required view by id
 * and casts it to the field's type. unbind later nulls those fields and detaches the click
 * listener, and it can run only once per binding.
 */
package com.sohu.vr.daxiang.video.activity.search.recommend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.activity.search.videos.SearchView;
import com.sohu.vr.daxiang.video.custom.view.TagGroup;

public class SearchRecommendActivity_ViewBinding implements Unbinder {
  private SearchRecommendActivity target;

  /**
   * Kept so that unbind can still detach the click listener after the activity's own btn_clear
   * field has been nulled.
   */
  private View btnClearView;

  @UiThread
  public SearchRecommendActivity_ViewBinding(SearchRecommendActivity target) {
    // The window's decor view is the lookup root, so views anywhere in the activity's content are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchRecommendActivity_ViewBinding(final SearchRecommendActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the quoted text names the field in that error.
    target.tagGroup = Utils.findRequiredViewAsType(source, R.id.tagGroup, "field 'tagGroup'", TagGroup.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    target.edt_filter = Utils.findRequiredViewAsType(source, R.id.edt_filter, "field 'edt_filter'", EditText.class);
    // Fetched as a plain View first because the same view serves both the btn_clear field and the
    // clearFilter click handler.
    view = Utils.findRequiredView(source, R.id.btn_clear, "field 'btn_clear' and method 'clearFilter'");
    target.btn_clear = Utils.castView(view, R.id.btn_clear, "field 'btn_clear'", ImageView.class);
    btnClearView = view;
    // The debouncing listener ignores repeated clicks that arrive before the previous click has
    // been handled, so a double tap runs clearFilter once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearFilter(p0);
      }
    });
    target.rv_history = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'rv_history'", RecyclerView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchRecommendActivity target = this.target;
    // A second call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagGroup = null;
    target.rootView = null;
    target.edt_filter = null;
    target.btn_clear = null;
    target.rv_history = null;
    target.searchView = null;

    // Clearing the listener stops the anonymous listener, which holds the activity, from keeping
    // it reachable through the button.
    btnClearView.setOnClickListener(null);
    btnClearView = null;
  }
}
