/*
 * Groups the three roles of the collections screen. The presenter collects, uncollects and clears
 * entries on top of the shared refresh-layout presenter. The view gets the first page and later
 * pages through separate callbacks, plus a success flag for each change. The model keeps the shown
 * list next to the entries picked for deletion.
 */
package com.sohu.vr.daxiang.video.activity.presenters.interfaces;

import com.sohu.vr.daxiang.video.activity.common.refresh_layout.RefreshLayoutContract;
import com.sohu.vr.daxiang.video.adapter.data.ItemCollectionData;
import com.sohu.vr.daxiang.video.info.CollectionInfo;

import java.util.List;

public class CollectionContract {

    public interface IPresenter extends RefreshLayoutContract.IPresenter {

        /**
         * The content type is a String here but an int in collect, so callers must convert it
         * between the two calls.
         */
        void unCollect(String contentId, String contentType, boolean isSelectMode);

        void collect(String contentId, int contentType);

        void unCollectAll();

        void cancelTask();
    }

    public interface IView {
        void getUserCollectionsResp(List<CollectionInfo> collectionInfos);

        void getMoreUserCollectionsResp(List<CollectionInfo> collectionInfos);

        void collectResp(boolean isSuccess);

        void unCollectResp(boolean isSuccess);

        void unCollectAllResp(boolean isSuccess);
    }

    public interface IModel {

        void setDatas(List<ItemCollectionData> itemCollectionDatas);

        void addDatas(List<ItemCollectionData> itemCollectionDatas);

        List<ItemCollectionData> getDatas();

        List<ItemCollectionData> getDatasToDelete();

        void selectOne(String contentId, boolean selected);

        void selectAll(boolean selected);

        void deleteSelected();

        void resetToSelectMode(boolean isSelectMode);
    }
}
