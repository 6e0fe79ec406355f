/*
 * Relays the host's lifecycle to child objects. The host calls onCreate through onDestroy on this
 * layout, and each call passes through one LifeCycleDelegator to every ILifeCycle registered here.
 * Registering and unregistering go through the same delegator, so a child gets callbacks only
 * while it is registered.
 */
package com.sohu.vr.daxiang.video.activity.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.sohu.vr.daxiang.video.activity.views.interfaces.ILifeCycle;
import com.sohu.vr.daxiang.video.activity.views.interfaces.ILifeCycleManager;
import com.sohu.vr.daxiang.video.activity.views.interfaces.LifeCycleDelegator;

/**
 * A view that follows its host's lifecycle once registered with it, and passes each callback on
 * to the child views registered with it.
 */
public class BaseRelativeLayout extends RelativeLayout implements ILifeCycle, ILifeCycleManager {

    /**
     * One delegator per view, created with it, so it exists before any callback or registration
     * arrives.
     */
    private LifeCycleDelegator lifeCycleDelegator = new LifeCycleDelegator();

    public BaseRelativeLayout(Context context) {
        super(context);
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onCreate() {
        lifeCycleDelegator.createAllLifeCycleObjs();
    }

    @Override
    public void onStart() {
        lifeCycleDelegator.startAllLifeCycleObjs();
    }

    @Override
    public void onResume() {
        lifeCycleDelegator.resumeAllLifeCycleObjs();
    }

    @Override
    public void onPause() {
        lifeCycleDelegator.pauseAllLifeCycleObjs();
    }

    @Override
    public void onStop() {
        lifeCycleDelegator.stopAllLifeCycleObjs();
    }

    @Override
    public void onDestroy() {
        //必须先分开销毁，再清理
        lifeCycleDelegator.destroyAllLifeCycleObjs();
        // Clearing after destroying lets every registered object get onDestroy first; if the list
        // were cleared first, none would.
        lifeCycleDelegator.clearAllLifeCycleObjs();
    }

    @Override
    public void registerLifeCycle(ILifeCycle object) {
        lifeCycleDelegator.registerLifeCycle(object);
    }

    @Override
    public void unregisterLifeCycle(ILifeCycle object) {
        lifeCycleDelegator.unregisterLifeCycle(object);
    }

    @Override
    public void clearAllLifeCycleObjs() {
        // Unlike onDestroy, this does not call destroyAllLifeCycleObjs first.
        lifeCycleDelegator.clearAllLifeCycleObjs();
    }
}
