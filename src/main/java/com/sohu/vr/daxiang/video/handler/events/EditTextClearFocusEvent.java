/*
 * Carries the search text at focus loss in a package-private field.
 */
package com.sohu.vr.daxiang.video.handler.events;

/**
 * 搜索框取消焦点
 */
public class EditTextClearFocusEvent {
    String searchStr;

    public EditTextClearFocusEvent(String searchStr) {
        this.searchStr = searchStr;
    }

    public String getSearchStr() {
        return searchStr;
    }
}
