/*
 * Carries the text to put in the search box, in a package-private field.
 */
package com.sohu.vr.daxiang.video.handler.events;

/**
 * 设置搜索框文字
 */
public class SetEditTextEvent {
    String searchStr;

    public SetEditTextEvent(String searchStr) {
        this.searchStr = searchStr;
    }

    public String getSearchStr() {
        return searchStr;
    }
}
