/*
 * Connects VideoPauseShareHolder to its layout. The constructor finds img_thumb in the source view
 * and stores it in the holder's imgThumb field, and unbind clears that field again.
 */
package com.sohu.vr.daxiang.video.adapter.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.vr.daxiang.video.R;

public class VideoPauseShareHolder_ViewBinding implements Unbinder {
    private VideoPauseShareHolder target;

    @UiThread
    public VideoPauseShareHolder_ViewBinding(VideoPauseShareHolder target, View source) {
        this.target = target;

        target.imgThumb = Utils.findRequiredViewAsType(source, R.id.img_thumb, "field 'imgThumb'", ImageView.class);
    }

    /**
     * The target is cleared before the field, so a second unbind throws instead of running twice.
     */
    @Override
    @CallSuper
    public void unbind() {
        VideoPauseShareHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.imgThumb = null;
    }
}
