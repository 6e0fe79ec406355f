/*
 * EventBus message passed between the offline-video fragments: msg is a code string that
 * subscribers compare (such as "2" or "3"), and downloadInfo optionally carries the affected item.
 * The setters return this so that calls can be chained.
 */
package com.sohu.vr.daxiang.video.download.fragment;

import com.sohu.vr.daxiang.video.db.model.DownloadInfo;

/**
 * <p>接受下载详情的状态；删除；和更新是否全选, 更新删除菜单的文字个数</p>
 */

public class BroadCastEvent {
    String msg;
    DownloadInfo downloadInfo;
    public BroadCastEvent (String s) {
        this.msg = s;
    }
    public String getMsg() {
        return msg;
    }
    public BroadCastEvent setMsg(String msg) {
        this.msg = msg;
        return this;
    }
    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }
    public BroadCastEvent setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
        return this;
    }
}
