/*
 * Pairs the system-settings view and presenter. The view's setters mirror stored preferences and
 * the version name into the UI. The presenter takes switch changes, cache clearing and the version
 * check, which needs an Activity to host its dialog. Both interfaces are package-private.
 */
package com.sohu.vr.daxiang.video.activity.setting.system;

import android.app.Activity;

import com.sohu.vr.daxiang.video.activity.IBasePresenter;
import com.sohu.vr.daxiang.video.activity.IBaseView;

public class SystemSettingContract {

    interface IView extends IBaseView<IPresenter> {
        void enableContinueOnMobileNet(boolean enable);
        void enableDontDisturbDuringNight(boolean enable);
        void enableAutoDownloadRecommendVideos(boolean enable);
        void updateCurVertion(String version);
    }

    interface IPresenter extends IBasePresenter {
        void enableContinueOnMobileNet(boolean enable);
        void enableDontDisturbDuringNight(boolean enable);
        void enableAutoDownloadRecommendVideos(boolean enable);

        void cleanCache();
        void checkNewVersion(Activity activity);

    }


}
