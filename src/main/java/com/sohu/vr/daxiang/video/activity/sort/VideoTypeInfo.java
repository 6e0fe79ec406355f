/*
 * Serializable bean pairing a string flag with two int values, each exposed through a plain getter
 * and setter with no validation.
 */
package com.sohu.vr.daxiang.video.activity.sort;

import java.io.Serializable;

/**
 * Being Serializable, an instance can be put into an Intent or Bundle as an extra.
 */
public class VideoTypeInfo implements Serializable {
    private String flag;
    private int res_topic;
    private int res_icon;
    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
    public int getRes_topic() {
        return res_topic;
    }
    public void setRes_topic(int res_topic) {
        this.res_topic = res_topic;
    }
    public int getRes_icon() {
        return res_icon;
    }
    public void setRes_icon(int res_icon) {
        this.res_icon = res_icon;
    }
}
