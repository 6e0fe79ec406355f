/*
 * One page of collection entries, together with the offset and page size it was fetched with.
 */
package com.sohu.vr.daxiang.video.info;

import java.io.Serializable;

public class CollectionsResult implements Serializable {

    private static final long serialVersionUID = -968690650187787102L;

    /**
     * Offset and perpage are stored as given; nothing here checks that they are non-negative or
     * that they match the array length.
     */
    private int offset;
    private int perpage;
    /**
     * Elements can be any CollectionInfo subclass, such as the video or video-set entries, each
     * giving its own content id.
     */
    private CollectionInfo[] collections;

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getPerpage() {
        return perpage;
    }

    public void setPerpage(int perpage) {
        this.perpage = perpage;
    }

    public CollectionInfo[] getCollections() {
        return collections;
    }

    public void setCollections(CollectionInfo[] collections) {
        this.collections = collections;
    }
}
