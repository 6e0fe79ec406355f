/*
 * Row type for the xUtils WatchHistory table: one record per watched video, holding its id, the
 * video's details as a JSON string, a last-modified timestamp and a sync flag. Setters return this
 * so a record can be built in one chained expression.
 */
package com.sohu.vr.daxiang.video.info;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * desc   : 观看历史实体类
 */

@Table(name = "WatchHistory")
public class WatchHistory implements Serializable {
    private static final long serialVersionUID = -4902287514018052702L;

    /**
     * 自增id
     */
    @Column(name = "id", isId = true)
    private int id;

    /**
     * 当前数据最后一次修改的时间戳
     */
    @Column(name = "timestamp")
    private long timestamp;

    /**
     * 视频id
     */
    @Column(name = "videoId")
    private String videoId;

    /**
     * 视频信息的json字符串
     */
    @Column(name = "videoInfoJsonStr")
    private String videoInfoJsonStr;

    @Column(name = "isSynchronized")
    private boolean isSynchronized;

    private VideoInfo content;

    public WatchHistory() {
    }

    public VideoInfo getContent() {
        return content;
    }

    public void setContent(VideoInfo content) {
        this.content = content;
    }

    public boolean isSynchronized() {
        return isSynchronized;
    }

    public WatchHistory setSynchronized(boolean aSynchronized) {
        isSynchronized = aSynchronized;
        return this;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public WatchHistory setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public int getId() {
        return id;
    }

    public WatchHistory setId(int id) {
        this.id = id;
        return this;
    }

    public String getVideoId() {
        return videoId;
    }

    public WatchHistory setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    public String getVideoInfoJsonStr() {
        return videoInfoJsonStr;
    }

    public WatchHistory setVideoInfoJsonStr(String videoInfoJsonStr) {
        this.videoInfoJsonStr = videoInfoJsonStr;
        return this;
    }

    @Override
    public String toString() {
        // Prints the row id, then videoId under a second id label, then the JSON; timestamp, sync
        // flag and content are not included.
        return "WatchHistory{" +
                "id=" + id +
                ", id='" + videoId + '\'' +
                ", videoInfoJsonStr='" + videoInfoJsonStr + '\'' +
                '}';
    }
}
