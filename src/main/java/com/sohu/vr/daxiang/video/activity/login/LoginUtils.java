/*
 * Login-state helpers. A user counts as logged in only when a stored login user exists and has a
 * non-empty id. checkLogined opens the login screen when that test fails. reLogin first wipes the
 * stored session (shared preferences, push tag and alias, logout event) and then opens the login
 * screen.
 */
package com.sohu.vr.daxiang.video.activity.login;

import android.content.Intent;

import com.sohu.vr.daxiang.video.Util.CommonUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.handler.DaXiangPushManager;
import com.sohu.vr.daxiang.video.handler.EventSender;
import com.sohu.vr.daxiang.video.info.base.User;
import com.sohu.vr.daxiang.video.online_config.OnlineConfigManager;

public class LoginUtils {

    // 需要重新登陆
    public static void reLogin() {
        // Clearing runs before navigation, so by the time the login screen starts, isLogined
        // already reports false.
        clearUserInfo();
        goLoginActivity();
    }

    public static boolean isLogined() {
        User user = CommonUtils.getLoginUser();
        if (user == null) {
            return false;
        }
        // A null id and an empty id are both treated as logged out, even when a User object is
        // stored.
        if (user.getId() == null || user.getId().equals("")) {
            return false;
        }
        return true;
    }

    public static boolean checkLogined() {
        if (isLogined()) {
            return true;
        } else {
            // 跳转到登陆界面
            goLoginActivity();
        }
        return false;
    }

    public static void clearUserInfo() {
        //删除sharePrefrence
        CommonUtils.clearSharePrefrence();
        //退出推送服务
        DaXiangPushManager.unregisterTagAndAlias();
        // 发送退出登录广播
        EventSender.getInstance().sendLogoutEvent();
    }

    public static void goLoginActivity() {
        OnlineConfigManager.getOnlineConfig();
        Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainApplication.getInstance().startActivity(intent);
    }
}
