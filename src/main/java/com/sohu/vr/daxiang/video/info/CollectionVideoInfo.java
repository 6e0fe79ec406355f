/*
 * Collection entry whose content is a single video; its content id is the id of the wrapped video.
 */
package com.sohu.vr.daxiang.video.info;

import java.io.Serializable;

public class CollectionVideoInfo extends CollectionInfo implements Serializable {

    private VideoInfo content;

    public VideoInfo getContent() {
        return content;
    }

    public void setContent(VideoInfo content) {
        this.content = content;
    }

    /**
     * Reads content without a null check, so calling this before setContent throws
     * NullPointerException.
     */
    @Override
    public String getContentId() {
        return content.getVideo().getId();
    }
}
