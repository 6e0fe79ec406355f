/*
 * Carries the server's result code and message in plain fields that are set after construction;
 * getMessage returns that message, so generic error handling shows the server's text.
 */
package com.sohu.vr.daxiang.video.retrofit.exception;

/**
 * 业务错误: the server answered, but with a result_code other than "0". Thrown by
 * BusinessErrorFilter with the envelope's code and message.
 */
public class BusinessException extends RuntimeException {

    private String result_code;
    private String result_msg;

    public String getResult_code() {
        return result_code;
    }

    public void setResult_code(String result_code) {
        this.result_code = result_code;
    }

    public String getResult_msg() {
        return result_msg;
    }

    public void setResult_msg(String result_msg) {
        this.result_msg = result_msg;
    }

    /**
     * Callers hand getMessage() on as the server's message, so it is the result_msg.
     */
    @Override
    public String getMessage() {
        // Null until setResult_msg is called, since no constructor sets it.
        return result_msg;
    }
}
