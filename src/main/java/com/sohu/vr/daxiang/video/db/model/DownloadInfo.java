/*
 * Mutable record of one download: a string id, source url, save path, thumbnail fields, byte
 * counts, flags and a DownloadState, plus speed bookkeeping that is not passed through the
 * constructor. setCurrent is the only setter with logic: each call compares the new byte count
 * with the size and time stored by the previous call and derives speed in bytes per second. The
 * nested StateConverter maps DownloadState to and from an Integer column through value() and
 * valueOf, the form greenDAO's PropertyConverter expects.
 */
package com.sohu.vr.daxiang.video.db.model;

import com.sohu.vr.daxiang.video.download.DownloadState;

import org.greenrobot.greendao.converter.PropertyConverter;

public class DownloadInfo {
    private String id;
    private long startTime;
    private String thumbnail;
    private String thumbnailFilePath;
    private String url;
    private String label;
    private String summary;
    private String description;
    private String fileSavePath;
    private long current;
    private long fileLength;
    private boolean autoResume;
    private boolean autoRename;
    private String vRFormat;
    private String thumbInternetPath;
    /**
     * Defaults to STOPPED for the empty constructor. The full constructor overwrites it with
     * whatever is passed, null included.
     */
    private DownloadState state = DownloadState.STOPPED;
    /**
     * -1 in these two fields means there is no earlier sample, so the first setCurrent call
     * reports speed 0 and only records a baseline.
     */
    private long lastDownloadSize = -1;
    private long lastDownloadTime = -1;
    private boolean chosed;
    /**
     * Bytes per second, computed in setCurrent. It keeps its last value when the byte count does
     * not grow.
     */
    private double speed;

    /**
     * Leaves lastDownloadSize, lastDownloadTime, chosed and speed at their defaults, so a record
     * built here starts with no speed baseline.
     */
    public DownloadInfo(String id, long startTime, String thumbnail, String thumbnailFilePath, String url, String label, String summary, String description, String fileSavePath, long current, long fileLength, boolean autoResume, boolean autoRename, String vRFormat, String thumbInternetPath, DownloadState state) {
        this.id = id;
        this.startTime = startTime;
        this.thumbnail = thumbnail;
        this.thumbnailFilePath = thumbnailFilePath;
        this.url = url;
        this.label = label;
        this.summary = summary;
        this.description = description;
        this.fileSavePath = fileSavePath;
        this.current = current;
        this.fileLength = fileLength;
        this.autoResume = autoResume;
        this.autoRename = autoRename;
        this.vRFormat = vRFormat;
        this.thumbInternetPath = thumbInternetPath;
        this.state = state;
    }

    public DownloadInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getThumbnailFilePath() {
        return thumbnailFilePath;
    }

    public void setThumbnailFilePath(String thumbnailFilePath) {
        this.thumbnailFilePath = thumbnailFilePath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public long getCurrent() {
        return current;
    }

    public void setCurrent(long current) {
        this.current = current;
        // Speed needs a prior sample, meaning a size of at least 0 and a time above 0. For
        // example, a previous count of 1,000,000 and a new count of 3,000,000 taken 2 seconds
        // later give 2,000,000 / 2.0 = 1,000,000 bytes per second.
        if(lastDownloadSize >= 0 && lastDownloadTime > 0){
            double deltaSize = current - lastDownloadSize;
            double deltaTime = (System.currentTimeMillis() - lastDownloadTime) / 1000.0;
            // When the count is the same or smaller, speed is left unchanged rather than set to
            // zero or to a negative value.
            if(deltaSize > 0){
                speed = deltaSize / deltaTime;
            }
        }else{
            speed = 0;
        }
        // The baseline is refreshed on every call, the first one included, so the next call
        // measures from this moment.
        lastDownloadSize = current;
        lastDownloadTime = System.currentTimeMillis();
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public boolean getAutoResume() {
        return autoResume;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public boolean getAutoRename() {
        return autoRename;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public String getVRFormat() {
        return vRFormat;
    }

    public void setVRFormat(String vRFormat) {
        this.vRFormat = vRFormat;
    }

    public String getThumbInternetPath() {
        return thumbInternetPath;
    }

    public void setThumbInternetPath(String thumbInternetPath) {
        this.thumbInternetPath = thumbInternetPath;
    }

    public DownloadState getState() {
        return state;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }

    public long getLastDownloadSize() {
        return lastDownloadSize;
    }

    /**
     * Setting either baseline field directly changes the next setCurrent call: a negative size or
     * a time of 0 or less makes that call reset speed to 0.
     */
    public void setLastDownloadSize(long lastDownloadSize) {
        this.lastDownloadSize = lastDownloadSize;
    }

    public long getLastDownloadTime() {
        return lastDownloadTime;
    }

    public void setLastDownloadTime(long lastDownloadTime) {
        this.lastDownloadTime = lastDownloadTime;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public boolean isChosed() {
        return chosed;
    }

    public void setChosed(boolean chosed) {
        this.chosed = chosed;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public static class StateConverter implements PropertyConverter<DownloadState, Integer> {
        @Override
        public DownloadState convertToEntityProperty(Integer databaseValue) {
            // A null column reads back as STOPPED. Any other integer goes through
            // DownloadState.valueOf.
            return databaseValue == null ? DownloadState.STOPPED : DownloadState.valueOf(databaseValue);
        }

        @Override
        public Integer convertToDatabaseValue(DownloadState entityProperty) {
            // A null state is stored as NULL, which the reverse conversion turns into STOPPED.
            return entityProperty == null ? null : entityProperty.value();
        }
    }
}
