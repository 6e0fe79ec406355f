/*
 * Integer result codes that request handling compares against: 0, 1 and 2.
 */
package com.sohu.vr.daxiang.video.constant;

/**
 * 错误码
 */
public class ErrorCode {
    public static final int SUCCESS = 0; // 请求成功
    public static final int FAIL = 1; // 请求失败
    public static final int ERROR = 2; // 请求错误
}
