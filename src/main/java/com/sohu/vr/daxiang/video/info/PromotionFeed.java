/*
 * A Feed extended with promotion display data: a description, a thumbnail, a start and stop time,
 * a position and an order.
 */
package com.sohu.vr.daxiang.video.info;

public class PromotionFeed extends Feed {

    private String describe;
    /**
     * Start and stop are longs with no unit or ordering enforced; nothing here checks that
     * timeStart is at most timeStop or filters by the current time.
     */
    private long timeStart;
    private long timeStop;
    private String thumb;
    /**
     * Position and order are separate ints; neither is validated here or used to sort anything.
     */
    private int possition;
    private int order;

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public long getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(long timeStart) {
        this.timeStart = timeStart;
    }

    public long getTimeStop() {
        return timeStop;
    }

    public void setTimeStop(long timeStop) {
        this.timeStop = timeStop;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getPossition() {
        return possition;
    }

    public void setPossition(int possition) {
        this.possition = possition;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
