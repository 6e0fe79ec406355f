/*
 * Keeps a set of ILifeCycle objects and relays each lifecycle event to all of them. Objects join
 * and leave through the ILifeCycleManager methods. Each dispatch method logs and calls one
 * callback on every registered object. The delegator does not check the order of events, so its
 * owner must call create, start, resume, pause, stop and destroy in the proper sequence.
 */
package com.sohu.vr.daxiang.video.activity.views.interfaces;

import android.support.v4.util.ArraySet;

import com.sohu.vr.daxiang.video.Util.DebugUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class LifeCycleDelegator implements ILifeCycleManager {

    /**
     * A set holds each object once, so registering the same object twice still yields a single
     * callback per event.
     */
    private final Set<ILifeCycle> lifeCycleSet = new ArraySet<>();

    @Override
    public void registerLifeCycle(ILifeCycle object) {
        lifeCycleSet.add(object);
    }

    @Override
    public void unregisterLifeCycle(ILifeCycle object) {
        lifeCycleSet.remove(object);
    }

    @Override
    public void clearAllLifeCycleObjs() {
        lifeCycleSet.clear();
    }

    public void resumeAllLifeCycleObjs() {
        // Iterates over a snapshot list, so a callback that registers or unregisters objects
        // changes the set without disturbing this pass. Those changes take effect at the next
        // event.
        List<ILifeCycle> list = new ArrayList<>(lifeCycleSet);
        for (ILifeCycle obj: list) {
            DebugUtils.logFormat("LifeCycle %s ---------------------- >>> onResume", obj);
            obj.onResume();
        }
    }

    public void pauseAllLifeCycleObjs() {
        List<ILifeCycle> list = new ArrayList<>(lifeCycleSet);
        for (ILifeCycle obj: list) {
            DebugUtils.logFormat("LifeCycle %s ---------------------- >>> onPause", obj);
            obj.onPause();
        }
    }

    public void createAllLifeCycleObjs() {
        List<ILifeCycle> list = new ArrayList<>(lifeCycleSet);
        for (ILifeCycle obj: list) {
            DebugUtils.logFormat("LifeCycle %s ---------------------- >>> onCreate", obj);
            obj.onCreate();
        }
    }

    public void startAllLifeCycleObjs() {
        List<ILifeCycle> list = new ArrayList<>(lifeCycleSet);
        for (ILifeCycle obj: list) {
            DebugUtils.logFormat("LifeCycle %s ---------------------- >>> onStart", obj);
            obj.onStart();
        }
    }

    public void stopAllLifeCycleObjs() {
        List<ILifeCycle> list = new ArrayList<>(lifeCycleSet);
        for (ILifeCycle obj: list) {
            DebugUtils.logFormat("LifeCycle %s ---------------------- >>> onStop", obj);
            obj.onStop();
        }
    }

    /**
     * Objects stay registered after onDestroy. Only unregisterLifeCycle or clearAllLifeCycleObjs
     * removes them.
     */
    public void destroyAllLifeCycleObjs() {
        List<ILifeCycle> list = new ArrayList<>(lifeCycleSet);
        for (ILifeCycle obj: list) {
            DebugUtils.logFormat("LifeCycle %s ---------------------- >>> onDestory", obj);
            obj.onDestroy();
        }
    }
}
