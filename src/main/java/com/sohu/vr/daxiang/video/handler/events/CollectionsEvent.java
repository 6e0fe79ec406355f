/*
 * Carries a list of CollectionInfo, kept by reference rather than copied, so later changes to the
 * caller's list show through.
 */
package com.sohu.vr.daxiang.video.handler.events;

import com.sohu.vr.daxiang.video.info.CollectionInfo;

import java.util.List;

/**
 * 获取到收藏列表
 */
public class CollectionsEvent {
    private List<CollectionInfo> collectionInfos;

    public CollectionsEvent(List<CollectionInfo> collectionInfos) {
        this.collectionInfos = collectionInfos;
    }

    public List<CollectionInfo> getCollectionInfos() {
        return collectionInfos;
    }
}
