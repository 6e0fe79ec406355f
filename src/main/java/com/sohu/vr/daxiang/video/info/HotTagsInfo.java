/*
 * A tag list paired with a preview count; nothing here ties the count to the list size, so it may
 * exceed it.
 */
package com.sohu.vr.daxiang.video.info;

import com.sohu.vr.daxiang.video.info.base.SingleTagInfo;

import java.util.List;

public class HotTagsInfo {
    /**
     * Not clamped to tags.size(); code that slices the list by this count must bound it first.
     */
    int tagPreviewNum;
    List<SingleTagInfo> tags;

    public int getTagPreviewNum() {
        return tagPreviewNum;
    }

    public void setTagPreviewNum(int tagPreviewNum) {
        this.tagPreviewNum = tagPreviewNum;
    }

    public List<SingleTagInfo> getTags() {
        return tags;
    }

    public void setTags(List<SingleTagInfo> tags) {
        this.tags = tags;
    }
}
