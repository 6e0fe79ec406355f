/*
 * Pager contract: the view can be refreshed and the model reports a position.
 */
package com.sohu.vr.daxiang.video.activity.presenters.interfaces;

public interface IDiscoveryPagerContract {

    interface IPresenter {

    }

    interface IView {

        void doRefresh();
    }

    interface IModel {

        int getPosition();
    }
}
