/*
 * Plain holder that pairs a filter id string with a VideoSet and a User. It has no logic, and each
 * field stays null until its setter runs.
 */
package com.sohu.vr.daxiang.video.info.base;

public class VideoSetV2 {
    private String filterId;
    private VideoSet videoSet;
    private User user;

    public String getFilterId() {
        return filterId;
    }

    public void setFilterId(String filterId) {
        this.filterId = filterId;
    }

    public VideoSet getVideoSet() {
        return videoSet;
    }

    public void setVideoSet(VideoSet videoSet) {
        this.videoSet = videoSet;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
    
}
