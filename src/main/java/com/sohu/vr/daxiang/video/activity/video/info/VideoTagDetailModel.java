/*
 * Holds the feeds shown for one video tag, together with a filter set and an end-of-list flag, for
 * the refresh-layout presenter. The tag presenter clears it on refresh and appends each page
 * through addAll. getTag and the generic list methods hold no data and return null or do nothing.
 * Callers should use getFeeds and getSize instead.
 */
package com.sohu.vr.daxiang.video.activity.video.info;

import com.sohu.vr.daxiang.video.activity.common.refresh_layout.RefreshLayoutContract;
import com.sohu.vr.daxiang.video.http.FilterHashSet;
import com.sohu.vr.daxiang.video.info.Feed;

import java.util.ArrayList;
import java.util.List;

public class VideoTagDetailModel implements RefreshLayoutContract.IModel {

    private String offset; //(翻页偏移量(每页数据排序分值))
    private int perPage; //(每页条数)
    private List<Feed> feeds = new ArrayList<>();

    /**
     * Starts false, so load-more stays enabled until a response sets the flag.
     */
    private boolean isEnd = false;

    /**
     * The presenter reads the paging offset for load-more from this set, not from the offset field
     * above.
     */
    FilterHashSet filterHashSet = new FilterHashSet();

    /**
     * Both collections are emptied together, so a refresh starts with no remembered feeds.
     */
    public void cleanDatas() {
        feeds.clear();
        filterHashSet.clear();
    }

    public void addAll(List<Feed> feeds) {
        for (Feed feed: feeds) {
            add(feed);
        }
    }

    /**
     * Every feed is appended to the list whether or not the filter set already held it. The return
     * value of the filter set's add does not affect what is stored.
     */
    public void add(Feed feed) {
        feeds.add(feed);

        if (filterHashSet.add(feed)) {
        }
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public int getPerPage() {
        return perPage;
    }

    public void setPerPage(int perPage) {
        this.perPage = perPage;
    }

    /**
     * Returns the live list, so changes made by the caller are seen by the model.
     */
    public List<Feed> getFeeds() {
        return feeds;
    }

    /**
     * Keeps the caller's list itself, so a later cleanDatas empties that same list.
     */
    public void setFeeds(List<Feed> feeds) {
        this.feeds = feeds;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public void setEndOfList(boolean value) {
        this.isEnd = value;
    }

    @Override
    public boolean isEndOfList() {
        return this.isEnd;
    }

    @Override
    public FilterHashSet getFilterSet() {
        return filterHashSet;
    }

    @Override
    public int getSize() {
        return feeds.size();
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
