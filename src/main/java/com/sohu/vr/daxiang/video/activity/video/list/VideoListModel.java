/*
 * Holds the feeds of a video list for the refresh-layout presenters, along with a filter set that
 * decides which feeds are admitted and an end-of-list flag. cleanData resets both collections, and
 * addData appends a feed only when the filter set accepts it. An optional list-info object is
 * stored for presenters to check. The generic list methods of the contract hold no data.
 */
package com.sohu.vr.daxiang.video.activity.video.list;

import com.sohu.vr.daxiang.video.activity.common.refresh_layout.RefreshLayoutContract;
import com.sohu.vr.daxiang.video.http.FilterHashSet;
import com.sohu.vr.daxiang.video.info.Feed;
import com.sohu.vr.daxiang.video.info.intf.IVideoListInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoListModel implements RefreshLayoutContract.IModel{

    private List<Feed> data = new ArrayList<>();
    /**
     * Starts true, so the list counts as ended until something clears the flag.
     */
    private boolean endOfList = true;
    private FilterHashSet filterHashSet = new FilterHashSet();

    private IVideoListInfo listInfo;

    /**
     * Built when the instance is created, from the class name followed by the current time in
     * milliseconds. For example, models created at time 1000 and time 1001 get tags ending in 1000
     * and 1001.
     */
    private String TAG = getClass().getName() + System.currentTimeMillis();

    @Override
    public String getTag() {
        return TAG;
    }

    public void cleanData() {
        data.clear();
        filterHashSet.clear();
    }

    public void addData(Feed feed) {
        // A feed reaches the list only when the filter set's add returns true, so the list follows
        // what the set admits.
        if (filterHashSet.add(feed)) {
            data.add(feed);
        }
    }

    public List<Feed> getData() {
        return data;
    }

    @Override
    public void setEndOfList(boolean value) {
        this.endOfList = value;
    }

    @Override
    public boolean isEndOfList() {
        return endOfList;
    }

    @Override
    public FilterHashSet getFilterSet() {
        return filterHashSet;
    }

    @Override
    public int getSize() {
        return data.size();
    }

    @Override
    public void setModelDatas(List datas) {

    }

    @Override
    public void addModelDatas(List datas) {

    }

    @Override
    public List getModelDatas() {
        return null;
    }

    public IVideoListInfo getListInfo() {
        return listInfo;
    }

    /**
     * Stays null until set, and VideoCatalogPresenter treats null as the sign to fetch catalog
     * info.
     */
    public void setListInfo(IVideoListInfo listInfo) {
        this.listInfo = listInfo;
    }
}
