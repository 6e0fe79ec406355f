/*
 * Serializable envelope for a server response. It holds a generic data payload, a string result
 * code, a message and an integer encryption flag, all exposed through plain getters and setters.
 */
package com.sohu.vr.daxiang.video.retrofit.results;

import java.io.Serializable;

public class BaseResult<T> implements Serializable {
    /**
     * The fixed serialVersionUID keeps serialized instances readable while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = -3689067438534669892L;
    private T data;
    /**
     * BusinessErrorFilter treats only the exact string "0" here as success.
     */
    private String result_code;
    private String result_msg;
    private int isEncrypt;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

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

    public int getIsEncrypt() {
        return isEncrypt;
    }

    public void setIsEncrypt(int isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    @Override
    public String toString() {
        // String concatenation calls the payload's own toString and prints null fields as "null".
        return "BaseResult{" +
                "data=" + data +
                ", result_code='" + result_code + '\'' +
                ", result_msg='" + result_msg + '\'' +
                ", isEncrypt=" + isEncrypt +
                '}';
    }
}
