/*
 * Contract for the watch-history screen, where entries can be picked and deleted in bulk. The
 * model adds a selected set and a select-mode flag to the refresh-layout model. The presenter's
 * delete acts on that selection, and the view is told to enter or leave select mode.
 */
package com.sohu.vr.daxiang.video.activity.presenters.interfaces;

import android.support.v4.util.ArraySet;

import com.sohu.vr.daxiang.video.activity.common.refresh_layout.RefreshLayoutContract;
import com.sohu.vr.daxiang.video.info.WatchHistoryInfo;

public interface IWatchHistoryContract {

    interface IPresenter extends IBasePresenter {

        void delete();
    }

    /**
     * Extends the raw RefreshLayoutContract.IModel, so its list methods take and return untyped
     * lists.
     */
    interface IModel extends RefreshLayoutContract.IModel{

        void selectItem(WatchHistoryInfo historyInfo);

        void unselectItem(WatchHistoryInfo historyInfo);

        /**
         * Returns the set that selectItem, unselectItem and selectAllItems change.
         */
        ArraySet<WatchHistoryInfo> getSelectedItems();

        void selectAllItems();

        void unselectAllItems();

        WatchHistoryInfo getItem(int position);

        boolean historySelected(WatchHistoryInfo historyInfo);

        /**
         * Removes the selected entries from the list, unlike unselectAllItems, which only empties
         * the selection.
         */
        void clearSelectedItems();

        boolean isSelectMode();

        void setSelectMode(boolean selectMode);
    }

    interface IView extends RefreshLayoutContract.IView {

        void enterOrExitSelectMode(boolean selectMode);
    }
}
