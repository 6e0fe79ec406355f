/*
 * Tracks the ids already seen in a paged list, together with the paging offset, so that items
 * repeated across pages can be skipped. add reports whether an item's id is new. clear empties the
 * ids but leaves the offset as it was.
 */
package com.sohu.vr.daxiang.video.http;

import android.support.v4.util.ArraySet;

import com.sohu.vr.daxiang.video.info.intf.IFilterId;

public class FilterHashSet {

    private ArraySet<String> filter_ids;

    private String offset;

    public FilterHashSet() {
        filter_ids = new ArraySet<String>();
        offset = "0";
    }

    public String getOffset() {
        return this.offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void clear() {
        filter_ids.clear();
    }

    public ArraySet<String> getFilter_ids() {
        return filter_ids;
    }

    public boolean add(IFilterId lite) {
        // Null or empty ids are never stored and return false, just as duplicates do.
        if (lite.getFilterId() != null && !lite.getFilterId().equals("")) {
            if (!filter_ids.contains(lite.getFilterId())) {
                filter_ids.add(lite.getFilterId());
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

}
