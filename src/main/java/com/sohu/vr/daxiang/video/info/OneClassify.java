/*
 * Read-only group of discovery items whose layout is given by a parallel list of display codes.
 */
package com.sohu.vr.daxiang.video.info;

import java.io.Serializable;
import java.util.List;

/**
 * 发现页推荐中的一组内容
 */
public class OneClassify implements Serializable {
    /**
     * Key and topic have getters only; filled by deserialization.
     */
    private String key;
    private String topic;
    /**
     * One entry per content item: 1 shows the item full width and ends the group, anything else
     * half width.
     */
    private List<Integer> display;
    /**
     * Read alongside display index by index, so both lists should have the same length.
     */
    private List<PromotionFeed> contentList;

    public String getKey() {
        return key;
    }

    public String getTopic() {
        return topic;
    }

    public List<Integer> getDisplay() {
        return display;
    }

    public List<PromotionFeed> getContentList() {
        return contentList;
    }
}
