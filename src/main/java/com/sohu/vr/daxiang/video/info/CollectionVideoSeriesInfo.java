/*
 * Collection entry whose content is a video set; the content id is taken directly from that set.
 */
package com.sohu.vr.daxiang.video.info;

import com.sohu.vr.daxiang.video.info.base.VideoSet;

import java.io.Serializable;

public class CollectionVideoSeriesInfo extends CollectionInfo implements Serializable {

    private VideoSet content;

    public VideoSet getContent() {
        return content;
    }

    public void setContent(VideoSet content) {
        this.content = content;
    }

    /**
     * Reads content without a null check, so calling this before setContent throws
     * NullPointerException.
     */
    @Override
    public String getContentId() {
        return content.getId();
    }
}
