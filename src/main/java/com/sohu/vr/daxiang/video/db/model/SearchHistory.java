/*
 * Holds one search entry: its row id, the searched text and the time of the search, set through
 * the constructor or the setters with no checks on any value.
 */
package com.sohu.vr.daxiang.video.db.model;

/**
 * 一条搜索记录; searchTime 是最后一次搜索的时间, 列表按它从新到旧排列
 */
public class SearchHistory {
    /**
     * Row id given by the database on insert; null until the entity is inserted.
     */
    private Long id;
    private String searchStr;
    private long searchTime;

    public SearchHistory(Long id, String searchStr, long searchTime) {
        this.id = id;
        this.searchStr = searchStr;
        this.searchTime = searchTime;
    }

    /**
     * Leaves id and searchStr null and searchTime 0 until they are set.
     */
    public SearchHistory() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSearchStr() {
        return searchStr;
    }

    public void setSearchStr(String searchStr) {
        this.searchStr = searchStr;
    }

    public long getSearchTime() {
        return searchTime;
    }

    public void setSearchTime(long searchTime) {
        this.searchTime = searchTime;
    }
}
