/*
 * Wires the views of one serial search-result row into the holder's fields and clears them again.
 * The constructor looks up each id in the row's root view and stores the view on the target.
 * unbind drops the target and nulls every field, so it can succeed only once per binding.
 */
package com.sohu.vr.daxiang.video.activity.search.videos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;

public class SearchResultAdapter$SerialHolder_ViewBinding implements Unbinder {
  private SearchResultAdapter.SerialHolder target;

  @UiThread
  public SearchResultAdapter$SerialHolder_ViewBinding(SearchResultAdapter.SerialHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the inflated row, so the layout must carry all
    // seven ids. tv_desc comes from tv_description and tv_upload_time from tv_time.
    target.layout_container = Utils.findRequiredView(source, R.id.layout_container, "field 'layout_container'");
    target.img_thumb = Utils.findRequiredViewAsType(source, R.id.img_thumb, "field 'img_thumb'", SimpleDraweeView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.video_type_textview = Utils.findRequiredViewAsType(source, R.id.video_type_textview, "field 'video_type_textview'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_desc'", TextView.class);
    target.tvVideoInfo = Utils.findRequiredViewAsType(source, R.id.tv_video_info, "field 'tvVideoInfo'", TextView.class);
    target.tv_upload_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_upload_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultAdapter.SerialHolder target = this.target;
    // Clearing target before the fields makes a second unbind fail here, rather than touching a
    // holder that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_container = null;
    target.img_thumb = null;
    target.tv_title = null;
    target.video_type_textview = null;
    target.tv_desc = null;
    target.tvVideoInfo = null;
    target.tv_upload_time = null;
  }
}
