/*
 * Group of feed items shown under one topic, with one album item; every field has a setter.
 */
package com.sohu.vr.daxiang.video.info;

import java.io.Serializable;
import java.util.List;

/**
 * 精选页中的一组内容, 带一个专辑
 */
public class RecommendClassify implements Serializable {
    private String topic;
    /**
     * A single feed item standing for the album.
     */
    private Feed album;
    /**
     * Setters allow the list to be replaced whole.
     */
    private List<Feed> contentList;

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public Feed getAlbum() {
        return album;
    }

    public void setAlbum(Feed album) {
        this.album = album;
    }

    public List<Feed> getContentList() {
        return contentList;
    }

    public void setContentList(List<Feed> contentList) {
        this.contentList = contentList;
    }
}
