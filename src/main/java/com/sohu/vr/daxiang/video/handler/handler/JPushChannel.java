/*
 * Implements the push channel on the JPush SDK, which initPush puts in debug mode and starts.
 * Quiet hours are given as start and end hour-minute pairs. A logged-in user's id and the app
 * version tag are set in one asynchronous call whose outcome only reaches a logging callback.
 * unregisterTagAndAlias reuses that call with an empty alias, and restrictPush blocks delivery by
 * allowing push on no day.
 */
package com.sohu.vr.daxiang.video.handler.handler;

import android.support.v4.util.ArraySet;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.sohu.vr.daxiang.video.Util.CommonUtils;
import com.sohu.vr.daxiang.video.Util.DebugUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.handler.interfaces.IPushChannel;
import com.sohu.vr.daxiang.video.info.base.User;

import java.util.Set;

public class JPushChannel implements IPushChannel {

	@Override
	public void initPush() {
		DebugUtils.log(getClass().getSimpleName() + " initJPush. ");
		JPushInterface.setDebugMode(true);
		//推送初始化
		JPushInterface.init(MainApplication.getInstance());
	}

	@Override
	public void openDontDisturbAtNight(boolean open) {
		if (open) {
			JPushInterface.setSilenceTime(MainApplication.getInstance(), 22, 30, 8, 30); // 22点30分至08点30分之间静默
		} else {
			// Start and end are both 00:00, so the window has zero length.
			JPushInterface.setSilenceTime(MainApplication.getInstance(), 0, 0, 0, 0);
		}
	}

	@Override
	public void registerTagAndAlias() {
		User currentUser = CommonUtils.getLoginUser();
		// 如果已登录，上传自定义标签和别名
		if(currentUser != null){
			// 设置标签，标签为当前应用版本号
			Set<String> tagsSet = new ArraySet<>();
			tagsSet.add(CommonUtils.getAppVersionName());
			// Returns before the server answers; the outcome arrives later in gotResult, where 0
			// counts as success and any other code is only logged.
			JPushInterface.setAliasAndTags(MainApplication.getInstance(), currentUser.getId(), tagsSet, new TagAliasCallback() {
				@Override
				public void gotResult(int result, String arg1, Set<String> arg2) {
					if (result == 0) {
						// Inside the anonymous callback getClass() names the callback class, not
						// JPushChannel, so these log lines carry that class name.
						DebugUtils.logFormat(getClass().getSimpleName() + " setAliasAndTags successfully. alias: %s, tags: %s", arg1, arg2.toString());
					} else {
						DebugUtils.logFormat(getClass().getSimpleName() + " setAliasAndTags failure. alias: %s, tags: %s", arg1, arg2.toString());
					}
				}
			});
		}
	}

	@Override
	public void unregisterTagAndAlias() {
		// Unlike registering, this runs with or without a logged-in user and sends the current
		// version tag set again.
		Set<String> tagsSet = new ArraySet<>();
		tagsSet.add(CommonUtils.getAppVersionName());

		JPushInterface.setAliasAndTags(MainApplication.getInstance(), "", tagsSet, new TagAliasCallback() {
			@Override
			public void gotResult(int result, String arg1, Set<String> arg2) {
                DebugUtils.logFormat(getClass().getSimpleName() + " unregisterTagAndAlias success? %s,. alias: %s, tags: %s", result == 0, arg1, arg2.toString());
			}
		});
	}

    @Override
    public void openLog() {
    }

    @Override
    public void restrictPush() {
		// 推送日期为空，不接收推送
        Set<Integer> days = new ArraySet<>();
        JPushInterface.setPushTime(MainApplication.getInstance(), days, 0, 0);
    }
}
