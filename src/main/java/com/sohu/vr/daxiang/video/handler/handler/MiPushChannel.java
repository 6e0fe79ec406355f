/*
 * Implements the push channel on the Xiaomi push SDK, registering with a fixed app id and key in
 * initPush. Quiet hours are set the other way round, as a daily window in which messages are
 * accepted. For a logged-in user the id becomes the alias and the app version name is subscribed
 * as a topic in place of a tag, and unregistering removes both for the same user. openLog sends
 * SDK logs to logcat, and restrictPush does nothing.
 */
package com.sohu.vr.daxiang.video.handler.handler;

import android.util.Log;

import com.sohu.vr.daxiang.video.Util.CommonUtils;
import com.sohu.vr.daxiang.video.Util.DebugUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.handler.interfaces.IPushChannel;
import com.sohu.vr.daxiang.video.info.base.User;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

public class MiPushChannel implements IPushChannel {
    /**
     * Credentials passed to MiPushClient.registerPush in initPush.
     */
    private static final String MI_APP_ID    = "YOUR_MI_APP_ID";
    private static final String MI_APP_KEY   = "YOUR_MI_APP_KEY";

	@Override
	public void initPush() {
        DebugUtils.log(getClass().getSimpleName() + " initMiPush. ");
        MiPushClient.registerPush(MainApplication.getInstance(), MI_APP_ID, MI_APP_KEY);
    }

	@Override
	public void openDontDisturbAtNight(boolean open) {
		if(open){
            // Accepts messages only from 08:30 to 22:30, the same night span that JPushChannel
            // silences.
            MiPushClient.setAcceptTime(MainApplication.getInstance(), 8, 30, 22, 30, null);
        } else {
            // 00:00 to 23:59 accepts nearly the whole day.
            MiPushClient.setAcceptTime(MainApplication.getInstance(), 0, 0, 23, 59, null);
        }
	}

	@Override
	public void registerTagAndAlias() {
		User currentUser = CommonUtils.getLoginUser();
		// 如果已登录，上传自定义标签和别名
		if(currentUser != null){
            MiPushClient.setAlias(MainApplication.getInstance(), currentUser.getId(), null);
            // 	set app version name as tag
            MiPushClient.subscribe(MainApplication.getInstance(), CommonUtils.getAppVersionName(), null);
        }
	}

    @Override
    public void unregisterTagAndAlias() {
        // 取消自定义标签和别名
        User currentUser = CommonUtils.getLoginUser();
        if (currentUser != null) {
            // The current user is read again here, so this must run before the login user is
            // cleared; otherwise both removals are skipped.
            MiPushClient.unsetAlias(MainApplication.getInstance(), currentUser.getId(), null);
            // 	remove app version name tag
            MiPushClient.unsubscribe(MainApplication.getInstance(), CommonUtils.getAppVersionName(), null);
        }
    }

    @Override
    public void openLog() {
        LoggerInterface newLogger = new LoggerInterface() {
            // getClass() here is the anonymous logger class, so its name is the logcat tag; setTag
            // is ignored, so the tag never changes.
            private String TAG = getClass().getName();
            @Override
            public void setTag(String tag) {
                // ignore
            }

            @Override
            public void log(String content, Throwable t) {
                // Every SDK message, with or without a throwable, is written at debug level.
                Log.d(TAG, content, t);
            }

            @Override
            public void log(String content) {
                Log.d(TAG, content);
            }
        };
        Logger.setLogger(MainApplication.getInstance(), newLogger);
    }

    @Override
    public void restrictPush() {

    }
}
