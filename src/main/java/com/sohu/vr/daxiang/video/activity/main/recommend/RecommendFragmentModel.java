/*
 * Holds the state the recommend adapter and presenter share: the feed list, the banner list, the
 * end-of-list flag, and a FilterHashSet whose offset the presenter reads and writes for paging.
 * Feeds enter only through addData, which appends one just when the filter set's add returns true,
 * so a feed the set rejects is never listed twice.
 */
package com.sohu.vr.daxiang.video.activity.main.recommend;

import com.sohu.vr.daxiang.video.activity.common.refresh_layout.RefreshLayoutContract;
import com.sohu.vr.daxiang.video.http.FilterHashSet;
import com.sohu.vr.daxiang.video.info.Feed;
import com.sohu.vr.daxiang.video.info.base.Banner;

import java.util.ArrayList;
import java.util.List;

public class RecommendFragmentModel implements RefreshLayoutContract.IModel {

    List<Feed> data = new ArrayList<>();
    List<Banner> banners = new ArrayList<>();
    FilterHashSet filterHashSet = new FilterHashSet();
    boolean endOfList = false;

    @Override
    public String getTag() {
        return getClass().getName();
    }

    /**
     * Clears feeds and the filter set together so a refreshed list can accept earlier feeds again;
     * banners are replaced by the presenter instead.
     */
    public void cleanData() {
        data.clear();
        filterHashSet.clear();
    }

    public void addData(Feed feed) {
        if (filterHashSet.add(feed)) {
            data.add(feed);
        }
    }

    public List<Feed> getData() {
        return data;
    }

    public boolean hasBanners() {
        return banners.size() > 0;
    }

    @Override
    public void setEndOfList(boolean value) {
        endOfList = value;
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

}
