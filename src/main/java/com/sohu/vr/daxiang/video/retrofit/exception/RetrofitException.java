/*
 * Unchecked exception that holds an HTTP status code, with a message built from that code.
 */
package com.sohu.vr.daxiang.video.retrofit.exception;

/**
 * 网络错误: the request got no usable HTTP answer. The code is the HTTP status; a request that
 * failed before any answer (no connection, timeout) carries 504, like OkHttp's answer to a cache
 * miss when offline.
 */
public class RetrofitException extends RuntimeException {

    private int code;

    public RetrofitException(int code, Throwable cause) {
        // For example, code 404 gives the message "HTTP 404"; the original exception stays as the
        // cause.
        super("HTTP " + code, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
