/*
 * Wraps Android runtime permission checks. requestPermission calls onGranted at once when the
 * device is below API 23 or the permission is already held. Otherwise it asks the system through
 * ActivityCompat with a request code chosen by permission, and neither callback runs from here.
 * requestWRITE_EXTERNAL_STORAGE wraps a caller's listener. On refusal it first shows a warning
 * dialog whose confirm button opens this app's system settings page, then forwards the refusal.
 */
package com.sohu.vr.daxiang.video.Util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.activity.base.BaseActivity;
import com.sohu.vr.daxiang.video.activity.dialog.VrAlertDialog;

public class SecurityUtil {

    /**
     * Request codes passed to requestPermissions, so an Activity can tell which permission a
     * result belongs to.
     */
    public final static int WRITE_EXTERNAL_STORAGE = 1001;
    public final static int CAMERA = 1002;

    public interface onPermissionListener {
        /**
         * 同意授权或者直接具有权限
         */
        void onGranted();

        /**
         * 拒绝授权
         */
        void onRefused();
    }

    /**
     * 是否需要检查权限
     */
    private static boolean needCheckPermission() {
        // Runtime permissions apply from API 23; earlier versions grant them at install time, so
        // checking is skipped there.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 当需要使用权限时调用
     *
     * @param context
     * @param permission       Manifest.permission.ACCESS_COARSE_LOCATION
     * @param permissionListener
     */
    public static void requestPermission(Context context, @NonNull String permission,
                                         onPermissionListener permissionListener) {
        // Below API 23 the check short-circuits and checkSelfPermission is never called.
        if (!needCheckPermission() || ContextCompat.checkSelfPermission(context,
                permission) == PackageManager.PERMISSION_GRANTED) {
            //已经有权限了，或者直接不需要检查权限
            if (permissionListener != null) {
                permissionListener.onGranted();
            }
        } else {
            //弹出请求权限对话框
            if (context instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, getPermissionRequestCode(permission));
            }
        }
    }

    /**
     * 申请权限时根据权限设置的REQUEST_CODE
     * @param permission
     */
    private static int getPermissionRequestCode(String permission){
        // Permissions other than camera and storage write fall back to request code 0.
        int requestCode = 0;
        switch (permission){
            case Manifest.permission.CAMERA:
                requestCode = CAMERA;
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                requestCode = WRITE_EXTERNAL_STORAGE;
                break;
            default:
                break;
        }
        return requestCode;
    }

    /**
     * 弹出警告的dialog
     *
     * @param activity
     * @param msg
     */
    public static void showAlertDialog(Activity activity, String msg, VrAlertDialog.AlertListener alertListener) {
        // Title, confirm and cancel labels are fixed; only the description varies, and
        // alertListener receives the button choice.
        new VrAlertDialog.Builder(activity).setTitle(R.string.security_warning).setDesc(msg).setYes(R.string.security_set).setNo(R.string.cancel).setListener(alertListener).build().show();

    }

    /**
     * 打开应用详情设置页
     *
     * @param context
     */
    public static void getAppDetailSetting(Context context) {

        Intent localIntent = new Intent();
        // NEW_TASK lets this run from any Context, not only an Activity.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI built from this app's package name opens the details page for this app
        // only.
        localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(localIntent);


    }

    /**
     * 申请存储卡读写权限
     * @param context
     * @param permissionListener
     */
    public static void requestWRITE_EXTERNAL_STORAGE(Context context, SecurityUtil.onPermissionListener permissionListener) {
        requestPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, new SecurityUtil.onPermissionListener() {
            @Override
            public void onRefused() {
                // The dialog needs an Activity, and only BaseActivity contexts get one; for other
                // contexts the refusal is forwarded without a dialog.
                if (context instanceof BaseActivity) {
                    showAlertDialog((BaseActivity) context, context.getString(R.string.security_warning_write_external_storage), new VrAlertDialog.AlertListener() {
                        @Override
                        public void onPositive() {
                            getAppDetailSetting(context);
                        }

                        @Override
                        public void onNegative() {

                        }
                    });
                }
                // onRefused is forwarded right after the dialog is shown, without waiting for the
                // user's choice.
                if (permissionListener != null) {
                    permissionListener.onRefused();
                }
            }

            @Override
            public void onGranted() {
                if (permissionListener != null) {
                    permissionListener.onGranted();
                }
            }
        });
    }

}
