/*
 * Finds a row's thumbnail, four text views, container and selection icon in the row view and
 * stores them on the holder; unbind clears them again.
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

/**
 * Keeps the holder as target until unbind clears it, after which a second unbind throws.
 */
public class SelectVideoItemHolder_ViewBinding implements Unbinder {
    private SelectVideoItemHolder target;

    @UiThread
    public SelectVideoItemHolder_ViewBinding(SelectVideoItemHolder target, View source) {
        // source must be the row's view; a missing id, or a view of another class, throws from the
        // lookup.
        this.target = target;

        // Each field is looked up in the row view and cast to its type.
        target.img_thumb = Utils.findRequiredViewAsType(source, R.id.img_thumb, "field 'img_thumb'", SimpleDraweeView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
        target.tvVideoInfo = Utils.findRequiredViewAsType(source, R.id.tv_video_info, "field 'tvVideoInfo'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        // layout_container is stored as a plain View, with no cast.
        target.layout_container = Utils.findRequiredView(source, R.id.layout_container, "field 'layout_container'");
        target.selectIcon = Utils.findRequiredViewAsType(source, R.id.select_icon, "field 'selectIcon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectVideoItemHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this the holder keeps no view references, though the views stay in the row.
        target.img_thumb = null;
        target.tv_title = null;
        target.tvDescription = null;
        target.tvVideoInfo = null;
        target.tvTime = null;
        target.layout_container = null;
        target.selectIcon = null;
    }
}
