/*
 * Presenter that reads and writes the three system-setting preferences through SettingUtils and
 * applies their side effects. Turning off mobile-network continuation stops all downloads and
 * sends an event. The night do-not-disturb choice is also passed to the push manager. onCreate
 * loads the stored values and the app version name into the view, and the other lifecycle hooks
 * are empty. checkNewVersion either shows an update dialog, whose positive button starts the
 * download, or toasts that the app is current.
 */
package com.sohu.vr.daxiang.video.activity.setting.system;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.CommonUtils;
import com.sohu.vr.daxiang.video.Util.SettingUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.dialog.VrAlertDialog;
import com.sohu.vr.daxiang.video.download.DownloadManager;
import com.sohu.vr.daxiang.video.handler.DaXiangPushManager;
import com.sohu.vr.daxiang.video.handler.EventSender;
import com.sohu.vr.daxiang.video.handler.interfaces.IEventSender;
import com.sohu.vr.daxiang.video.online_config.OnlineConfigManager;
import com.sohu.vr.daxiang.video.online_config.version.VersionInfo;
import com.sohu.vr.daxiang.video.online_config.version.VersionManager;

public class SystemSettingPresenter implements SystemSettingContract.IPresenter {

    private SystemSettingContract.IView mView;

    private DaXiangPushManager pushManager = new DaXiangPushManager();
    private IEventSender eventSender = EventSender.getInstance();

    public SystemSettingPresenter(SystemSettingContract.IView view) {
        mView = view;
        // The presenter hands itself to the view here, so the view can use it as soon as this
        // constructor returns.
        mView.setPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mView.enableContinueOnMobileNet(SettingUtils.getContinueOnMobileNet());
        mView.enableDontDisturbDuringNight(SettingUtils.getDontDisturbDuringNight());
        mView.enableAutoDownloadRecommendVideos(SettingUtils.getAutoDownloadRecommendVideos());
        mView.updateCurVertion(CommonUtils.getAppVersionName());
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestory() {

    }

    @Override
    public void enableContinueOnMobileNet(boolean enable) {
        SettingUtils.setContinueOnMobileNet(enable);
        // Work happens only when the setting is turned off; turning it back on just stores the
        // flag and does not restart downloads.
        if (!enable) {
            DownloadManager.getInstance().stopAllDownload();
            eventSender.sendDisableMobileDownloadEvent();
        }
    }

    @Override
    public void enableDontDisturbDuringNight(boolean enable) {
        SettingUtils.setDontDisturbDuringNight(enable);
        // The preference is stored first, and then the same flag goes to the push manager's static
        // switch.
        DaXiangPushManager.openDontDisturbAtNight(enable);
    }

    @Override
    public void enableAutoDownloadRecommendVideos(boolean enable) {
        SettingUtils.setAutoDownloadRecommendVideos(enable);
    }

    @Override
    public void cleanCache() {
        CommonUtils.clearTempFiles();
        // The toast uses the application context, so it does not depend on the settings activity.
        Toast.makeText(MainApplication.getInstance(), R.string.cache_cleaned, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void checkNewVersion(Activity activity) {
        boolean isNewestVersion = VersionManager.isNewestVertion();
        // VersionManager decides this locally; a newer version's title and description come from
        // the online config.
        if (!isNewestVersion) {
            VersionInfo versionInfo = OnlineConfigManager.getNewVersionInfo();
            new VrAlertDialog.Builder(activity)
                    .setTitle(versionInfo.getTitle())
                    .setDesc(versionInfo.getDesc())
                    .setYes(R.string.version_dialog_update)
                    .setNo(R.string.version_dialog_skip)
                    .setCenter(false)
                    .setListener(new VrAlertDialog.AlertListener() {
                        @Override
                        public void onPositive() {
                            // Only the positive button acts; the skip button's callback is empty.
                            VersionManager.downloadNewVersion();
                        }

                        @Override
                        public void onNegative() {

                        }
                    }).build();
        } else {
            Toast.makeText(MainApplication.getInstance(), R.string.sys_setting_version_newest, Toast.LENGTH_SHORT).show();
        }
    }



}
