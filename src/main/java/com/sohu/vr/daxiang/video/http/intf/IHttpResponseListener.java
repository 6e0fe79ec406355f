package com.sohu.vr.daxiang.video.http.intf;

import org.json.JSONObject;

/**
 * Callbacks for one HTTP request; onEnd is the hook for work that must run once the request is
 * over.
 */
public interface IHttpResponseListener {

    /**
     * 请求成功回调
     *
     * @param ret 返回解析好的JSONObject
     */
    void onSuccess(JSONObject ret);

    /**
     * 请求失败回调
     *
     * @param statusCode 返回异常状态码
     */
    void onFailed(int statusCode);

    /**
     * 业务接口返回特殊错误码回调
     *
     * @param errorCode 错误码
     * @param errorDesc 错误描述
     */
    void onError(String errorCode, String errorDesc);

    /**
     * 请求结束回调
     */
    void onEnd();
}
