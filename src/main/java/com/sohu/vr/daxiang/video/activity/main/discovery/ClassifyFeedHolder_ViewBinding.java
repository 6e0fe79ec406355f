/*
 * Looks up a feed cell's four views under source when the holder is created and stores them in its
 * fields; unbind returns them to null. Each lookup checks both presence and view class, so a
 * mismatched layout fails here rather than later.
 */
package com.sohu.vr.daxiang.video.activity.main.discovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;

/**
 * Binds the feed cell's thumbnail, title, format label and root layout; unbind clears them.
 */
public class ClassifyFeedHolder_ViewBinding implements Unbinder {
    private ClassifyFeedHolder target;

    @UiThread
    public ClassifyFeedHolder_ViewBinding(ClassifyFeedHolder target, View source) {
        this.target = target;

        // SimpleDraweeView is Fresco's image view; a plain ImageView under this id fails the type
        // check.
        target.img_thumb = Utils.findRequiredViewAsType(source, R.id.img_thumb, "field 'img_thumb'", SimpleDraweeView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_format = Utils.findRequiredViewAsType(source, R.id.tv_format, "field 'tv_format'", TextView.class);
        // The field name layoutRoot differs from the id layout_root_item; the lookup goes by the
        // id.
        target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root_item, "field 'layoutRoot'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClassifyFeedHolder target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img_thumb = null;
        target.tv_title = null;
        target.tv_format = null;
        target.layoutRoot = null;
    }
}
