/*
 * Checks the online config for a newer app version, downloads its APK in the background with a
 * progress notification, and opens the finished file for install. isNewestVertion and
 * newVersionExist compare version strings part by part. downloadNewVersion blocks a second
 * download through the static downloading flag and otherwise calls downLoadFile. That method wires
 * a runtime broadcast receiver, notifications and a FileDownloader task whose callbacks share the
 * static progress value. needShowDialog and the two cache methods remember the last version
 * announced to the user in SharedPreferences.
 */
package com.sohu.vr.daxiang.video.online_config.version;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.CommonUtils;
import com.sohu.vr.daxiang.video.Util.FileUtils;
import com.sohu.vr.daxiang.video.Util.NotificationUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.online_config.OnlineConfigManager;

import java.io.File;

/**
 * 更新管理 功能：检查更新，下载apk与打开安装apk
 */
public class VersionManager {
    /**
     * Last whole percentage shown in the notification, shared by the download callbacks so the
     * notification is refreshed only when the value changes.
     */
    private static int progress = 0;
    /**
     * Set just before a download starts and cleared in onFinish, so downloadNewVersion only shows
     * a toast while a task is running.
     */
    private static boolean downloading = false;

    /**
     * Broadcast actions sent by the notification PendingIntents and handled by the receiver that
     * downLoadFile registers for each download.
     */
    private static final String CLICK_ACTION = "com.sohu.vr.daxiang.video.app_package_download";
    private static final String REMOVE_ACTION = "com.sohu.vr.daxiang.video.app_package_download_success";

    /**
     * 检查当前是否为最新版本，根据在线配置中的新版本，如果不存在更新的版本返回值为true
     */
    public static boolean isNewestVertion() {
        // No version entry in the online config counts as already newest.
        VersionInfo versionInfo = OnlineConfigManager.getNewVersionInfo();
        if (versionInfo != null) {
            return !newVersionExist(versionInfo.getVersion());
        }
        return true;
    }

    /**
     * 下载新版本
     */
    public static void downloadNewVersion() {
        if (downloading) {
            toastInfo(R.string.sys_setting_version_downloading);
        } else {
            downLoadFile();
        }
    }

    /**
     * 判断新版本是否有更新，如果是新版本，返回值为true
     */
    private static boolean newVersionExist(String version) {
        // Parts are compared left to right as integers, and the first unequal part decides; a
        // non-numeric part makes Integer.valueOf throw NumberFormatException. An empty remote
        // version returns false.
        boolean newVersionExist = false;
        if (!version.equals("")) {
            String currentversionName = CommonUtils.getAppVersionName();

            String[] currRemotes = currentversionName.split("\\.");
            String[] newRemotes = version.split("\\.");
            // Missing current parts count as 0. With current "1.2.3" and remote "1.3", part 0 is
            // equal and 3 > 2 gives true. With remote "1.2", every remote part matches, the loop
            // ends and false is returned.
            for (int i = 0; i < newRemotes.length; i++) {
                int currValue = i < currRemotes.length ? Integer.valueOf(currRemotes[i]) : 0;
                if (Integer.valueOf(newRemotes[i]) > currValue) {
                    newVersionExist = true;
                    break;
                } else if (Integer.valueOf(newRemotes[i]) < currValue) {
                    newVersionExist = false;
                    break;
                }
            }
        }
        return newVersionExist;
    }

    /**
     * 在后台执行apk的下载任务
     */
    private static void downLoadFile() {
        // The online config must hold a version entry here, since it is dereferenced at once; the
        // APK is stored under the temp directory as "<version>.apk".
        final VersionInfo versionInfo = OnlineConfigManager.getNewVersionInfo();
        String versionName = versionInfo.getVersion() + ".apk";
        final File apkFile = new File(CommonUtils.DaxiangVrTempDir + versionName);
        // A leftover file the package manager cannot parse, such as a partial download, is deleted
        // so that it is fetched again and not opened.
        if (apkFile != null && apkFile.exists() && !isApkCanInstall(apkFile.getAbsolutePath())) {
            apkFile.delete();
        }
        if (!apkFile.exists()) {
            String httpUrl = versionInfo.getUrl();
            if (!httpUrl.equals("")) {
                // The flag is set only when a download really starts; an empty URL leaves it false
                // and does nothing.
                downloading = true;
                toastInfo(R.string.sys_setting_version_downloading);

                final NotificationManager notificationManager = (NotificationManager) MainApplication.getInstance()
                        .getSystemService(Context.NOTIFICATION_SERVICE);

                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(CLICK_ACTION);
                intentFilter.addAction(REMOVE_ACTION);
                // Tapping the notification sends CLICK_ACTION, which runs downLoadFile again and
                // so serves as a retry after the failure notification. REMOVE_ACTION only cancels
                // the notification with id R.string.app_name.
                final BroadcastReceiver onClickReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        String action = intent.getAction();
                        switch (action) {
                            case CLICK_ACTION:
                                downLoadFile();
                                break;
                            case REMOVE_ACTION:
                                notificationManager.cancel(R.string.app_name);
                                break;
                            default:
                                break;
                        }
                    }
                };
                // A new receiver is registered for each download and is unregistered in onFinish,
                // after completion or error.
                MainApplication.getInstance().registerReceiver(onClickReceiver, intentFilter);

                Intent onClickIntent = new Intent(CLICK_ACTION);
                final PendingIntent onClickPendingIntent = PendingIntent.getBroadcast(MainApplication.getInstance(), 0,
                        onClickIntent, 0);

                File tmpFileDir = new File(CommonUtils.DaxiangVrTempDir);
                if (!tmpFileDir.exists()) {
                    tmpFileDir.mkdir();
                }
                final Notification updateNotification = NotificationUtils.createNotification(notificationManager, true,
                        MainApplication.getInstance().getString(R.string.sys_setting_version_downloading_progress, progress), onClickPendingIntent);
                // The boolean false marks the path as a file, not a directory. Progress callbacks
                // are limited by the 500 ms interval rather than by a count, and the task retries
                // itself up to 5 times before error is called.
                FileDownloader.getImpl().create(httpUrl).setPath(apkFile.getAbsolutePath(), false)
                        .setCallbackProgressTimes(Integer.MAX_VALUE).setMinIntervalUpdateSpeed(500)
                        .setCallbackProgressMinInterval(500)
                        .setAutoRetryTimes(5).setListener(new FileDownloadLargeFileListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                        // Integer percentage, for example 512 of 2048 bytes gives 25. A total of 0
                        // is shown as 100.
                        int progressTemp = totalBytes == 0 ? 100 : (int) (soFarBytes * 100 / totalBytes);
                        if (progressTemp != progress) {
                            progress = progressTemp;
                            NotificationUtils.updateNotification(notificationManager, updateNotification, MainApplication.getInstance()
                                    .getString(R.string.sys_setting_version_downloading_progress, progress), onClickPendingIntent);
                        }
                    }

                    @Override
                    protected void blockComplete(BaseDownloadTask task) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // A file that finishes downloading is still checked with the package
                        // manager; only a parseable APK gets the success notification and is
                        // opened.
                        File cacheFile = new File(task.getPath());
                        if (cacheFile != null && cacheFile.exists() && isApkCanInstall(cacheFile.getAbsolutePath())) {
                            Intent onRemoveIntent = new Intent(REMOVE_ACTION);
                            PendingIntent onRemovePendingIntent = PendingIntent.getBroadcast(MainApplication.getInstance(), 0,
                                    onRemoveIntent, 0);
                            NotificationUtils.createNotification(notificationManager, false,
                                    MainApplication.getInstance().getString(R.string.sys_setting_version_downloading_success), onRemovePendingIntent);

                            FileUtils.openFile(apkFile);
                        } else {
                            NotificationUtils.createNotification(notificationManager, false,
                                    MainApplication.getInstance().getString(R.string.sys_setting_version_download_failed), onClickPendingIntent);
                        }
                        onFinish();
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        NotificationUtils.createNotification(notificationManager, false,
                                MainApplication.getInstance().getString(R.string.sys_setting_version_download_failed), onClickPendingIntent);
                        onFinish();
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    // Runs after both success and failure, and resets the state so that a later
                    // downloadNewVersion call can start a new task.
                    private void onFinish() {
                        downloading = false;
                        notificationManager.cancel(R.string.app_name);
                        MainApplication.getInstance().unregisterReceiver(onClickReceiver);
                    }
                }).start();
            }
        } else {
            // A valid APK from an earlier download is opened at once, without a new download.
            FileUtils.openFile(apkFile);
        }
    }

    /**
     * 判断apk包是否可以安装
     */
    private static boolean isApkCanInstall(String apkPath) {
        // The file counts as installable only when getPackageArchiveInfo parses it; a null result
        // or any exception gives false.
        boolean isAvailable = true;
        try {
            PackageManager pkManager = MainApplication.getInstance().getPackageManager();
            PackageInfo packageInfo = pkManager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            if (packageInfo == null) {
                isAvailable = false;
            }
        } catch (Exception e) {
            isAvailable = false;
        }
        return isAvailable;
    }

    private static void toastInfo(int messageId) {
        Toast.makeText(MainApplication.getInstance(), messageId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true when the online version differs from the one stored last time, and stores the
     * current one. For example, with cache "" and online "2.0" the result is true and "2.0" is
     * saved, so the next call returns false. If the entry later disappears, the comparison is
     * against "" and returns true once more.
     */
    public static boolean needShowDialog() {
        String fileVersionName = readVersionCache();
        VersionInfo versionInfo = OnlineConfigManager.getNewVersionInfo();
        String versionStr = "";
        if (versionInfo != null) {
            versionStr = versionInfo.getVersion();
            saveVersionCache(versionStr);
        }
        return !fileVersionName.equals(versionStr);
    }

    /**
     * commit writes synchronously, so readVersionCache sees the value right after this returns.
     */
    public static void saveVersionCache(String version) {
        SharedPreferences preferences = MainApplication.getInstance().getSharedPreferences("system",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("notified_version_info", version);
        editor.commit();
    }

    public static String readVersionCache() {
        SharedPreferences preferences = MainApplication.getInstance().getSharedPreferences("system",
                Context.MODE_PRIVATE);
        return preferences.getString("notified_version_info", "");
    }
}
