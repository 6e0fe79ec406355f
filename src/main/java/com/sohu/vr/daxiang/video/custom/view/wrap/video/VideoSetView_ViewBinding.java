package com.sohu.vr.daxiang.video.custom.view.wrap.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.vr.daxiang.video.R;

public class VideoSetView_ViewBinding implements Unbinder {
  private VideoSetView target;

  @UiThread
  public VideoSetView_ViewBinding(VideoSetView target) {
    this(target, target);
  }

  @UiThread
  public VideoSetView_ViewBinding(VideoSetView target, View source) {
    this.target = target;

    // An optional lookup: a missing view leaves the field null instead of throwing, matching the
    // @Nullable fields.
    target.listVideos = Utils.findOptionalViewAsType(source, R.id.videos_linear, "field 'listVideos'", ListView.class);
    target.tagTitle = Utils.findOptionalViewAsType(source, R.id.tag_title, "field 'tagTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoSetView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target makes a second unbind throw above.
    this.target = null;

    target.listVideos = null;
    target.tagTitle = null;
  }
}
