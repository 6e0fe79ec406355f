/*
 * Carries the typed text to get search tips for; the field is package-private and not final.
 */
package com.sohu.vr.daxiang.video.handler.events;

/**
 * 按输入内容获取搜索提示
 */
public class DoTipSearchEvent {
    String searchStr;

    public DoTipSearchEvent(String searchStr) {
        this.searchStr = searchStr;
    }

    public String getSearchStr() {
        return searchStr;
    }
}
