/*
 * Connects the app to the TestinAgent reporting agent: init registers it with local debugging on
 * and tags it with the logged-in user's id, which initUser can also refresh later.
 */
package com.sohu.vr.daxiang.video.Util;

import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.info.base.User;
import com.testin.agent.TestinAgent;

public class DebugUtils {
    private static final String TESTIN_APPKEY = "YOUR_TESTIN_APP_KEY";

    public static void init() {
        TestinAgent.init(MainApplication.getInstance(), TESTIN_APPKEY, "testin");
        TestinAgent.setLocalDebug(true);
        initUser();
    }

    public static void initUser() {
        User user = CommonUtils.getLoginUser();
        if (user != null) {
            TestinAgent.setUserInfo(user.getId());
        }
    }

    /**
     * A null message becomes empty text; the message is wrapped in a new Throwable, so the
     * uploaded trace points here, not at the real failure site.
     */
    public static void uploadException(String tag, String errorInfo) {
        if (errorInfo == null) {
            errorInfo = "";
        }
        TestinAgent.uploadException(MainApplication.getInstance(), tag, new Throwable(errorInfo));
    }

    public static void log(String msg) {
    }

    public static void logFormat(String format, Object... args) {
    }
}
