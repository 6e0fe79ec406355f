/*
 * Gives a hot-tag row holder its tag list and sends taps on the more icon to the holder's onClick
 * through a debounced listener. unbind nulls the list field and detaches the listener from the
 * icon; only this binding keeps a reference to the icon.
 */
package com.sohu.vr.daxiang.video.activity.main.discovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sohu.vr.daxiang.video.R;

/**
 * Binds the horizontal tag list and the "more" button's click handler.
 */
public class HotTagHolder_ViewBinding implements Unbinder {
    private HotTagHolder target;

    private View ivMoreView;

    @UiThread
    public HotTagHolder_ViewBinding(final HotTagHolder target, View source) {
        this.target = target;

        View view;
        // The field mViewPager is filled with a RecyclerView; a ViewPager under this id fails the
        // type check.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", RecyclerView.class);
        // No field is bound for iv_more; only its click is wired.
        view = Utils.findRequiredView(source, R.id.iv_more, "method 'onClick'");
        // Kept so that unbind can reach the icon, since the holder has no field for it.
        ivMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HotTagHolder target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;

        // Kept until here so the listener can be detached after the target is dropped.
        ivMoreView.setOnClickListener(null);
        ivMoreView = null;
    }
}
