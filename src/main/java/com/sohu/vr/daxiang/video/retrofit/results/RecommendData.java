/*
 * Serializable wrapper around a single list of Feed items, with a getter and a setter. The list
 * stays null until it is set.
 */
package com.sohu.vr.daxiang.video.retrofit.results;

import com.sohu.vr.daxiang.video.info.Feed;

import java.io.Serializable;
import java.util.List;

public class RecommendData implements Serializable {
    private static final long serialVersionUID = -4535225479985818399L;
    private List<Feed> videoList;

    public List<Feed> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<Feed> videoList) {
        this.videoList = videoList;
    }
}
