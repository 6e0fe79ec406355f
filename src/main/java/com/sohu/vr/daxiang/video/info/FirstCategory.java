/*
 * Read-only top-level category with a code and a title, filled by deserialization.
 */
package com.sohu.vr.daxiang.video.info;

import java.io.Serializable;

/**
 * 一级分类
 */
public class FirstCategory implements Serializable {
    private String code;
    private String title;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }
}
