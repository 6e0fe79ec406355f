/*
 * Connects WatchHistoryHolder to its layout. The constructor looks up each view by id, checks its
 * type and assigns it to the matching holder field, and unbind sets each of those fields back to
 * null. The tv_time view is stored in tvProgress, which bind fills with the watch progress.
 */
package com.sohu.vr.daxiang.video.adapter.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;

public class WatchHistoryHolder_ViewBinding implements Unbinder {
    private WatchHistoryHolder target;

    @UiThread
    public WatchHistoryHolder_ViewBinding(WatchHistoryHolder target, View source) {
        this.target = target;

        target.img_thumb = Utils.findRequiredViewAsType(source, R.id.img_thumb, "field 'img_thumb'", SimpleDraweeView.class);
        target.selectIcon = Utils.findRequiredViewAsType(source, R.id.select_icon, "field 'selectIcon'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
        target.tvVideoInfo = Utils.findRequiredViewAsType(source, R.id.tv_video_info, "field 'tvVideoInfo'", TextView.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvProgress'", TextView.class);
        target.tvCornerMark = Utils.findRequiredViewAsType(source, R.id.tv_corner_mark, "field 'tvCornerMark'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WatchHistoryHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.img_thumb = null;
        target.selectIcon = null;
        target.tv_title = null;
        target.tvDescription = null;
        target.tvVideoInfo = null;
        target.tvProgress = null;
        target.tvCornerMark = null;
    }
}
