/*
 * User profile data; only name, introduction and sex have setters.
 */
package com.sohu.vr.daxiang.video.info.base;

import java.io.Serializable;

/**
 * 用户信息, 登录后整体存在 "usrInfo" 下
 */
public class User implements Serializable {
    private String id;
    private String name;
    private String avatarUrl;
    /**
     * Self introduction; may be null or empty.
     */
    private String introduce;
    /**
     * Kept as an int code; no values are handled here.
     */
    private int sex;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getSex() {
        return sex;
    }

    /**
     * Only fields with setters can be changed locally.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
