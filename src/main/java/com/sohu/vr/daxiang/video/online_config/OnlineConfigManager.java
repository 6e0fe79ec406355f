/*
 * Fetches the server's online configuration, keeps it as one JSON string through OnlineConfigSp,
 * and answers typed queries from that cached string. After a fetch the response replaces the cache
 * first, then the message count is handled, and the domain, Tinker patch and splash image steps
 * each reread the cache. Readers such as checkOutTime, getDefaultTab and getNewVersionInfo parse
 * the cache on every call and return a default when a key is absent or parsing fails. A separate
 * video-format config is stored key by key in the online_config preferences file.
 */
package com.sohu.vr.daxiang.video.online_config;

import android.content.SharedPreferences;
import android.net.Uri;

import com.facebook.cache.common.CacheKey;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.sohu.vr.daxiang.video.Util.CommonUtils;
import com.sohu.vr.daxiang.video.Util.DebugUtils;
import com.sohu.vr.daxiang.video.Util.ImageLoaderUtils;
import com.sohu.vr.daxiang.video.Util.NetStateUtils;
import com.sohu.vr.daxiang.video.Util.SettingUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.constant.Constants;
import com.sohu.vr.daxiang.video.handler.MessageManager;
import com.sohu.vr.daxiang.video.http.dns.MercureDnsSet;
import com.sohu.vr.daxiang.video.info.base.Banner;
import com.sohu.vr.daxiang.video.online_config.version.VersionInfo;
import com.sohu.vr.daxiang.video.retrofit.RetrofitManager;
import com.sohu.vr.daxiang.video.retrofit.results.BaseResult;
import com.sohu.vr.daxiang.video.retrofit.subscriber.BaseSubscriber;
import com.sohu.vr.daxiang.video.retrofit.subscriber.SubscriberAdapter;
import com.sohu.vr.daxiang.video.sp.OnlineConfigSp;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import rx.schedulers.Schedulers;

public class OnlineConfigManager {

    /** 是否已经下载过补丁 */
    private static boolean patchDownloaded = false;

    /**
     * 通过网络请求获取配置，存入shared preference
     */
    public static void getOnlineConfig() {
        // The request argument is the timestamp of the currently cached config, or 0 when none is
        // cached. Both the subscription and the callbacks run on the io scheduler, so every step
        // below runs off the main thread.
        RetrofitManager.INSTANCE.getHttpApi().getSysOnlineConfig(getLatestUpdateTime())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<BaseResult<String>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DebugUtils.logFormat("onError " + e);
                    }

                    @Override
                    public void onNext(BaseResult<String> stringBaseResult) {
                        try {
                            DebugUtils.logFormat("onNext " + stringBaseResult);
                            JSONObject dataObject = new JSONObject(stringBaseResult.getData());
                            // This must come first, because the later domain, patch and splash
                            // steps read the config back from the cache, not from dataObject. If
                            // the order changed, they would act on the previous response.
                            mergeOnlineConfigCache(dataObject);
                            handleMessageCount();

                            updateOnlingeDomain();
                            checkTinkerPatch();
                            cacheSplashPicture();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private static void cacheSplashPicture() {

        // Only the first startPage entry is considered. When checkPictureContent returns null
        // (list absent, empty or unparsable), nothing is downloaded.
        Banner banner = checkPictureContent();
        if (banner != null) {
            CacheKey key = ImageLoaderUtils.getCacheKey(Uri.parse(banner.getThumbnailUrl()));
            File file = ImageLoaderUtils.getCachedImageOnDisk(key);
            // Downloads only when the image for that URL is not already on disk, so repeated
            // config fetches do not fetch it again.
            if (file == null || !file.exists()) {
                ImageLoaderUtils.cacheImageToDiskCache(banner.getThumbnailUrl());
            }
        }

    }

    private static void handleMessageCount() {
        MessageManager manager = new MessageManager();
        manager.handleMessageCount();
    }

    /**
     * Copies each domain from the cached config into the static Constants fields and collects only
     * the values that differ from the current ones. For example, if imageCdn equals
     * CDN_DOMAIN_PHOTO but apiDomain is new, only apiDomain is passed to preLoadDomains. If
     * nothing changed, no preload call is made.
     */
    private static void updateOnlingeDomain() {

        String time = readOnlineConfigCache();

        List<String> domains = new ArrayList<>();

        if (!time.equals("")) {
            try {
                JSONObject dataObject = new JSONObject(time);

                if (!dataObject.isNull("imageCdn")) {
                    String value = dataObject.getString("imageCdn");
                    if (!value.equals(Constants.CDN_DOMAIN_PHOTO)) {
                        Constants.CDN_DOMAIN_PHOTO = value;
                        domains.add(value);
                    }
                }

                if (!dataObject.isNull("videoCdn")) {
                    String value = dataObject.getString("videoCdn");
                    if (!value.equals(Constants.CDN_DOMAIN_VIDEO)) {
                        Constants.CDN_DOMAIN_VIDEO = value;
                        domains.add(value);
                    }
                }

                if (!dataObject.isNull("webDomain")) {
                    String value = dataObject.getString("webDomain");
                    if (!value.equals(Constants.WEB_DOMAIN)) {
                        Constants.WEB_DOMAIN = value;
                        domains.add(value);
                    }
                }
                if (!dataObject.isNull("apiDomain")) {
                    String value = dataObject.getString("apiDomain");
                    if (!value.equals(Constants.API_DOMAIN)) {
                        Constants.API_DOMAIN = value;
                        domains.add(value);
                    }
                }
                if (domains.size() > 0) {
                    MercureDnsSet.preLoadDomains(domains.toArray(new String[domains.size()]));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Splash countdown returned when the cache has no countdown key or cannot be parsed.
     */
    private static int DEFAULT_TIME = 3;
    public static int checkOutTime() {

        // No empty check is made here: an empty cache string makes the JSONObject constructor
        // throw, and the catch falls through to DEFAULT_TIME.
        try {
            String vrMessage = readOnlineConfigCache();
            JSONObject dataObject = new JSONObject(vrMessage);
            if (!dataObject.isNull("countdown")) {
                return dataObject.getInt("countdown");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return DEFAULT_TIME;
    }

    /**
     * Returns the first Banner parsed from startPage. It returns null when the key is missing, the
     * list is empty, or the cache is not valid JSON.
     */
    public static Banner checkPictureContent() {

        try {
            String vrMessage = readOnlineConfigCache();
            JSONObject dataObject = new JSONObject(vrMessage);
            if (!dataObject.isNull("startPage")) {
                JSONArray bannerJsonData = dataObject.getJSONArray("startPage");
                Gson g = new Gson();
                // The anonymous TypeToken subclass keeps the ArrayList<Banner> element type, which
                // a plain class literal would lose to erasure.
                Type listType = new TypeToken<ArrayList<Banner>>() {
                }.getType();
                List<Banner> mdata = g.fromJson(bannerJsonData.toString(), listType);

                if (mdata == null || mdata.size() == 0) {
                    return null;
                }
                return mdata.get(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void checkTinkerPatch() {
        // patchDownloaded is set only once a patch entry is found. A fetch without Wi-Fi, or
        // without a patch, therefore leaves later fetches in the same process free to try again.
        if (!patchDownloaded && NetStateUtils.hasWifiConnection() && !invalidChannel()) {
            String time = readOnlineConfigCache();

            if (!time.equals("")) {
                try {
                    JSONObject dataObject = new JSONObject(time);
                    if (!dataObject.isNull("patch")) {
                        patchDownloaded = true; //不管下载成功还是失败，只要触发一次就可以了

                        final JSONObject patch = dataObject.getJSONObject("patch");
                        final String version = patch.getString("version");
                        // Skips a version already recorded as installed, and any version string
                        // that would resolve outside the temp dir, such as "../x".
                        if (!version.equals(SettingUtils.getPatchVersion())
                                && isInsideDir(CommonUtils.DaxiangVrTempDir, version)) {

                            FileDownloadListener listener = new FileDownloadListener() {
                                @Override
                                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                }

                                @Override
                                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                }

                                @Override
                                protected void completed(BaseDownloadTask task) {
                                    // The version is recorded only on completion, so a failed
                                    // download is not remembered. Because patchDownloaded is
                                    // static and already true, that version is retried only in a
                                    // new process.
                                    SettingUtils.setPatchVersion(version);

                                    TinkerInstaller.onReceiveUpgradePatch(MainApplication.getInstance(), task.getPath());
                                }

                                @Override
                                protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                }

                                @Override
                                protected void error(BaseDownloadTask task, Throwable e) {
                                }

                                @Override
                                protected void warn(BaseDownloadTask task) {
                                }
                            };

                            // The download path is tempDir/version. The false argument treats this
                            // path as the target file rather than a directory, and task.getPath()
                            // later hands that same file to Tinker.
                            BaseDownloadTask task = FileDownloader.getImpl().create(patch.getString("url"))
                                    .setPath(CommonUtils.DaxiangVrTempDir + "/" + version, false)
                                    .setListener(listener);
                            task.start();

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Always returns false, so the channel condition never blocks the patch check.
     */
    private static boolean invalidChannel() {
        return false;
    }

    /**
     * Compares canonical paths so that "..", "." and symbolic links in name are resolved before
     * the prefix test. For example, base /tmp/vr with name "1.2" gives /tmp/vr/1.2, which is
     * inside, while name "../etc" gives /tmp/etc, which is outside. The appended separator stops
     * /tmp/vr2 from matching /tmp/vr.
     */
    private static boolean isInsideDir(String baseDir, String name) {
        try {
            String basePath = new File(baseDir + "/").getCanonicalFile().getPath();
            if (!basePath.endsWith(File.separator)) {
                basePath += File.separator;
            }
            String targetPath = new File(baseDir + "/" + name).getCanonicalFile().getPath();
            return targetPath.startsWith(basePath);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 用新接口的数据覆盖缓存数据
     */
    private static void mergeOnlineConfigCache (JSONObject dataObject) {

        // The whole cached string is replaced by the new response, so keys missing from it do not
        // carry over from the old config.
        saveOnlineConfigCache(dataObject.toString());
    }

    /**
     * 获取当前缓存最新的时间值
     */
    private static long getLatestUpdateTime() {
        // Returns 0 when the cache is empty, or when the timestamp key is missing, since getLong
        // then throws a JSONException that the catch swallows.
        String time = readOnlineConfigCache();

        if (!time.equals("")) {
            JSONTokener jsonParser = new JSONTokener(time);
            try {
                JSONObject result = (JSONObject) jsonParser.nextValue();
                return result.getLong("timestamp");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * 获取首页默认tab
     */
    public static String getDefaultTab() {
        // Returns "" when the cache is empty, lacks bookMark, or cannot be parsed.
        String time = readOnlineConfigCache();

        if (!time.equals("")) {
            try {
                JSONObject data = new JSONObject(time);

                if (!data.isNull("bookMark")) {
                    return data.getString("bookMark");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    /**
     * 获取新版本信息
     */
    public static VersionInfo getNewVersionInfo() {

        // Reads update.android and maps it to VersionInfo with Gson. Returns null if either level
        // is missing or the cache cannot be parsed.
        String time = readOnlineConfigCache();

        if (!time.equals("")) {
            JSONTokener jsonParser = new JSONTokener(time);
            try {
                JSONObject result = (JSONObject) jsonParser.nextValue();
                if (!result.isNull("update")) {
                    JSONObject update = result.getJSONObject("update");
                    if (!update.isNull("android")) {
                        JSONObject info = update.getJSONObject("android");

                        Gson gson = new Gson();
                        return gson.fromJson(info.toString(), VersionInfo.class);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Each call creates a new OnlineConfigSp, and the whole config is persisted as a single JSON
     * string.
     */
    private static void saveOnlineConfigCache(String time) {
        OnlineConfigSp onlineConfigSp = new OnlineConfigSp();
        onlineConfigSp.setOnlineConfig(time);
    }

    private static String readOnlineConfigCache() {
        OnlineConfigSp onlineConfigSp = new OnlineConfigSp();
        return onlineConfigSp.getOnlineConfig();

    }

    /**
     * 获取设备类型对应的视频播放格式，存入shared preference
     */
    public static void getVideoConfig() {
        // Unlike getOnlineConfig, no timestamp is sent, and the response goes into the
        // online_config preferences per key instead of into OnlineConfigSp.
        RetrofitManager.INSTANCE.getHttpApi().getSysVideoConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new SubscriberAdapter<BaseResult<String>>() {
                    @Override
                    public void onNext(BaseResult<String> baseResult) {
                        try {
                            JSONObject dataObject = new JSONObject(baseResult.getData());
                            saveVideoConfigCache(dataObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    private static void saveVideoConfigCache(JSONObject dataObject) {
        // All six keys are changed in one editor, and commit writes them synchronously on the io
        // thread that delivered the response.
        SharedPreferences sharedPreferences = MainApplication.getInstance().getSharedPreferences("online_config",
                MainApplication.getInstance().MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        updateVideoConfigByKey(editor, dataObject, "vrGlass");
        updateVideoConfigByKey(editor, dataObject, "vrNoGlass");
        updateVideoConfigByKey(editor, dataObject, "3dGlass");
        updateVideoConfigByKey(editor, dataObject, "2dGlass");
        updateVideoConfigByKey(editor, dataObject, "2dNoGlass");
        updateVideoConfigByKey(editor, dataObject, "vr3dGlass");
        editor.commit();
    }

    private static void updateVideoConfigByKey(SharedPreferences.Editor editor,
                                               JSONObject dataObject, String key) {

        // A key that is missing or JSON null is removed, so a value from an earlier response does
        // not survive once the server stops sending it.
        if (!dataObject.isNull(key)) {
            try {
                editor.putString(key, dataObject.getString(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            editor.remove(key);
        }
    }

    /**
     * Returns "" for a key that was never stored, or that updateVideoConfigByKey removed.
     */
    public static String readVideoConfigCache(String key) {
        SharedPreferences sharedPreferences = MainApplication.getInstance().getSharedPreferences("online_config",
                MainApplication.getInstance().MODE_PRIVATE);

        return sharedPreferences.getString(key, "");
    }

}
