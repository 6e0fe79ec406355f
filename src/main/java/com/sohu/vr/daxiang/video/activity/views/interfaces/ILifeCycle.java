/*
 * Declares the six callbacks, from onCreate to onDestroy, that a manager forwards to each
 * registered object.
 */
package com.sohu.vr.daxiang.video.activity.views.interfaces;

/**
 * An object driven through its host's lifecycle; an ILifeCycleManager calls these in the host's
 * order.
 */
public interface ILifeCycle {
    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
