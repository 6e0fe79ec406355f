/*
 * Plain holder for one scheduled live broadcast's description, author, start time and thumbnail
 * address, all kept as strings.
 */
package com.sohu.vr.daxiang.video.info;

public class LiveSchedule {
    String liveDescribe;
    String liveAuthor;
    /**
     * The start time is unparsed text, so comparing schedules needs parsing first; string order
     * matches time order only when every value uses the same fixed-width format.
     */
    String liveStartTime;
    String liveThumbnailUrl;

    public String getLiveDescribe() {
        return liveDescribe;
    }

    public void setLiveDescribe(String liveDescribe) {
        this.liveDescribe = liveDescribe;
    }

    public String getLiveAuthor() {
        return liveAuthor;
    }

    public void setLiveAuthor(String liveAuthor) {
        this.liveAuthor = liveAuthor;
    }

    public String getLiveStartTime() {
        return liveStartTime;
    }

    public void setLiveStartTime(String liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public String getLiveThumbnailUrl() {
        return liveThumbnailUrl;
    }

    public void setLiveThumbnailUrl(String liveThumbnailUrl) {
        this.liveThumbnailUrl = liveThumbnailUrl;
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes, so a null field prints as 'null' and an empty one as
        // '', which tells the two cases apart in logs.
        return "LiveSchedule{" +
                "liveDescribe='" + liveDescribe + '\'' +
                ", liveAuthor='" + liveAuthor + '\'' +
                ", liveStartTime='" + liveStartTime + '\'' +
                ", liveThumbnailUrl='" + liveThumbnailUrl + '\'' +
                '}';
    }
}
