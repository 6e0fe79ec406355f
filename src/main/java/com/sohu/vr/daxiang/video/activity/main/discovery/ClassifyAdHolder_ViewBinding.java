/*
 * Links ClassifyAdHolder.img_thumb to a view in the source layout and clears that link again. Each
 * instance can be unbound only once.
 */
package com.sohu.vr.daxiang.video.activity.main.discovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;

public class ClassifyAdHolder_ViewBinding implements Unbinder {
    private ClassifyAdHolder target;

    @UiThread
    public ClassifyAdHolder_ViewBinding(ClassifyAdHolder target, View source) {
        this.target = target;

        // Throws if the layout has no view with img_thumb's id or if that view is not a
        // SimpleDraweeView.
        target.img_thumb = Utils.findRequiredViewAsType(source, R.id.img_thumb, "field 'img_thumb'", SimpleDraweeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClassifyAdHolder target = this.target;
        // target is cleared on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img_thumb = null;
    }
}
