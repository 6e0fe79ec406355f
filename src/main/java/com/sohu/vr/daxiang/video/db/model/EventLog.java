/*
 * Plain holder for one logged event: the device and time it came from, the event name with its
 * label and object id, a duration, and a position/order pair. It is Serializable, so instances can
 * be written out and read back whole. Values come either through the full constructor or through
 * the no-argument constructor and the setters.
 */
package com.sohu.vr.daxiang.video.db.model;

import java.io.Serializable;

/**
 * 一条埋点事件, 先存进数据库, 再由 StatisticsUtils 以 JSON 数组上传
 */
public class EventLog implements Serializable {

    /**
     * Fixed so that serialized instances still read back after the class is recompiled; changing
     * it makes earlier serialized data unreadable.
     */
    private static final long serialVersionUID = 2870311406207521513L;

    /**
     * Row id given by the database on insert; null until the entity is inserted.
     */
    private Long id;
    private String deviceId;
    private long timestamp;
    private String event;
    private String label;
    private String objectId;
    /**
     * Play time in milliseconds for play events, 0 otherwise.
     */
    private long duration;
    /**
     * Position and order were added in database version 6; rows from before read back as 0.
     */
    private int position;
    private int order;

    /**
     * Arguments follow field order; id may be null for a log not yet stored.
     */
    public EventLog(Long id, String deviceId, long timestamp, String event, String label, String objectId, long duration, int position, int order) {
        this.id = id;
        this.deviceId = deviceId;
        this.timestamp = timestamp;
        this.event = event;
        this.label = label;
        this.objectId = objectId;
        this.duration = duration;
        this.position = position;
        this.order = order;
    }

    /**
     * Leaves every String null and every number 0 until the setters run.
     */
    public EventLog() {
    }

    public Long getId() {
        return id;
    }

    /**
     * The first three setters return void, so id, device id and timestamp must be set in separate
     * statements, before or after a chained build.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The setters from here on return this, so a log can be built in one chained expression.
     */
    public String getEvent() {
        return event;
    }

    public EventLog setEvent(String event) {
        this.event = event;
        return this;
    }

    public String getLabel() {
        return label;
    }

    public EventLog setLabel(String label) {
        this.label = label;
        return this;
    }

    public String getObjectId() {
        return objectId;
    }

    public EventLog setObjectId(String objectId) {
        this.objectId = objectId;
        return this;
    }

    public long getDuration() {
        return duration;
    }

    public EventLog setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public int getPosition() {
        return position;
    }

    public EventLog setPosition(int position) {
        this.position = position;
        return this;
    }

    public int getOrder() {
        return order;
    }

    public EventLog setOrder(int order) {
        this.order = order;
        return this;
    }
}
