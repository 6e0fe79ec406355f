/*
 * GVRActivity base that forwards lifecycle callbacks to a LifeCycleDelegator holding registered
 * ILifeCycle objects, and exposes registration through ILifeCycleManager. For start, resume, pause
 * and stop, the delegator is notified before the super call, so registered objects react before
 * the framework step. On destroy, objects are destroyed, then cleared, and only then does
 * super.onDestroy run. Each callback logs the concrete subclass's simple name.
 */
package com.sohu.vr.daxiang.video.activity.base;

import android.os.Bundle;

import com.sohu.vr.daxiang.video.Util.DebugUtils;
import com.sohu.vr.daxiang.video.activity.views.interfaces.ILifeCycle;
import com.sohu.vr.daxiang.video.activity.views.interfaces.ILifeCycleManager;
import com.sohu.vr.daxiang.video.activity.views.interfaces.LifeCycleDelegator;

import org.gearvrf.GVRActivity;

public class BaseGVRActivity extends GVRActivity implements ILifeCycleManager {

    /**
     * Created in the constructor, so objects can register before onCreate runs.
     */
    private LifeCycleDelegator lifeCycleDelegator;

    public BaseGVRActivity(){
        lifeCycleDelegator = new LifeCycleDelegator();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // There is no create notification; registered objects first hear of the activity at
        // onStart.
        DebugUtils.logFormat("Activity @@@ %s ---------------------- >>> onCreate. ", this.getClass().getSimpleName());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        // Registered objects pause before GVRActivity's own pause handling.
        lifeCycleDelegator.pauseAllLifeCycleObjs();
        DebugUtils.logFormat("Activity @@@ %s ---------------------- >>> onPause. ", this.getClass().getSimpleName());
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Objects resume before super.onResume runs.
        lifeCycleDelegator.resumeAllLifeCycleObjs();
        DebugUtils.logFormat("Activity @@@ %s ---------------------- >>> onResume. ", this.getClass().getSimpleName());
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        //必须先分开销毁，再清理
        lifeCycleDelegator.destroyAllLifeCycleObjs();
        lifeCycleDelegator.clearAllLifeCycleObjs();

        DebugUtils.logFormat("Activity @@@ %s ---------------------- >>> onDestroy. ", this.getClass().getSimpleName());
        super.onDestroy();
    }



    @Override
    protected void onStart() {
        // Objects get start before super.onStart, ahead of the resume that follows.
        lifeCycleDelegator.startAllLifeCycleObjs();
        DebugUtils.logFormat("Activity @@@ %s ---------------------- >>> onStart. ", this.getClass().getSimpleName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        lifeCycleDelegator.stopAllLifeCycleObjs();
        DebugUtils.logFormat("Activity @@@ %s ---------------------- >>> onStop. ", this.getClass().getSimpleName());
        super.onStop();
    }

    @Override
    protected void onRestart() {
        // Registered objects get no restart call; they are next notified at onStart.
        super.onRestart();
    }




    @Override
    public void registerLifeCycle(ILifeCycle object) {
        // Registration works at any point in the lifecycle; callbacks already past are not
        // replayed here.
        lifeCycleDelegator.registerLifeCycle(object);
    }

    @Override
    public void unregisterLifeCycle(ILifeCycle object) {
        lifeCycleDelegator.unregisterLifeCycle(object);
    }

    @Override
    public void clearAllLifeCycleObjs() {
        // Unlike onDestroy, this drops registrations without first calling
        // destroyAllLifeCycleObjs.
        lifeCycleDelegator.clearAllLifeCycleObjs();
    }
}
