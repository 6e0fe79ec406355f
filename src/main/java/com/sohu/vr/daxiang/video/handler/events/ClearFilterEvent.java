/*
 * Carries one searchStr string, which stays null until setSearchStr is called.
 */
package com.sohu.vr.daxiang.video.handler.events;

public class ClearFilterEvent {
    String searchStr;

    public String getSearchStr() {
        return searchStr;
    }

    public void setSearchStr(String searchStr) {
        this.searchStr = searchStr;
    }
}
