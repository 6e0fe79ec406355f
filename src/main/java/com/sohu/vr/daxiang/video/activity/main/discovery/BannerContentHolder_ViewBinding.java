/*
 * Stores the banner holder's pager and indicator container in its fields when the holder is
 * created, and clears them on unbind. Both lookups are typed, so a layout whose ids point at other
 * view classes fails at construction rather than on first use.
 */
package com.sohu.vr.daxiang.video.activity.main.discovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.vr.daxiang.video.R;

/**
 * Binds the banner pager and the layout that holds its page dots.
 */
public class BannerContentHolder_ViewBinding implements Unbinder {
    private BannerContentHolder target;

    @UiThread
    public BannerContentHolder_ViewBinding(BannerContentHolder target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        // The indicator container is looked up under the id viewGroup, and any ViewGroup subclass
        // passes the type check.
        target.layoutIndicator = Utils.findRequiredViewAsType(source, R.id.viewGroup, "field 'layoutIndicator'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BannerContentHolder target = this.target;
        // A second unbind throws instead of quietly clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.layoutIndicator = null;
    }
}
