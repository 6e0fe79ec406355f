/*
 * Base for a collected item: the type is shared, the content id comes from each subclass.
 */
package com.sohu.vr.daxiang.video.info;

import java.io.Serializable;

/**
 * 一条收藏, 内容由子类给出
 */
public abstract class CollectionInfo implements Serializable {
    /**
     * 0 for a video, 4 for a series; the subclass matches the type.
     */
    private int type;

    /**
     * Read-only here; set only when the object is deserialized.
     */
    public int getType() {
        return type;
    }

    /**
     * Id of the collected video or set, as sent back to /collection/cancelAdd.
     */
    public abstract String getContentId();
}
