/*
 * Carries a category code, fixed at construction and read back through getCode.
 */
package com.sohu.vr.daxiang.video.handler.events;

/**
 * 跳转到二级分类, code 为分类的编码
 */
public class JumpSecondaryEvent {
    private String code;

    public JumpSecondaryEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
