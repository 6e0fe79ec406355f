/*
 * Fills the six sort-label view fields of a NormalContentLabelHolder by looking up their ids in
 * the item view, and clears them again on unbind. Each lookup is required and typed, so a missing
 * id or a wrong view type fails during binding rather than later on use.
 */
package com.sohu.vr.daxiang.video.activity.main.discovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.vr.daxiang.video.R;

public class NormalContentLabelHolder_ViewBinding implements Unbinder {
    private NormalContentLabelHolder target;

    @UiThread
    public NormalContentLabelHolder_ViewBinding(NormalContentLabelHolder target, View source) {
        this.target = target;

        target.most_new = Utils.findRequiredViewAsType(source, R.id.most_new, "field 'most_new'", TextView.class);
        target.most_hot = Utils.findRequiredViewAsType(source, R.id.most_hot, "field 'most_hot'", TextView.class);
        target.most_comment = Utils.findRequiredViewAsType(source, R.id.most_comment, "field 'most_comment'", TextView.class);
        target.sort_relat = Utils.findRequiredViewAsType(source, R.id.sort_relat, "field 'sort_relat'", RelativeLayout.class);
        target.line2 = Utils.findRequiredViewAsType(source, R.id.line2, "field 'line2'", TextView.class);
        target.show_hot_text = Utils.findRequiredViewAsType(source, R.id.show_hot_text, "field 'show_hot_text'", TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        NormalContentLabelHolder target = this.target;
        // unbind works only once; a second call throws, because the target reference is cleared
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the holder drop its view references after unbinding.
        target.most_new = null;
        target.most_hot = null;
        target.most_comment = null;
        target.sort_relat = null;
        target.line2 = null;
        target.show_hot_text= null;
    }
}
