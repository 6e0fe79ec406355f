/*
 * Connects a RecommendClassifyViewHolder's six view fields to the views found by id under a given
 * root view, and later clears them. The constructor is annotated to run on the UI thread. unbind
 * nulls the holder reference before clearing the fields, so a second unbind throws
 * IllegalStateException.
 */
package com.sohu.vr.daxiang.video.activity.main.recommend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;

public class RecommendClassifyViewHolder_ViewBinding implements Unbinder {
  private RecommendClassifyViewHolder target;

  @UiThread
  public RecommendClassifyViewHolder_ViewBinding(RecommendClassifyViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing or the view has a
    // different type.
    target.layoutLayoutLabel = Utils.findRequiredViewAsType(source, R.id.layout_label, "field 'layoutLayoutLabel'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.gridViewContent = Utils.findRequiredViewAsType(source, R.id.grid_content, "field 'gridViewContent'", GridView.class);
    target.layoutSet = Utils.findRequiredViewAsType(source, R.id.layout_set, "field 'layoutSet'", RelativeLayout.class);
    target.imgSetThumb = Utils.findRequiredViewAsType(source, R.id.img_thumb, "field 'imgSetThumb'", SimpleDraweeView.class);
    target.layoutChange = Utils.findRequiredViewAsType(source, R.id.layout_change, "field 'layoutChange'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendClassifyViewHolder target = this.target;
    // Guards against unbinding twice: the first call clears target, so any later call reaches this
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutLayoutLabel = null;
    target.tvTitle = null;
    target.gridViewContent = null;
    target.layoutSet = null;
    target.imgSetThumb = null;
    target.layoutChange = null;
  }
}
