/*
 * Carries a list of SearchHistory records for subscribers to redisplay, readable and replaceable
 * through the getter and setter.
 */
package com.sohu.vr.daxiang.video.handler.events;

import com.sohu.vr.daxiang.video.db.model.SearchHistory;

import java.util.ArrayList;
import java.util.List;

public class RefreshHistoryListEvent {
    /**
     * The initializer's empty list is always replaced by the constructor's argument, so passing
     * null leaves this field null.
     */
    List<SearchHistory> historyList = new ArrayList<>();

    public RefreshHistoryListEvent(List<SearchHistory> historyList) {
        this.historyList = historyList;
    }

    public List<SearchHistory> getHistoryList() {
        return historyList;
    }

    public void setHistoryList(List<SearchHistory> historyList) {
        this.historyList = historyList;
    }
}
