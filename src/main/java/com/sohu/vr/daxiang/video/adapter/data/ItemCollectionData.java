/*
 * Pairs a CollectionInfo with two independent flags, one telling whether select mode is on and one
 * telling whether this item is selected. Plain getters and setters store the values without any
 * checks.
 */
package com.sohu.vr.daxiang.video.adapter.data;

import com.sohu.vr.daxiang.video.info.CollectionInfo;

public class ItemCollectionData {
    private CollectionInfo collectionInfo;
    private boolean isSelectMode;
    private boolean selected;


    public boolean isSelectMode() {
        return isSelectMode;
    }

    public void setSelectMode(boolean selectMode) {
        isSelectMode = selectMode;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public CollectionInfo getCollectionInfo() {
        return collectionInfo;
    }

    public void setCollectionInfo(CollectionInfo collectionInfo) {
        this.collectionInfo = collectionInfo;
    }
}
