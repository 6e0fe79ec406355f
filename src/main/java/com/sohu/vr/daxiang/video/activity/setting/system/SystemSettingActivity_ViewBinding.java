/*
 * Assigns each @BindView field of SystemSettingActivity by looking its id up under a root view,
 * and nulls those fields again in unbind. ButterKnife's findRequiredView helpers throw when an id
 * is missing from the layout. The quoted field description appears in that error message. unbind
 * clears its own target reference first, so a second call fails fast instead of silently running
 * again.
 */
package com.sohu.vr.daxiang.video.activity.setting.system;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.vr.daxiang.video.R;

public class SystemSettingActivity_ViewBinding implements Unbinder {
  private SystemSettingActivity target;

  @UiThread
  public SystemSettingActivity_ViewBinding(SystemSettingActivity target) {
    // Without an explicit root, the window's decor view is searched, which covers the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemSettingActivity_ViewBinding(SystemSettingActivity target, View source) {
    this.target = target;

    // The AsType lookups also check that the found view is a Switch or TextView, and fail with the
    // field name when it is not.
    target.switch_continue_on_mobile_net = Utils.findRequiredViewAsType(source, R.id.switch_continue_on_mobile_net, "field 'switch_continue_on_mobile_net'", Switch.class);
    target.switch_dont_disturb_during_night = Utils.findRequiredViewAsType(source, R.id.switch_dont_disturb_during_night, "field 'switch_dont_disturb_during_night'", Switch.class);
    target.switch_auto_download_recommend_videos = Utils.findRequiredViewAsType(source, R.id.switch_auto_download_recommend_videos, "field 'switch_auto_download_recommend_videos'", Switch.class);
    target.btn_clean_cache = Utils.findRequiredView(source, R.id.btn_clean_cache, "field 'btn_clean_cache'");
    target.btn_check_new_version = Utils.findRequiredView(source, R.id.btn_check_new_version, "field 'btn_check_new_version'");
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.btn_logout = Utils.findRequiredView(source, R.id.btn_logout, "field 'btn_logout'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.layoutTitleRight = Utils.findRequiredView(source, R.id.layout_title_right, "field 'layoutTitleRight'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemSettingActivity target = this.target;
    // A second unbind throws because the target reference was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switch_continue_on_mobile_net = null;
    target.switch_dont_disturb_during_night = null;
    target.switch_auto_download_recommend_videos = null;
    target.btn_clean_cache = null;
    target.btn_check_new_version = null;
    target.tv_version = null;
    target.btn_logout = null;
    target.tvTitle = null;
    target.layoutTitleRight = null;
  }
}
