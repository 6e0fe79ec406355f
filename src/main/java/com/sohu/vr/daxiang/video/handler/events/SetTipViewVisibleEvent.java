/*
 * Carries one boolean, searchStr, set by the constructor; isSearchStr reads it and setSearchStr
 * replaces it.
 */
package com.sohu.vr.daxiang.video.handler.events;

public class SetTipViewVisibleEvent {
    boolean searchStr;

    public SetTipViewVisibleEvent(boolean searchStr) {
        this.searchStr = searchStr;
    }

    public boolean isSearchStr() {
        return searchStr;
    }

    public void setSearchStr(boolean searchStr) {
        this.searchStr = searchStr;
    }

}
