/*
 * Read-only pair of the user and video a personal message refers to.
 */
package com.sohu.vr.daxiang.video.info;

import com.sohu.vr.daxiang.video.info.base.User;
import com.sohu.vr.daxiang.video.info.base.Video;

import java.io.Serializable;

/**
 * 个人消息关联的用户和视频
 */
public class MineMessageExtra implements Serializable {
    /**
     * Either field may be missing, so readers check for null.
     */
    private User user;
    private Video video;

    public User getUser() {
        return user;
    }

    public Video getVideo() {
        return video;
    }
}
