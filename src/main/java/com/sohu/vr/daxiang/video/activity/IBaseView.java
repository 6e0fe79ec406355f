/*
 * Two-way link of a contract: the presenter registers itself through setPresenter, and isActive
 * tells it whether the view can still be updated.
 */
package com.sohu.vr.daxiang.video.activity;

/**
 * Base of the contracts' views.
 *
 * @param <P> the contract's presenter, which hands itself to the view through setPresenter in its
 *            constructor
 */
public interface IBaseView<P> {

    void setPresenter(P presenter);

    /**
     * False once the view is going away; presenters check it before touching the view from a
     * late callback.
     */
    boolean isActive();
}
