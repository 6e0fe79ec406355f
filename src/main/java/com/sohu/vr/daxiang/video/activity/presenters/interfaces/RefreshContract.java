/*
 * Refresh contract: the presenter refreshes or pages data, and the view shows load state, network
 * errors and refresh completion.
 */
package com.sohu.vr.daxiang.video.activity.presenters.interfaces;

public interface RefreshContract {

    /**
     * The three values that IView.onLoad receives: error, loading, or no more data.
     */
    int LOAD_STATUS_ERROR = -1;
    int LOAD_STATUS_LOADING = 0;
    int LOAD_STATUS_NO_MORE = 1;

    interface IModel {
        
        
    }

    interface IView {

        void showHideNoNetWork(boolean value);

        void onLoad(int state);

        void onRefreshComplete();

        void beginLoad();
    }

    interface IPresenter {

        void refreshAllData();

        void loadMoreData();
    }
}
