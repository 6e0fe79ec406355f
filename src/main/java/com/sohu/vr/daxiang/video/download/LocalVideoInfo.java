/*
 * Describes one video file: ten fields fixed at construction and read through getters only, and
 * five more (folder, modified time, width, height, selection) filled in or changed later through
 * setters. Nothing is validated; the class only holds values.
 */
package com.sohu.vr.daxiang.video.download;

/**
 * 手机上的一个本地视频, 来自 MediaStore
 */
public class LocalVideoInfo {
    /**
     * The id has no setter, so it cannot change after construction.
     */
    private int id;
    private String title;
    private String album;
    private String artist;
    private String displayName;
    private String mimeType;
    private String path;
    private long size;
    private long duration;
    private String thumbPath;
    /**
     * Folder used to group and sort the list.
     */
    private String folderName;
    private long modifiedTime;
    private int width;
    private int height;
    /**
     * Selected in edit mode.
     */
    private boolean chosed;

    /**
     * Sets only the fixed fields; folderName stays null, modifiedTime, width and height stay 0,
     * and chosed stays false until their setters run.
     */
    public LocalVideoInfo(int id, String title, String album, String artist, String displayName, String mimeType, String path, long size, long duration, String thumbPath) {
        this.id = id;
        this.title = title;
        this.album = album;
        this.artist = artist;
        this.displayName = displayName;
        this.mimeType = mimeType;
        this.path = path;
        this.size = size;
        this.duration = duration;
        this.thumbPath = thumbPath;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAlbum() {
        return album;
    }

    public String getArtist() {
        return artist;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public long getDuration() {
        return duration;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getFolderName() {
        return folderName;
    }

    /**
     * Like the other four setters, this changes only a field the constructor leaves unset.
     */
    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    /**
     * Width and height read 0 until set, so code that divides by them must check first.
     */
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isChosed() {
        return chosed;
    }

    public void setChosed(boolean chosed) {
        this.chosed = chosed;
    }
}
