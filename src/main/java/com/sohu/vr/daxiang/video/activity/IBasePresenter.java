/*
 * Lifecycle steps that a view forwards to its presenter, so the presenter's work follows the
 * screen's own lifecycle.
 */
package com.sohu.vr.daxiang.video.activity;

import android.os.Bundle;

/**
 * Base of the contracts' presenters: the view forwards its lifecycle here.
 */
public interface IBasePresenter {

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestory();
}
