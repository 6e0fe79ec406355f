/*
 * Plain holder for a picture URL and a list of strings for grid content; it only stores and
 * returns the values it is given, with no logic of its own.
 */
package com.sohu.vr.daxiang.video.activity.main.discovery;

import java.util.List;

/**
 * 辅助类<br/>
 */
public class TestDate {

    String showPicUrl;
    public String getShowPicUrl() {
        return showPicUrl;
    }

    public void setShowPicUrl(String showPicUrl) {
        this.showPicUrl = showPicUrl;
    }
    public List<String> getForGridContent() {
        return forGridContent;
    }

    public void setForGridContent(List<String> forGridContent) {
        this.forGridContent = forGridContent;
    }

    List<String> forGridContent;
}
