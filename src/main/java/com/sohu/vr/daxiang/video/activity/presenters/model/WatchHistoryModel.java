/*
 * Watch-history state without the shared base. It holds the list, an end flag, a filter set and a
 * select-mode flag, plus an ArraySet of picked entries. The select and unselect methods change
 * only the set. clearSelectedItems removes the picked entries from the list and then empties the
 * set.
 */
package com.sohu.vr.daxiang.video.activity.presenters.model;

import android.support.v4.util.ArraySet;

import com.sohu.vr.daxiang.video.activity.presenters.interfaces.IWatchHistoryContract;
import com.sohu.vr.daxiang.video.http.FilterHashSet;
import com.sohu.vr.daxiang.video.info.WatchHistoryInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WatchHistoryModel implements IWatchHistoryContract.IModel {

    private List<WatchHistoryInfo> data = new ArrayList<>();
    private boolean isEnd = false;
    /**
     * An ArraySet, so selecting an entry twice keeps a single copy.
     */
    private ArraySet<WatchHistoryInfo> selectItems = new ArraySet<>();
    private boolean selectMode = false;
    /**
     * Package-private, unlike the other fields, so classes in this package can reach it directly.
     */
    FilterHashSet filterHashSet = new FilterHashSet();

    @Override
    public String getTag() {
        // Returns null in every case.
        return null;
    }

    @Override
    public void setEndOfList(boolean value) {
        isEnd = value;
    }

    @Override
    public boolean isEndOfList() {
        return isEnd;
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
        // Keeps the given list object itself, so later changes through either reference show up in
        // both.
        this.data = datas;
    }

    @Override
    public void addModelDatas(List datas) {
        this.data.addAll(datas);
    }

    @Override
    public List getModelDatas() {
        return this.data;
    }

    @Override
    public void selectItem(WatchHistoryInfo historyInfo) {
        selectItems.add(historyInfo);
    }

    @Override
    public void unselectItem(WatchHistoryInfo historyInfo) {
        selectItems.remove(historyInfo);
    }

    @Override
    public void selectAllItems() {
        // Adds every current entry; entries already selected are not duplicated.
        selectItems.addAll(data);
    }

    @Override
    public void unselectAllItems() {
        selectItems.clear();
    }

    @Override
    public WatchHistoryInfo getItem(int position) {
        // An index outside the list throws an IndexOutOfBoundsException.
        return this.data.get(position);
    }

    @Override
    public boolean historySelected(WatchHistoryInfo historyInfo) {
        return selectItems.contains(historyInfo);
    }

    @Override
    public ArraySet<WatchHistoryInfo> getSelectedItems() {
        return selectItems;
    }

    @Override
    public void clearSelectedItems() {
        // Removal goes through the iterator because removing from the list inside a for-each loop
        // would throw ConcurrentModificationException.
        Iterator<WatchHistoryInfo> iterator = data.iterator();
        while(iterator.hasNext()){
            WatchHistoryInfo historyInfo = iterator.next();
            if(selectItems.contains(historyInfo)){
                iterator.remove();
            }
        }

        // Emptied after the removal, so entries left in the list are no longer reported as
        // selected.
        selectItems.clear();
    }

    @Override
    public boolean isSelectMode() {
        return selectMode;
    }

    @Override
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }
}
