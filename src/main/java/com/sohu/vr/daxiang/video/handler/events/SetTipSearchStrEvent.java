/*
 * Carries the typed search text to keep in sync, held in a package-private field.
 */
package com.sohu.vr.daxiang.video.handler.events;

/**
 * 同步搜索框中输入的文字
 */
public class SetTipSearchStrEvent {
    String searchStr;

    public SetTipSearchStrEvent(String searchStr) {
        this.searchStr = searchStr;
    }

    public String getSearchStr() {
        return searchStr;
    }
}
