/*
 * Holds one share target: a drawable resource id shown as its icon and the platform name that
 * ShareAdapter uses both as label and to pick the share call.
 */
package com.sohu.vr.daxiang.video.custom.view.wrap;

public class ShareItem {
    int picName;
    String shareName;

    public ShareItem(int picName, String shareName) {
        this.picName = picName;
        this.shareName = shareName;
    }

    public int getPicName() {
        return picName;
    }

    public void setPicName(int picName) {
        this.picName = picName;
    }

    public String getShareName() {
        return shareName;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }
}
