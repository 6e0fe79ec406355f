/*
 * Adds a title setter to the refresh-layout view contract for the catalog presenter.
 */
package com.sohu.vr.daxiang.video.activity.video.list.catalog;

import com.sohu.vr.daxiang.video.activity.common.refresh_layout.RefreshLayoutContract;

public class VideoCatalogContract {

    interface IView extends RefreshLayoutContract.IView {
        void setTitle(String title);
    }
}
