/*
 * Starts the app's libraries once per process and keeps process-wide state that other code reads
 * through static members. onCreate stores the instance first, so getInstance works from then on,
 * and then may point all domains at one server before the libraries read them. An activity
 * lifecycle callback counts started activities to tell foreground from background, notifies
 * registered listeners when the app leaves the screen, and keeps the names of created activities
 * for getActivityName. Two throttles limit error toasts to one per interval of each kind.
 */
package com.sohu.vr.daxiang.video.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.liulishuo.filedownloader.FileDownloader;
import com.sohu.vr.daxiang.video.Util.CommonUtils;
import com.sohu.vr.daxiang.video.Util.DebugUtils;
import com.sohu.vr.daxiang.video.Util.StatisticsUtils;
import com.sohu.vr.daxiang.video.constant.Constants;
import com.sohu.vr.daxiang.video.handler.DaXiangPushManager;
import com.sohu.vr.daxiang.video.http.dns.MercureDnsSet;
import com.sohu.vr.daxiang.video.online_config.OnlineConfigManager;
import com.sohu.vr.daxiang.video.receiver.NetStateChangeReceiver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class MainApplication extends Application {

    /**
     * 引导遮罩显示的秒数，计时器每秒减一，减到0以下时隐藏
     */
    public static final int TIME_LENGTH = 3;

    /**
     * 同一类错误提示的最短间隔，避免多个请求同时失败时连续弹出
     */
    private static final long UNAVAILABLE_TOAST_INTERVAL = 3000;

    /**
     * Set from the launch with -Ddaxiang.server=http://host:port; all four domains then point at
     * that server.
     */
    private static final String SERVER_PROPERTY = "daxiang.server";

    /**
     * Set in onCreate and null before it, so toast, getPxFromDp and every helper that uses
     * getInstance must not run earlier.
     */
    private static MainApplication instance;

    /**
     * 本次运行中用户是否已同意使用移动网络观看，设置页和播放页会改写
     */
    public static boolean canWatchVideoWithMobileNetwork = false;

    /**
     * True while no activity of the app is started; it starts true, so a push that arrives before
     * any screen is shown counts as background.
     */
    public static boolean runInbackground = true;

    /**
     * The number of activities between onStart and onStop; it drives runInbackground and the
     * background event.
     */
    private static int startedActivityCount = 0;

    /**
     * Times of the last toast shown of each kind; both start at 0, so the first toast of each kind
     * always shows.
     */
    private static long lastNetworkUnavailableTime = 0;
    private static long lastServerUnavailableTime = 0;

    /**
     * Simple names of the created activities, oldest first; an activity is removed when it is
     * destroyed.
     */
    private static final List<String> activityNames = new ArrayList<>();

    /**
     * Listeners are only added in this code, never removed, so each stays referenced for the life
     * of the process.
     */
    private static final List<IAppStateChangeListener> appStateChangeListeners = new ArrayList<>();

    public interface IAppStateChangeListener {
        /**
         * 最后一个可见的Activity停止时调用
         */
        void toBackground();
    }

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before the setup steps below, so any of them that calls getInstance gets a
        // non-null instance.
        instance = this;

        // The domains are switched before anything reads them; http dns preloads them below.
        String server = System.getProperty(SERVER_PROPERTY);
        if (!TextUtils.isEmpty(server)) {
            Constants.API_DOMAIN = server;
            Constants.CDN_DOMAIN_PHOTO = server;
            Constants.CDN_DOMAIN_VIDEO = server;
            Constants.WEB_DOMAIN = server;
        }

        // Registered before any activity can start, so the first onActivityStarted is counted.
        registerActivityLifecycleCallbacks(new AppLifecycleCallbacks());

        // 图片磁盘缓存放在 daxiangvr/fresco/ 目录下
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(this)
                .setBaseDirectoryPath(new File(CommonUtils.DaxiangVrDir))
                .setBaseDirectoryName("fresco")
                .build();
        ImagePipelineConfig pipelineConfig = ImagePipelineConfig.newBuilder(this)
                .setMainDiskCacheConfig(diskCacheConfig)
                .build();
        // Fresco has to be initialised before any Drawee view is inflated, which is why it runs at
        // application start.
        Fresco.initialize(this, pipelineConfig);

        // xUtils: view injection and the file upload in HttpRequest
        x.Ext.init(this);

        FileDownloader.setup(this);

        DaXiangPushManager.initPush();
        StatisticsUtils.init();
        DebugUtils.init();
        MercureDnsSet.initHttpDns();
        CommonUtils.createTempDir();
        NetStateChangeReceiver.registerReceiver(this);
        OnlineConfigManager.getOnlineConfig();
        OnlineConfigManager.getVideoConfig();
    }

    public static void toast(int resId) {
        // Uses the application context, so code holding no activity can show a toast, and the
        // toast outlives the screen that asked for it.
        Toast.makeText(instance, resId, Toast.LENGTH_SHORT).show();
    }

    public static void toast(String msg) {
        Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the dimension resource in pixels.
     */
    public static int getPxFromDp(int dimenRes) {
        return instance.getResources().getDimensionPixelSize(dimenRes);
    }

    /**
     * Returns true when the no-network toast may be shown now, and counts it as shown; false
     * within the interval after the last one.
     */
    public static synchronized boolean showNetworkUnavailable() {
        long now = System.currentTimeMillis();
        // Failures at t, t+1000 and t+3500 ms give true, false, true, since a refused call does
        // not move the timestamp.
        if (now - lastNetworkUnavailableTime < UNAVAILABLE_TOAST_INTERVAL) {
            return false;
        }
        lastNetworkUnavailableTime = now;
        return true;
    }

    /**
     * Same as showNetworkUnavailable, for server errors.
     */
    public static synchronized boolean showServerUnavailable() {
        long now = System.currentTimeMillis();
        if (now - lastServerUnavailableTime < UNAVAILABLE_TOAST_INTERVAL) {
            return false;
        }
        lastServerUnavailableTime = now;
        return true;
    }

    /**
     * 1 is the most recently created activity still alive, 2 the one before it; an index with no
     * activity gives "".
     */
    public static String getActivityName(int index) {
        // With the names [A, B, C], index 1 gives position 2 and so C, index 3 gives A, and index
        // 4 gives position -1 and so "".
        int position = activityNames.size() - index;
        if (index <= 0 || position < 0) {
            return "";
        }
        return activityNames.get(position);
    }

    public static void addAppStateChangeListener(IAppStateChangeListener listener) {
        appStateChangeListeners.add(listener);
    }

    private static class AppLifecycleCallbacks implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Only simple names are kept, so two instances of the same class give two equal
            // entries.
            activityNames.add(activity.getClass().getSimpleName());
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedActivityCount++;
            runInbackground = false;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivityCount--;
            // Switching between two screens starts the new one before the old one stops, so the
            // count only reaches 0 when the whole app leaves the screen.
            if (startedActivityCount <= 0) {
                // Clamped at 0 so that a stop without a counted start can't push the count
                // negative and delay the next background event.
                startedActivityCount = 0;
                runInbackground = true;
                // A copy is looped over, so a listener that registers another listener from
                // toBackground does not break the loop.
                for (IAppStateChangeListener listener : new ArrayList<>(appStateChangeListeners)) {
                    listener.toBackground();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // The newest entry of that name goes, as the destroyed screen is usually the latest one.
            int position = activityNames.lastIndexOf(activity.getClass().getSimpleName());
            if (position >= 0) {
                activityNames.remove(position);
            }
        }
    }
}
