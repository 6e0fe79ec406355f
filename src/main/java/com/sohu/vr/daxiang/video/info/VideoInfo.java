/*
 * Details of one video with its uploader, optional rating data, the viewer's collect and like
 * states and its playable definitions.
 */
package com.sohu.vr.daxiang.video.info;

import com.sohu.vr.daxiang.video.info.base.User;
import com.sohu.vr.daxiang.video.info.base.Video;

import java.io.Serializable;
import java.util.List;

/**
 * 视频详情: 视频, 上传者和当前用户的收藏、点赞状态
 */
public class VideoInfo implements Serializable {
    /**
     * Has a setter, so it can be replaced after loading.
     */
    private Video video;
    /**
     * Uploader of the video.
     */
    private User user;
    /**
     * Null when the video has no rating details.
     */
    private DouBan doubanInfo;
    /**
     * 1 when the logged-in user has collected the video, 0 otherwise.
     */
    private int isCollected;
    /**
     * 1 when the logged-in user has liked the video, 0 otherwise.
     */
    private int isLiked;
    /**
     * Definitions the video can be played in; may be null or empty.
     */
    private List<VideoDefinition> resolution;

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public DouBan getDoubanInfo() {
        return doubanInfo;
    }

    /**
     * An int, not a boolean, so compare with 1.
     */
    public int getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(int isCollected) {
        this.isCollected = isCollected;
    }

    public int getIsLiked() {
        return isLiked;
    }

    /**
     * Setting it changes only this object.
     */
    public void setIsLiked(int isLiked) {
        this.isLiked = isLiked;
    }

    /**
     * Check for null and for empty before choosing a definition.
     */
    public List<VideoDefinition> getResolution() {
        return resolution;
    }
}
