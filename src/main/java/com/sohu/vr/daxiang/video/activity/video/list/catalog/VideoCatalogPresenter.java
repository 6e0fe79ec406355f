/*
 * Presenter for a video catalog list that drives a VideoListModel and a catalog view. onCreate
 * forces a refresh. Each refresh first sets the view's title when the model has no list info, and
 * then runs the shared load path.
 */
package com.sohu.vr.daxiang.video.activity.video.list.catalog;

import android.content.Context;
import android.os.Bundle;

import com.sohu.vr.daxiang.video.activity.common.refresh_layout.RefreshLayoutContract;
import com.sohu.vr.daxiang.video.activity.common.refresh_layout.RefreshLayoutPresenter;
import com.sohu.vr.daxiang.video.activity.video.list.VideoListModel;

public class VideoCatalogPresenter extends RefreshLayoutPresenter {

    public VideoCatalogPresenter(Context context, RefreshLayoutContract.IView view, RefreshLayoutContract.IModel model) {
        super(view, model);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // forceRefresh from the base presenter starts the first load as soon as the presenter is
        // created.
        forceRefresh();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void refreshAllData() {
        // The check repeats on every refresh, so the title is set again for as long as no list
        // info has been stored.
        if (getCustomModel().getListInfo() == null) {
            getVideoCatalogInfo();
        }

        loadDataFromServer(true);
    }

    @Override
    public void loadMoreData() {
        loadDataFromServer(false);
    }

    private void getVideoCatalogInfo() {
        getCustomView().setTitle("xxx");
    }

    private void loadDataFromServer(final boolean refresh) {
    }


    @Override
    public void setParams(Bundle bundle) {
    }

    /**
     * The model passed to the constructor must be a VideoListModel, or this cast throws a
     * ClassCastException.
     */
    private VideoListModel getCustomModel() {
        return (VideoListModel) mModel;
    }
    /**
     * The view must implement VideoCatalogContract.IView for this cast to succeed.
     */
    private VideoCatalogContract.IView getCustomView() {
        return (VideoCatalogContract.IView) mView;
    }
}
