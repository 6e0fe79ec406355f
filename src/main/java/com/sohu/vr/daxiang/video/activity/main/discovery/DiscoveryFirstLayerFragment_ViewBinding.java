/*
 * ButterKnife binding for DiscoveryFirstLayerFragment: the constructor looks up the pager, the
 * indicator and the all-categories image in the inflated view and assigns them to the fragment's
 * fields, and unbind clears them again.
 */
package com.sohu.vr.daxiang.video.activity.main.discovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.sohu.vr.daxiang.video.R;

public class DiscoveryFirstLayerFragment_ViewBinding implements Unbinder {
    private DiscoveryFirstLayerFragment target;

    @UiThread
    public DiscoveryFirstLayerFragment_ViewBinding(DiscoveryFirstLayerFragment target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has the wrong type. The message names the field.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.moretab_viewPager, "field 'viewPager'", ViewPager.class);
        target.scrollIndicatorView = Utils.findRequiredViewAsType(source, R.id.moretab_indicator, "field 'scrollIndicatorView'", ScrollIndicatorView.class);
        target.ivAllSecondries = Utils.findRequiredViewAsType(source, R.id.iv_all_secondries, "field 'ivAllSecondries'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DiscoveryFirstLayerFragment target = this.target;
        // Unbinding is allowed only once. A second call throws because target has already been
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.scrollIndicatorView = null;
        target.ivAllSecondries = null;
    }
}
