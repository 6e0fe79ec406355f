/*
 * Connects a VideoInfoHolder's view fields to the views found under a root view, and clears them
 * again on unbind. The container uses a plain lookup and the rest are optional lookups of a
 * checked type, so a view missing from the layout leaves its field null.
 */
package com.sohu.vr.daxiang.video.holder.video_info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;

public class VideoInfoHolder_ViewBinding implements Unbinder {
  private VideoInfoHolder target;

  @UiThread
  public VideoInfoHolder_ViewBinding(VideoInfoHolder target, View source) {
    this.target = target;

    target.layout_container = source.findViewById(R.id.layout_container);
    target.img_thumb = Utils.findOptionalViewAsType(source, R.id.img_thumb, "field 'img_thumb'", SimpleDraweeView.class);
    target.tv_title = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_desc = Utils.findOptionalViewAsType(source, R.id.tv_description, "field 'tv_desc'", TextView.class);
    target.tvVideoInfo = Utils.findOptionalViewAsType(source, R.id.tv_video_info, "field 'tvVideoInfo'", TextView.class);
    target.tv_upload_time = Utils.findOptionalViewAsType(source, R.id.tv_time, "field 'tv_upload_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoInfoHolder target = this.target;
    // Unbinding twice throws, because the first call nulls the target before it clears the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_container = null;
    target.img_thumb = null;
    target.tv_title = null;
    target.tv_desc = null;
    target.tvVideoInfo = null;
    target.tv_upload_time = null;
  }
}
