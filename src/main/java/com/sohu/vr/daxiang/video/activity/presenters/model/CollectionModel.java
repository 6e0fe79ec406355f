/*
 * Holds the collected items together with a second list of items marked for deletion. selectOne
 * and selectAll keep each item's selected flag and that list in step. deleteSelected removes the
 * marked items from the main list. setDatas and resetToSelectMode empty the marks.
 */
package com.sohu.vr.daxiang.video.activity.presenters.model;

import android.text.TextUtils;

import com.sohu.vr.daxiang.video.activity.presenters.interfaces.CollectionContract;
import com.sohu.vr.daxiang.video.adapter.data.ItemCollectionData;

import java.util.ArrayList;
import java.util.List;

public class CollectionModel extends BaseRefreshModel<ItemCollectionData> implements CollectionContract.IModel {

    /**
     * Holds the same objects as modelDatas, not copies, so removeAll in deleteSelected can match
     * them.
     */
    private List<ItemCollectionData> datasToDelete = new ArrayList<>();

    @Override
    public void setDatas(List<ItemCollectionData> datas) {
        // Also clears the deletion marks, so a fresh page keeps no stale selection; unlike the
        // base setter, it has no null check.
        modelDatas.clear();
        datasToDelete.clear();
        modelDatas.addAll(datas);
    }

    @Override
    public void addDatas(List<ItemCollectionData> datas) {
        modelDatas.addAll(datas);
    }

    @Override
    public List<ItemCollectionData> getDatas() {
        return modelDatas;
    }

    @Override
    public List<ItemCollectionData> getDatasToDelete() {
        return datasToDelete;
    }

    @Override
    public void selectOne(String contentId, boolean selected) {
        // An empty or null id is ignored before the loop, so no entry is compared against it.
        if(TextUtils.isEmpty(contentId)){
            return;
        }
        for(ItemCollectionData itemCollectionData : modelDatas){
            // The loop does not stop at the first match, so every entry with this id gets the new
            // flag.
            if(itemCollectionData.getCollectionInfo().getContentId().equals(contentId)){
                itemCollectionData.setSelected(selected);
                if(selected){
                    datasToDelete.add(itemCollectionData);
                } else {
                    datasToDelete.remove(itemCollectionData);
                }
            }
        }
    }

    @Override
    public void selectAll(boolean selected) {
        // Cleared first, so selecting all twice does not add each item twice; deselecting all
        // leaves the list empty.
        datasToDelete.clear();
        for(ItemCollectionData itemCollectionData : modelDatas){
            itemCollectionData.setSelected(selected);
        }
        if(selected){
            datasToDelete.addAll(modelDatas);
        }
    }

    @Override
    public void deleteSelected() {
        // Entries are removed by equals against the marked list; the marked list itself is left as
        // it is.
        modelDatas.removeAll(datasToDelete);
    }

    @Override
    public void resetToSelectMode(boolean selectMode) {
        // Every item gets the mode flag and loses its selection, which is why the deletion list is
        // emptied after the loop.
        for(ItemCollectionData itemCollectionData : modelDatas){
            itemCollectionData.setSelectMode(selectMode);
            itemCollectionData.setSelected(false);
        }
        datasToDelete.clear();
    }
}
