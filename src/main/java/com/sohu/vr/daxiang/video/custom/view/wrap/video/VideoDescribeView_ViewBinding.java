/*
 * Looks up fourteen views of a VideoDescribeView by id, stores them in its package-visible fields,
 * and clears them again on unbind. Each lookup throws if the id is missing under source. Typed
 * lookups also throw if the view has a different class, so the layout must already be inflated
 * when the constructor runs.
 */
package com.sohu.vr.daxiang.video.custom.view.wrap.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;

public class VideoDescribeView_ViewBinding implements Unbinder {
  private VideoDescribeView target;

  @UiThread
  public VideoDescribeView_ViewBinding(VideoDescribeView target) {
    // Uses the target view itself as the root to search.
    this(target, target);
  }

  @UiThread
  public VideoDescribeView_ViewBinding(VideoDescribeView target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.describe = Utils.findRequiredViewAsType(source, R.id.describe, "field 'describe'", TextView.class);
    target.tvVideoInfo = Utils.findRequiredViewAsType(source, R.id.tv_video_info, "field 'tvVideoInfo'", TextView.class);
    // layoutAuthor is fetched as a plain View with no type check, matching its declared field
    // type.
    target.layoutAuthor = Utils.findRequiredView(source, R.id.layout_author, "field 'layoutAuthor'");
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", SimpleDraweeView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", ImageView.class);
    target.upTime = Utils.findRequiredViewAsType(source, R.id.up_time, "field 'upTime'", TextView.class);
    target.describe_relay = Utils.findRequiredViewAsType(source, R.id.describe_relay, "field 'describe_relay'", RelativeLayout.class);
    target.show_up_film = Utils.findRequiredViewAsType(source, R.id.show_up_film, "field 'show_up_film'", TextView.class);
    target.show_place = Utils.findRequiredViewAsType(source, R.id.show_place, "field 'show_place'", TextView.class);
    target.show_director = Utils.findRequiredViewAsType(source, R.id.show_director, "field 'show_director'", TextView.class);
    target.show_role = Utils.findRequiredViewAsType(source, R.id.show_role, "field 'show_role'", TextView.class);
    target.show_story = Utils.findRequiredViewAsType(source, R.id.show_story, "field 'show_story'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDescribeView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before the fields are cleared, so a repeated unbind fails the check
    // above and throws. Clearing the fields drops the view references that VideoDescribeView held.
    this.target = null;

    target.title = null;
    target.describe = null;
    target.tvVideoInfo = null;
    target.layoutAuthor = null;
    target.userIcon = null;
    target.nickName = null;
    target.sex = null;
    target.upTime = null;
    target.describe_relay = null;
    target.show_up_film = null;
    target.show_place = null;
    target.show_director = null;
    target.show_role = null;
    target.show_story = null;
  }
}
