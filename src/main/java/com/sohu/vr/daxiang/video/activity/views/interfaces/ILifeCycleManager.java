/*
 * Lets objects register for lifecycle callbacks and be removed again.
 */
package com.sohu.vr.daxiang.video.activity.views.interfaces;

public interface ILifeCycleManager {
    void registerLifeCycle(ILifeCycle object);
    void unregisterLifeCycle(ILifeCycle object);
    void clearAllLifeCycleObjs();
}
