/*
 * One page of feed items for a video tag, with a string offset and a page size.
 */
package com.sohu.vr.daxiang.video.info;

import com.sohu.vr.daxiang.video.info.intf.IFilterId;

import java.io.Serializable;
import java.util.List;

public class VideoTagContent implements IFilterId, Serializable {

    private static final long serialVersionUID = -8957134490534120927L;

    /**
     * Unlike CollectionsResult, the offset here is a String, so no arithmetic on it happens in
     * this class.
     */
    private String offset;
    private int perpage;
    private List<Feed> feedStream;

    /**
     * Discards its argument, so a filter id passed in is never stored.
     */
    @Override
    public void setFilterId(String s) {

    }

    /**
     * Always returns null, even after setFilterId has been called.
     */
    @Override
    public String getFilterId() {
        return null;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public int getPerpage() {
        return perpage;
    }

    public void setPerpage(int perpage) {
        this.perpage = perpage;
    }

    public List<Feed> getFeedStream() {
        return feedStream;
    }

    public void setFeedStream(List<Feed> feedStream) {
        this.feedStream = feedStream;
    }
}
