/*
 * Carries one boolean, searchStr, given at construction; isSearchStr reads it and setSearchStr
 * replaces it.
 */
package com.sohu.vr.daxiang.video.handler.events;

public class SetSearchFlagEvent {
    boolean searchStr;

    public SetSearchFlagEvent(boolean searchStr) {
        this.searchStr = searchStr;
    }

    public boolean isSearchStr() {
        return searchStr;
    }

    public void setSearchStr(boolean searchStr) {
        this.searchStr = searchStr;
    }

}
