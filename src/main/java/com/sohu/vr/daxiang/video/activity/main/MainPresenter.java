/*
 * Runs main-screen checks and dialogs for MainActivity, holding the activity weakly. On every
 * resume it sends a user without a name to the profile editor. It then shows the new-version
 * dialog or, if that dialog was not shown, requests external-storage write permission; each of
 * these happens at most once per presenter. It also opens password reset when a new intent carries
 * reset_password, prompts for settings when storage permission is refused, and implements
 * press-back-twice-to-exit.
 */
package com.sohu.vr.daxiang.video.activity.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.CommonUtils;
import com.sohu.vr.daxiang.video.Util.SecurityUtil;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.base.BaseActivity;
import com.sohu.vr.daxiang.video.activity.dialog.VrAlertDialog;
import com.sohu.vr.daxiang.video.activity.findbackpassword.FindBackPasswordActivity;
import com.sohu.vr.daxiang.video.activity.personalinformation.UserInfoEditActivity;
import com.sohu.vr.daxiang.video.handler.MessageManager;
import com.sohu.vr.daxiang.video.info.base.User;
import com.sohu.vr.daxiang.video.online_config.OnlineConfigManager;
import com.sohu.vr.daxiang.video.online_config.version.VersionInfo;
import com.sohu.vr.daxiang.video.online_config.version.VersionManager;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class MainPresenter implements MainContract.IPresenter {

    /**
     * Cleared once the version dialog has been shown, so later resumes skip the check.
     */
    private boolean needCheckNewVersion = true;
    private boolean needCheckSDCardPermision = true;
    /**
     * Weak, so the presenter does not keep a finished activity alive. Every use checks get() for
     * null and quietly does nothing if the activity is gone.
     */
    private WeakReference<BaseActivity> mActivityReference;
    private MainContract.IView mView;
    private MessageManager messageManager = new MessageManager();

    public MainPresenter(BaseActivity activity, MainContract.IView view) {
        mActivityReference = new WeakReference<>(activity);
        mView = view;
        // Registers with the view, which keeps the presenter through this call.
        mView.setPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onNewIntent(Intent intent) {
        // A missing extra defaults to false, so ordinary new intents do nothing here.
        if (intent.getBooleanExtra("reset_password", false)) {
            goResetPasswordActivity();
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        checkUserBaseInfo();
        // The version dialog takes priority. The permission request waits for a resume in which
        // checkNewVersion returns false.
        if (!checkNewVersion()) {
            requestSDCardPermission();
        }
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

    private void goResetPasswordActivity() {
        BaseActivity activity = mActivityReference.get();
        if (activity != null) {
            Intent intent = new Intent(activity, FindBackPasswordActivity.class);
            intent.putExtra("force_input", true);
            activity.startActivity(intent);
        }
    }

    private void checkUserBaseInfo() {
        User user = CommonUtils.getLoginUser();
        if (user != null) {
            // A null or empty name counts as an incomplete profile. A null user, meaning nobody is
            // logged in, skips the check.
            if (user.getName() == null || user.getName().equals("")) {
                // 未完善个人信息
                goPersonalIntroduceActivity();
            }
        }
    }

    private void goPersonalIntroduceActivity() {
        BaseActivity activity = mActivityReference.get();
        if (activity != null) {
            Intent intent = new Intent(activity, UserInfoEditActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Returns true only when the dialog was shown. That requires the flag to be still set, the
     * current version to not be newest, and VersionManager to allow the dialog.
     */
    private boolean checkNewVersion() {
        // 检查是否有新版本
        if (needCheckNewVersion && !VersionManager.isNewestVertion() && VersionManager.needShowDialog()) {
            showVersionDialog();
            needCheckNewVersion = false;
            return true;
        }
        return false;
    }

    protected void showVersionDialog() {
        BaseActivity activity = mActivityReference.get();
        if (activity != null) {
            VersionInfo versionInfo = OnlineConfigManager.getNewVersionInfo();
            // Choosing update starts the new-version download. Choosing skip only closes the
            // dialog.
            new VrAlertDialog.Builder(activity)
                    .setTitle(versionInfo.getTitle())
                    .setDesc(versionInfo.getDesc())
                    .setYes(R.string.version_dialog_update)
                    .setNo(R.string.version_dialog_skip)
                    .setCenter(false)
                    .setListener(new VrAlertDialog.AlertListener() {
                        @Override
                        public void onPositive() {
                            //确定
                            VersionManager.downloadNewVersion();
                        }

                        @Override
                        public void onNegative() {
                        }
                    }).build();
        }
    }

    private void requestSDCardPermission() {
        final BaseActivity activity = mActivityReference.get();
        // The flag is cleared before requesting, so the prompt is not repeated on later resumes
        // whatever the user answers.
        if (activity != null && needCheckSDCardPermision) {
            // 检查写SD卡权限
            needCheckSDCardPermision = false;
            SecurityUtil.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    new SecurityUtil.onPermissionListener() {
                        @Override
                        public void onRefused() {
                            //拒绝时
                            onWriteExternalStorageRefused();
                        }

                        @Override
                        public void onGranted() {
                        }
                    });
        }
    }

    /**
     * Reached both from the refusal callback and from onRequestPermissionsResult. The positive
     * button opens the app's details settings.
     */
    protected void onWriteExternalStorageRefused() {
        {
            final BaseActivity activity = mActivityReference.get();
            if (activity != null) {
                SecurityUtil.showAlertDialog(activity, activity.getString(R.string.security_warning_write_external_storage), new VrAlertDialog.AlertListener() {
                    @Override
                    public void onPositive() {
                        SecurityUtil.getAppDetailSetting(activity);
                    }

                    @Override
                    public void onNegative() {

                    }
                });
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only request code 1001 is handled. Only the first grant result is checked, and an
            // empty array triggers nothing.
            case 1001:
                if (grantResults.length > 0
                        && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    //拒绝授予权限
                    onWriteExternalStorageRefused();
                }
                break;
        }
    }

    /**
     * isExit is static and so shared by all presenter instances. The toast belongs to each
     * instance.
     */
    private static Boolean isExit = false;
    private Toast toast = null;

    @Override
    public synchronized void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            if (toast == null) {
                toast = Toast.makeText(MainApplication.getInstance(),
                        MainApplication.getInstance().getResources().getString(R.string.back_oncemore_to_exit), Toast.LENGTH_SHORT);
            }
            toast.show();
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 2秒后重置退出标记
        } else {
            // May be null here, because the static flag can be set by another presenter instance.
            if (toast != null) {
                toast.cancel();
            }
            // 退到后台
            BaseActivity activity = mActivityReference.get();
            if (activity != null) {
                // moveTaskToBack(true) backgrounds the whole task without finishing the activity,
                // so it resumes in the same state.
                activity.moveTaskToBack(true);
            }
        }
    }
}
