/*
 * Contract for objects whose filter id string can be read and replaced.
 */
package com.sohu.vr.daxiang.video.info.intf;

public interface IFilterId {
    String getFilterId();
    void setFilterId(String id);
}
