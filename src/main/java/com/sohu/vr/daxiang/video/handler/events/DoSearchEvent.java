/*
 * Carries a search string in a package-private field that is not final.
 */
package com.sohu.vr.daxiang.video.handler.events;

/**
 * 执行搜索
 */
public class DoSearchEvent {
    String searchStr;

    public DoSearchEvent(String searchStr) {
        this.searchStr = searchStr;
    }

    public String getSearchStr() {
        return searchStr;
    }
}
