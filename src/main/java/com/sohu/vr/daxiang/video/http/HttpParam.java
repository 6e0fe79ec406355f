/*
 * A request parameter map prefilled with the app version, OS version and device id. It adds usrId
 * and token only when a login user or a token exists, so callers only add request-specific keys.
 */
package com.sohu.vr.daxiang.video.http;

import com.sohu.vr.daxiang.video.Util.CommonUtils;
import com.sohu.vr.daxiang.video.info.base.User;

import java.util.HashMap;

public class HttpParam extends HashMap {

    public HttpParam() {
        put("app", CommonUtils.getAppVersionName());
        put("sys", CommonUtils.getOSVersion());
        put("deviceId", CommonUtils.getDeviceId());
        User user = CommonUtils.getLoginUser();
        if (user != null) {
            put("usrId", user.getId());
        }
        String token = CommonUtils.getToken();
        if (null != token) {
            put("token", token);
        }
    }
}
