/*
 * Implements the push channel on the Getui SDK; initPush starts the SDK and routes incoming
 * messages to MyIntentService, and the other calls adjust the running SDK. Quiet hours are given
 * as a start hour plus a length in hours. A logged-in user is bound by id as alias and tagged with
 * the app version. restrictPush switches the SDK's push off entirely, while openLog does nothing
 * for this channel.
 */
package com.sohu.vr.daxiang.video.handler.handler;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.sohu.vr.daxiang.video.Util.CommonUtils;
import com.sohu.vr.daxiang.video.Util.DebugUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.handler.interfaces.IPushChannel;
import com.sohu.vr.daxiang.video.info.base.User;
import com.sohu.vr.daxiang.video.service.GePushService;
import com.sohu.vr.daxiang.video.service.MyIntentService;

public class GeTuiChannel implements IPushChannel {
	@Override
	public void initPush() {
		DebugUtils.log(getClass().getSimpleName() + " initGeTuiPush.");
		//个推推送初始化
		PushManager.getInstance().initialize(MainApplication.getInstance(), GePushService.class);
		// 注册接受个推消息的intentService
		PushManager.getInstance().registerPushIntentService(MainApplication.getInstance(),
				MyIntentService.class);
	}

	@Override
	public void openDontDisturbAtNight(boolean open) {
		if (open) {
			// 设置静默时间，23点起10小时内不接收推送消息
			PushManager.getInstance().setSilentTime(MainApplication.getInstance(), 23, 10);
		} else {
			// Same 23 o'clock start but a length of zero hours, so the quiet window is empty.
			PushManager.getInstance().setSilentTime(MainApplication.getInstance(), 23, 0);
		}
	}

	@Override
	public void registerTagAndAlias() {
		User currentUser = CommonUtils.getLoginUser();
		// 如果已登录，上传自定义标签和别名
		if(currentUser != null){
			//  设置标签，标签为当前应用版本号
			String[] tags = new String[] {CommonUtils.getAppVersionName()};
			// One Tag object is built per name; with the single version string this is an array of
			// length one.
			Tag[] tagParam = new Tag[tags.length];
			for (int i = 0; i < tags.length; i++) {
				Tag t = new Tag();
				t.setName(tags[i]);
				tagParam[i] = t;
			}
			// The current time in milliseconds, as text, is passed as the request's serial number,
			// so each call carries a distinct value; the returned code is only logged.
			int tagResult = PushManager.getInstance().setTag(MainApplication.getInstance(), tagParam, "" + System.currentTimeMillis());
			boolean aliasResult = PushManager.getInstance().bindAlias(MainApplication.getInstance(), currentUser.getId());
			DebugUtils.logFormat(getClass().getSimpleName() +" registerTagAndAlias Result: tag: %s, alias:%s", tagResult, aliasResult);
		}
	}

    @Override
    public void unregisterTagAndAlias() {
    	User currentUser = CommonUtils.getLoginUser();
        // With no logged-in user there is no alias to unbind, so nothing is sent.
        if (currentUser != null) {
            PushManager.getInstance().unBindAlias(MainApplication.getInstance(), currentUser.getId(), true);
        }
    }

    @Override
    public void openLog() {
    }

    @Override
    public void restrictPush() {
    	// 彻底关闭个推推送,停止接收任何消息
        PushManager.getInstance().turnOffPush(MainApplication.getInstance());
    }
}
