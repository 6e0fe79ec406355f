/*
 * Contract for list entries that expose id, title, description, thumbnail and filter id strings
 * through getter and setter pairs.
 */
package com.sohu.vr.daxiang.video.info.intf;

public interface IVideoListInfo {
    String getDesc();

    String getFilterId();

    String getId();

    String getThumb();

    String getTitle();

    void setDesc(String desc);

    void setFilterId(String string);

    void setId(String id);

    void setThumb(String thumb);

    void setTitle(String title);

}
