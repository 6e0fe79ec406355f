/*
 * Binds the single title view of a label cell when its holder is made, and unbind sets it back to
 * null.
 */
package com.sohu.vr.daxiang.video.activity.main.discovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.vr.daxiang.video.R;

/**
 * Clears bound views on unbind. A second unbind throws.
 */
public class ClassifyLabelHolder_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is what the guard checks.
     */
    private ClassifyLabelHolder target;

    @UiThread
    public ClassifyLabelHolder_ViewBinding(ClassifyLabelHolder target, View source) {
        this.target = target;

        // Fails at once if tv_title is missing under source or isn't a TextView.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClassifyLabelHolder target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
    }
}
