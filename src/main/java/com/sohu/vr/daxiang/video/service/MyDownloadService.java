/*
 * Keeps download tasks running as a foreground service. On creation it builds two notification
 * templates, then on a single background thread either restarts every download not excluded by
 * DownloadSp or stops itself if the list is empty. It listens on the event bus, from onCreate to
 * onDestroy, for download progress, completion, failure, removal, disabled mobile downloads and
 * network-state strings. It redraws one shared progress notification under NOTIFICATION_ID and
 * posts a separate notification for each finished download. Foreground state begins when some
 * eligible task exists on an allowed network and ends once no task is at or below STARTED.
 */
package com.sohu.vr.daxiang.video.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.DebugUtils;
import com.sohu.vr.daxiang.video.Util.NetStateUtils;
import com.sohu.vr.daxiang.video.Util.SettingUtils;
import com.sohu.vr.daxiang.video.Util.StringUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.db.model.DownloadInfo;
import com.sohu.vr.daxiang.video.download.DownloadManager;
import com.sohu.vr.daxiang.video.download.DownloadState;
import com.sohu.vr.daxiang.video.download.OfflineVideoActivity;
import com.sohu.vr.daxiang.video.download.fragment.BroadCastEvent;
import com.sohu.vr.daxiang.video.handler.EventSender;
import com.sohu.vr.daxiang.video.handler.events.ClearNotificationEvent;
import com.sohu.vr.daxiang.video.handler.events.DisableMobileDownloadEvent;
import com.sohu.vr.daxiang.video.handler.events.RemoveDownloadEvent;
import com.sohu.vr.daxiang.video.handler.interfaces.IEventSender;
import com.sohu.vr.daxiang.video.sp.DownloadSp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 负责下载的前台通知、恢复下载任务以及网络状态的监听
 */

public class MyDownloadService extends Service {

    /**
     * Id of the ongoing progress notification passed to startForeground. Completion notifications
     * take ids from notificationId instead, which start at 101, so they do not replace this one.
     */
    public static final int NOTIFICATION_ID = 1;
    private static final int MAX_PROGRESS = 100;
    private final DownloadBinder downloadBinder = new DownloadBinder();
    private IEventSender eventSender = EventSender.getInstance();
    private NotificationManager notificationManager;
    private Notification.Builder normalNotificationBuilder;
    private Notification.Builder ongoingNotificationBuilder;
    /**
     * A single thread, so calls to startAllDownload run queued in order and never overlap.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * Latest and previous network strings from onNetworkChange. Both are null until the first
     * event arrives.
     */
    private String currentNetState;
    private String preNetState;
    private int notificationId = 100;
    private DownloadSp downloadSp = new DownloadSp();
    private PendingIntent downloadedPendingIntent;//查看全部缓存的PendingIntent
    /**
     * The task whose progress was last drawn. It is set only by progress events and reused when
     * mobile downloading gets disabled.
     */
    private DownloadInfo currentDownloadInfo;
    /**
     * Ids of posted completion notifications. They are cancelled and the list emptied on
     * ClearNotificationEvent.
     */
    private List<Integer> notifyIds = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        DebugUtils.log(getClass().getSimpleName() + " ---> onCreate");
        eventSender.register(this);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent ongoingIntent = new Intent(this, OfflineVideoActivity.class);
        ongoingIntent.putExtra("offline_page", 1);
        ongoingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request codes 1 and 2 keep these two PendingIntents distinct. Intents that differ only
        // in extras count as equal, so FLAG_UPDATE_CURRENT would otherwise let one overwrite the
        // other's page number.
        PendingIntent ongoingPendingIntent = PendingIntent.getActivity(this, 1, ongoingIntent, PendingIntent
                .FLAG_UPDATE_CURRENT);
        Intent downloadedIntent = new Intent(this, OfflineVideoActivity.class);
        downloadedIntent.putExtra("offline_page", 2);
        downloadedIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        downloadedPendingIntent = PendingIntent.getActivity(this, 2, downloadedIntent, PendingIntent
                .FLAG_UPDATE_CURRENT);

        // The ongoing template has a progress bar starting at 0 of MAX_PROGRESS and opens page 1.
        // The normal template below has no bar and opens page 2.
        ongoingNotificationBuilder = new Notification.Builder(this);
        ongoingNotificationBuilder.setContentTitle(MainApplication.getInstance().getString(R.string
                .app_name)).setContentText(MainApplication.getInstance().getString(R.string.prepare_download))
                .setSmallIcon(R.mipmap.icon).setContentIntent(ongoingPendingIntent).setProgress
                (MAX_PROGRESS, 0, false);

        normalNotificationBuilder = new Notification.Builder(this);
        normalNotificationBuilder.setContentTitle(MainApplication.getInstance().getString(R.string
                .app_name)).setContentText(MainApplication.getInstance().getString(R.string.prepare_download))
                .setSmallIcon(R.mipmap.icon).setContentIntent(downloadedPendingIntent);
        // Must come after both builders are set, because restoreDownload on the executor builds
        // from ongoingNotificationBuilder.
        startAllDownload();
    }

    @Override
    public synchronized int onStartCommand(Intent intent, int flags, int startId) {
        DebugUtils.log(getClass().getSimpleName() + " ---> onStartCommand");
        // Enters foreground only when checkNeedDownload finds a restorable task on an allowed
        // network. Otherwise the service stays in the background state.
        if (checkNeedDownload()) {
            startForeground(NOTIFICATION_ID, ongoingNotificationBuilder.build());
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 在后台线程中恢复所有缓存任务，没有任务时停止服务
     */
    private void startAllDownload() {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // With no tasks the service stops itself, so a start with an empty download list
                // ends it.
                if (DownloadManager.getInstance().getDownloadListCount() > 0) {
                    restoreDownload();
                } else {
                    stopSelf();
                }
            }
        });
    }

    /**
     * 开始下载所有不在不恢复列表中的任务
     * (runs on the executor; synchronized, as the main thread builds the same ongoing notification)
     */
    public synchronized void restoreDownload() {
        // Nothing restarts without Wi-Fi, or on mobile data when it is disallowed. For example,
        // three tasks with one id in the not-restore set start two and then enter foreground. If
        // all three are excluded, the count stays 0 and foreground is not entered.
        if (hasValidNetwork()) {
            int startDownloadTaskSize = 0;
            if (DownloadManager.getInstance().getDownloadInfoList().size() >= 1) {
                for (DownloadInfo item : DownloadManager.getInstance().getDownloadInfoList()) {
                    if (!downloadSp.getNotRestoreVideoIds().contains(item.getId())) {
                        DownloadManager.getInstance().startDownload(item);
                        startDownloadTaskSize++;
                    }
                }
                if (startDownloadTaskSize > 0) {
                    startForeground(NOTIFICATION_ID, ongoingNotificationBuilder.build());
                }
            }
        }
    }

    /**
     * 检测是否需要开始下载
     *
     * @return 开关
     */
    private boolean checkNeedDownload() {
        // Uses the same eligibility test as restoreDownload but starts nothing. It returns true at
        // the first eligible task and false for an empty list.
        if (DownloadManager.getInstance().getDownloadListCount() >= 1 && hasValidNetwork()) {
            for (DownloadInfo item : DownloadManager.getInstance().getDownloadInfoList()) {
                if (!downloadSp.getNotRestoreVideoIds().contains(item.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 当前网络环境是否可用
     */
    private boolean hasValidNetwork() {
        // Wi-Fi always qualifies. Mobile data qualifies only when the continue-on-mobile setting
        // is on.
        return NetStateUtils.hasWifiConnection() || (NetStateUtils.hasMobileConnection() && SettingUtils.getContinueOnMobileNet());
    }

    @Override
    public void onDestroy() {
        DebugUtils.log(getClass().getSimpleName() + " ---> onDestroy");
        // Balances the register in onCreate, so the bus stops delivering events to a destroyed
        // instance.
        eventSender.unRegister(MyDownloadService.this);
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return downloadBinder;
    }

    /**
     * Local binder that lets a client bound in the same process call this service's public methods
     * directly.
     */
    public class DownloadBinder extends Binder {
        public MyDownloadService getService() {
            return MyDownloadService.this;
        }
    }

    /**
     * Returns the first task in list order whose state is STARTED, or null if there is none.
     * Progress events use it so that only one task drives the bar.
     */
    public DownloadInfo getFirstDownloadingItem() {
        if (DownloadManager.getInstance().getDownloadInfoList().size() >= 1) {
            for (DownloadInfo item : DownloadManager.getInstance().getDownloadInfoList()) {
                if (item.getState() == DownloadState.STARTED) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * 当前缓存是否都完成了
     *
     * @return 下载状态
     */
    public boolean hasDownloadedAll() {
        if (DownloadManager.getInstance().getDownloadInfoList().size() >= 1) {
            for (DownloadInfo item : DownloadManager.getInstance().getDownloadInfoList()) {
                // Any task whose state value is at or below STARTED counts as unfinished. An empty
                // list returns true, so removing every task also lets foreground end.
                if (item.getState().value() <= DownloadState.STARTED.value()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 清除通知
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveClearNotification(ClearNotificationEvent event) {
        notificationManager.cancelAll();
        for (Integer id : notifyIds) {
            notificationManager.cancel(id);
        }
        // Emptying the list keeps it from growing with ids that are already cancelled.
        notifyIds.clear();

        // Leaves foreground only if no unfinished task remains.
        checkStopForeGround();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRemoveDownloadEvent(RemoveDownloadEvent event) {
        checkStopForeGround();
    }

    /**
     * 禁止手机流量下载时更新通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDisableMobileDownload(DisableMobileDownloadEvent event) {
        // Shows the not-allowed message only when a progress item has been recorded, the device is
        // on mobile data and the setting forbids it. Progress is current over file length as a
        // percentage: 30 of 120 bytes gives 25.
        if (currentDownloadInfo != null && NetStateUtils.hasMobileConnection() && !SettingUtils.getContinueOnMobileNet()) {
            sendOngoingNotification(currentDownloadInfo.getLabel(), MainApplication.getInstance().getString(R.string.not_allow_mobile_download), (int) ((double) currentDownloadInfo.getCurrent() / currentDownloadInfo.getFileLength() * 100));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDownloadEvent(BroadCastEvent event) {
        DownloadInfo downloadInfo = event.getDownloadInfo();
        DownloadInfo firstDownload = getFirstDownloadingItem();
        if (downloadInfo != null) {
            // Both sizes are doubles, so the percentages below use fractional division before
            // truncating to int. For example, 512 of 2048 gives 0.25 × 100 = 25.
            double finishedSize = downloadInfo.getFileLength();
            double currentSize = downloadInfo.getCurrent();
            // Message codes as this switch handles them: "5" redraws the bar for a failure, "2"
            // posts a finished notice, "3" updates progress and "4" only rechecks foreground.
            // Other codes are ignored.
            switch (event.getMsg()) {
                case "5":
                    //下载失败之后进度变为0
                    if (NetStateUtils.isNetworkAvailable()) {
                        // On a live network a failure resets the bar to 0, unless the connection
                        // is mobile with mobile downloads disallowed. In that case the progress is
                        // kept and the not-allowed text is shown instead.
                        if (!NetStateUtils.hasMobileConnection() || (NetStateUtils.hasMobileConnection() && SettingUtils.getContinueOnMobileNet())) {
                            sendOngoingNotification(downloadInfo.getLabel(), MainApplication.getInstance().getString(R.string.download_fail), 0);
                        } else if (!SettingUtils.getContinueOnMobileNet()) {
                            //如果是手机网络同时不允许的话
                            sendOngoingNotification(downloadInfo.getLabel(), MainApplication.getInstance().getString(R.string.not_allow_mobile_download), (int) (currentSize / finishedSize * 100));
                        }
                    } else {
                        //网络不可用 显示网络不可用 同时保存进度
                        sendOngoingNotification(downloadInfo.getLabel(), MainApplication.getInstance().getString(R.string.net_unavalible), (int) (currentSize / finishedSize * 100));
                    }
                    break;
                case "2":
                    // The shared normal builder is reused, so each completion overwrites only the
                    // title and text before a new notification is built from it.
                    normalNotificationBuilder.setContentTitle(downloadInfo.getLabel()).setContentText(StringUtils.getFileSize(downloadInfo.getFileLength()) + " / " + MainApplication.getInstance().getString(R.string.have_finished));
                    //当下载完成最大缓存的view变为查看整个下载列表
                    notificationManager.notify(++notificationId, normalNotificationBuilder.build());
                    // Pre-increment gives each completed download its own id from 101 upward, so
                    // earlier completion notices stay visible. The id is recorded for later
                    // clearing.
                    notifyIds.add(notificationId);
                    checkStopForeGround();
                    break;
                case "3":
                    // The bar follows only the first STARTED task in list order. With several
                    // running downloads it stays on one task instead of alternating between them.
                    if (firstDownload != null && firstDownload.getId().equals(downloadInfo.getId())) {
                        currentDownloadInfo = downloadInfo;
                        sendOngoingNotification(downloadInfo.getLabel(), StringUtils.getFileSize(downloadInfo.getCurrent()) + " / " + StringUtils.getFileSize(downloadInfo.getFileLength()), (int) (currentSize / finishedSize * 100));
                    }
                    break;
                case "4":
                    checkStopForeGround();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 发送正在下载的通知
     */
    private synchronized void sendOngoingNotification(String title, String content, int progress) {
        // Reposting under NOTIFICATION_ID replaces the foreground notification in place rather
        // than adding another one.
        ongoingNotificationBuilder.setContentTitle(title).setContentText(content);
        // The maximum is the literal 100, which matches MAX_PROGRESS, so progress is always a
        // percentage.
        ongoingNotificationBuilder.setProgress(100, progress, false);
        notificationManager.notify(NOTIFICATION_ID, ongoingNotificationBuilder.build());
    }

    /**
     * 所有缓存都完成时停止前台存活
     */
    private void checkStopForeGround() {
        if (hasDownloadedAll()) {
            // Passing true also removes the ongoing notification.
            stopForeground(true);
        }
    }

    /**
     * 当前网络状态监听
     * 切到WIFI时开始缓存任务
     * 切到手机网络时 不允许手机流量下载则停止所有任务 允许且之前网络不可用则开始缓存任务
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChange(String event) {
        // The old value must be saved before currentNetState is overwritten, so the MOBILE branch
        // can tell whether the device came back from having no network.
        preNetState = currentNetState;
        currentNetState = event;
        // Any String posted on the bus arrives here. Values other than these cases only update the
        // two recorded states.
        switch (event) {
            case "WIFI":
                startAllDownload();
                break;
            case "MOBILE":
                if (!SettingUtils.getContinueOnMobileNet()) {
                    //不允许手机流量下载时停止所有下载任务
                    DownloadManager.getInstance().stopAllDownload();
                } else if (SettingUtils.getContinueOnMobileNet() && "NETWORK_UNAVAILABLE".equals(preNetState)) {
                    // Allowed mobile data resumes tasks only after NETWORK_UNAVAILABLE. Going from
                    // WIFI to MOBILE leaves preNetState as "WIFI", so running tasks are left
                    // untouched.
                    startAllDownload();
                }
                break;
            case "NETWORK_UNAVAILABLE":
                break;
        }
    }
}
