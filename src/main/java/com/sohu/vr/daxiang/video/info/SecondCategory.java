/*
 * Read-only second-level category whose code selects the page content.
 */
package com.sohu.vr.daxiang.video.info;

import java.io.Serializable;

/**
 * 二级分类
 */
public class SecondCategory implements Serializable {
    /**
     * Sent as pageTitle to /page/discovery.
     */
    private String code;
    /**
     * Title shown for the category.
     */
    private String title;
    /**
     * Layout of the page; 1 shows three columns, any other value two.
     */
    private int pageType;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public int getPageType() {
        return pageType;
    }
}
