/*
 * Tracks the app's video downloads in two in-memory lists, one for unfinished and one for finished
 * entries, filled from the greenDAO download table when the singleton is built. startDownload
 * persists a new entry, builds a FileDownloader task and stores it in callbackMap under the video
 * id. If the thumbnail file is missing, it downloads the picture first, and
 * DownloadPictureListener then starts the stored video task. updateDownloadInfo moves an entry to
 * the finished list and queues the row update. EventBus network messages switch the wifi
 * requirement on every registered task.
 */
package com.sohu.vr.daxiang.video.download;

import android.content.Intent;
import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.sohu.vr.daxiang.video.Util.FileUtils;
import com.sohu.vr.daxiang.video.Util.SettingUtils;
import com.sohu.vr.daxiang.video.Util.StatisticsUtils;
import com.sohu.vr.daxiang.video.Util.StringUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.db.GreenDaoUtils;
import com.sohu.vr.daxiang.video.db.model.DownloadInfo;
import com.sohu.vr.daxiang.video.info.VideoInfo;
import com.sohu.vr.daxiang.video.info.base.Video;
import com.sohu.vr.daxiang.video.retrofit.subscriber.SubscriberAdapter;
import com.sohu.vr.daxiang.video.service.MyDownloadService;
import com.sohu.vr.daxiang.video.sp.DownloadSp;

import gen.db.DownloadInfoDao;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class DownloadManager {


    /**
     * 同时下载最大数量。
     */
    private static final int MAX_DOWNLOAD_THREAD = 1;

    /**
     * Unfinished entries, from waiting through stopped. An entry moves to finishedInfoList only in
     * updateDownloadInfo. Both lists are filled asynchronously by initDb, so they can still be
     * empty just after construction. The getters return these live lists.
     */
    private final List<DownloadInfo> downloadInfoList = new ArrayList<>();
    private final List<DownloadInfo> finishedInfoList = new ArrayList<>();


    /**
     * Each id that startDownload has handled, mapped to itself; it is written only there.
     */
    public ConcurrentHashMap<String, String> recordId = new ConcurrentHashMap<>(100);

    /**
     * 保存下载任务的map，以视频id为键
     */
    final ConcurrentHashMap<String, BaseDownloadTask> callbackMap = new ConcurrentHashMap<>(100);

    /**
     * 文件路径工具类
     */
    private FileUtils fileUtils = FileUtils.INSTANCE;

    /**
     * 获取数据库的管理类
     */
    private DownloadInfoDao mDownloadInfoDao;

    private DownloadSp downloadSp = new DownloadSp();

    /**
     * Loading starts before registration, so network events can arrive while the lists are still
     * being filled.
     */
    private DownloadManager() {
        initDb();
        EventBus.getDefault().register(this);
    }

    private void initDb() {
        mDownloadInfoDao = GreenDaoUtils.getDaoSession().getDownloadInfoDao();
        // The query runs through greenDAO's rx() wrapper. onNext splits the rows into the two
        // lists, and a null result leaves both lists empty.
        mDownloadInfoDao.queryBuilder().rx().list().subscribe(new SubscriberAdapter<List<DownloadInfo>>() {

            @Override
            public void onNext(List<DownloadInfo> downloadInfos) {
                if (downloadInfos != null) {
                    for (DownloadInfo info : downloadInfos) {
                        // Any restored state whose value is below FINISHED becomes STOPPED. No
                        // task exists for a restored entry until startDownload creates one.
                        if (info.getState().value() < DownloadState.FINISHED.value()) {
                            info.setState(DownloadState.STOPPED);
                        }
                        if (info.getState() == DownloadState.FINISHED) {
                            finishedInfoList.add(info);
                        } else {
                            downloadInfoList.add(info);
                        }
                    }
                }
            }
        });
    }

    /**
     * volatile lets the unsynchronized first check in getInstance see only a fully constructed
     * instance.
     */
    private volatile static DownloadManager instance;

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 更新下载对象
     *
     * @param downloadInfo
     */
    public void updateDownloadInfo(DownloadInfo downloadInfo) {
        // Only the change to FINISHED moves the entry between lists, and remove relies on
        // DownloadInfo equality. Every call queues the row update asynchronously, with no error
        // handling on subscribe.
        if (downloadInfo.getState() == DownloadState.FINISHED) {
            synchronized (this) {
                downloadInfoList.remove(downloadInfo);
                finishedInfoList.add(downloadInfo);
            }

        }
        // Rx异步线程进行数据库操作
        mDownloadInfoDao.rx().update(downloadInfo).subscribe();
    }

    public List<DownloadInfo> getFinishedInfoList() {
        return finishedInfoList;
    }

    public int getDownloadListCount() {
        return this.downloadInfoList.size();
    }


    /**
     * Indexes downloadInfoList directly and throws IndexOutOfBoundsException outside 0 to
     * getDownloadListCount()-1.
     */
    public DownloadInfo getDownloadInfo(int i) {
        return this.downloadInfoList.get(i);
    }

    public BaseDownloadTask getBaseDownloadTask(DownloadInfo downloadInfo) {
        // Returns null for entries that have not gone through startDownload in this process, such
        // as rows restored by initDb.
        return this.callbackMap.get(downloadInfo.getId());
    }

    public List<DownloadInfo> getDownloadInfoList() {
        return downloadInfoList;
    }

    /**
     * 获取下载视频存放的VR目录
     *
     * @return
     */
    private String getVRDirectory() {
        // For example, a FileUtils directory of /x/files gives /x/files/daxiangvr.
        return fileUtils.getFileDirStr() + "/daxiangvr";
    }

    /**
     * 检测文件是否存在
     *
     * @param Name
     * @return boolean
     */
    private boolean checkFile(String Name) {
        File file = new File(Name);
        return file.exists();
    }

    /**
     * 检测路径是否位于指定目录之内
     *
     * @param base
     * @param path
     * @return boolean
     */
    private boolean isInsideDirectory(String base, String path) {
        try {
            String basePath = new File(base).getCanonicalPath();
            String targetPath = new File(path).getCanonicalPath();
            // Canonical paths resolve ".." and symlinks before the prefix test. The added
            // separator rejects the base directory itself and siblings such as daxiangvr2. For
            // example, base/../other/a.mp4 resolves outside the base and fails. An IOException
            // also counts as outside.
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 通过下载Url获取文件名称
     *
     * @param url
     * @return
     */
    private String getName(String url) {
        if (url.startsWith("http://")) {
            url = url.replaceFirst("http://", "");
        }
        int position = url.indexOf("/");
        String name = url.substring(position + 1);
        return name;
    }

    /*
     * 获取下载任务的各个参数，创建DownloadInfo对象，包裹成Callback交给下载管理器
     */
    public synchronized DownloadState startDownload(Video video, boolean autoResume, boolean autoRename) {
        DownloadState downloadState;
        String url = video.getDownloadUrl();
        String label = video.getVideoTitle();

        // The title and URL segments go into the path unchanged and may contain "..", which the
        // check below rejects.
        String videoPath = getVRDirectory() + "/" + label + "/" + getName(url);
        String thumbnailPath = getVRDirectory() + "/" + label + "/" + getName(video.getVideoThumbnailUrl());
        // A path that escapes the VR directory returns STOPPED before any database row or task is
        // created.
        if (!isInsideDirectory(getVRDirectory(), videoPath) || !isInsideDirectory(getVRDirectory(), thumbnailPath)) {
            Log.e("loading", "invalid download path for id:" + video.getId());
            return DownloadState.STOPPED;
        }
        // get file save path
        String fileSavePath = new File(videoPath).getAbsolutePath();
        // check database
        org.greenrobot.greendao.query.QueryBuilder<DownloadInfo> qb = mDownloadInfoDao.queryBuilder();// 得到查询构造器
        // The row must match both the video id and the save path. greenDAO's unique() throws if
        // more than one row matches.
        DownloadInfo downloadInfo = qb.where(qb.and(DownloadInfoDao.Properties.Id.eq(video.getId()), DownloadInfoDao.Properties.FileSavePath.eq(fileSavePath))).unique();
        // A reused row keeps its stored flags; the autoResume and autoRename arguments apply only
        // to newly created rows.
        if (downloadInfo != null) {
            downloadState = startDownload(downloadInfo);
        } else {
            // create download info when no repeat in database
            downloadInfo = new DownloadInfo();

            downloadInfo.setId(video.getId());
            downloadInfo.setThumbInternetPath(video.getVideoThumbnailUrl());
            downloadInfo.setUrl(url);
            downloadInfo.setVRFormat(video.getvRFormat());
            downloadInfo.setAutoRename(autoRename);
            downloadInfo.setAutoResume(autoResume);
            downloadInfo.setLabel(label);
            downloadInfo.setSummary(video.getSummary());//setup 'summary' of this video info
            downloadInfo.setDescription(video.getVideoDescribe()); //setup 'description' of this video info
            downloadInfo.setFileSavePath(fileSavePath);
            downloadInfo.setThumbnail(video.getVideoThumbnailUrl());
            downloadInfo.setThumbnailFilePath(thumbnailPath);
            downloadInfo.setStartTime(System.currentTimeMillis());
            // The insert runs synchronously on the caller's thread, so the row exists before the
            // task starts. Other writes in this class go through rx().
            mDownloadInfoDao.insertOrReplace(downloadInfo);
            downloadState = startDownload(downloadInfo);
        }
        return downloadState;
    }

    /**
     * 开始下载
     *
     * @param downloadInfo
     */
    public DownloadState startDownload(DownloadInfo downloadInfo) {
        synchronized (this) {
            // A finished entry returns at once, with no task, service start or list change.
            if (downloadInfo.getState() == DownloadState.FINISHED) {
                return DownloadState.FINISHED;
            }
            downloadSp.removeNotRestoreVideoId(downloadInfo.getId());
            recordId.put(downloadInfo.getId(), downloadInfo.getId());
            // currentDownloadInfo holds the most recently started entry; stopDownload and the
            // remove methods set it back to null.
            currentDownloadInfo = downloadInfo;
            // The service is started on every call; Android sends repeated startService calls to
            // the same running service.
            MainApplication.getInstance().startService(new Intent(MainApplication.getInstance(), MyDownloadService.class));

            synchronized (this) {
                // The contains check keeps restarted entries from being listed twice, so
                // startAllDownload's loop over this list does not grow it.
                if (!downloadInfoList.contains(downloadInfo)) {
                    downloadInfoList.add(downloadInfo);
                }
            }

            DownloadListener downloadListener = new DownloadListener();
            downloadListener.setDownloadManager(this);
            downloadListener.attachDownloadInfo(downloadInfo);

            // With unlimited progress callbacks and a 500 ms minimum interval, progress arrives at
            // most about twice a second. The task retries up to 5 times and requires wifi unless
            // the mobile-network setting is on. The false passed to setPath marks the path as a
            // file rather than a directory.
            BaseDownloadTask task = FileDownloader.getImpl().create(downloadInfo.getUrl())
                    .setPath(downloadInfo.getFileSavePath(), false)
                    .setCallbackProgressTimes(Integer.MAX_VALUE)
                    .setMinIntervalUpdateSpeed(500)
                    .setCallbackProgressMinInterval(500)
                    .setTag(downloadInfo)
                    .setAutoRetryTimes(5)
                    .setWifiRequired(!SettingUtils.getContinueOnMobileNet())
                    .setListener(downloadListener);
            Log.e("loading","put call back, id is:"+downloadInfo.getId());
            // A later call for the same id replaces the stored task. stopDownload, setWifiRequired
            // and DownloadPictureListener then act on the newest task.
            callbackMap.put(downloadInfo.getId(), task);
            // When the thumbnail file is missing, the video task is only stored here;
            // DownloadPictureListener starts it once the picture completes.
            if (!checkFile(downloadInfo.getThumbnailFilePath())) {
                downloadPic(downloadInfo);
            } else {
                downloadVideo(downloadInfo, task);
            }

            StatisticsUtils.onEvent("download_video","",downloadInfo.getId());

            // The result is WAITING whether the video task started now or is waiting on the
            // thumbnail.
            return DownloadState.WAITING;
        }
    }
    public void downloadVideo(DownloadInfo downloadInfo, BaseDownloadTask task) {

        Log.e("loading", downloadInfo.getLabel() + "downloadVideo");
        task.start();
    }

    private void downloadPic(DownloadInfo downloadInfo) {
        Log.e("loading", downloadInfo.getLabel() + "downloadPic");
        DownloadPictureListener downloadPictureListener = new DownloadPictureListener();
        downloadPictureListener.setDownloadManager(this);
        downloadPictureListener.attachDownloadInfo(downloadInfo);

        // The thumbnail URL goes through StringUtils.formatUrl. Unlike the video task, this task
        // sets no retries and no wifi requirement.
        BaseDownloadTask task = FileDownloader.getImpl().create(StringUtils.formatUrl(downloadInfo.getThumbnail()))
                .setPath(downloadInfo.getThumbnailFilePath(), false)
                .setTag(downloadInfo)
                .setListener(downloadPictureListener);
        task.start();
    }

    /**
     * 开始所有下载
     */
    public void startAllDownload() {
        // startDownload skips finished entries and re-adds none, so the live list is not changed
        // while the loop runs.
        for (DownloadInfo downloadInfo : downloadInfoList) {
            getInstance().startDownload(downloadInfo);
        }
    }

    /**
     * 停止所有下载
     */
    public void stopAllDownload() {
        for (DownloadInfo downloadInfo : downloadInfoList) {
            getInstance().stopDownload(downloadInfo);
        }
    }

    /**
     * 停止下载
     *
     * @param downloadInfo
     */
    public void stopDownload(DownloadInfo downloadInfo) {
        // pause keeps the task in callbackMap, and the entry and its row remain.
        BaseDownloadTask task = callbackMap.get(downloadInfo.getId());
        currentDownloadInfo=null;
        if (task != null) {
            task.pause();
        }
    }

    /**
     * 删除下载
     *
     * @param position
     */
    public void removeDownload(int position) {
        // The task is paused before the entry leaves the list, and the row is deleted
        // asynchronously. The shown code does not delete the downloaded file.
        DownloadInfo downloadInfo = downloadInfoList.get(position);
        stopDownload(downloadInfo);
        downloadInfoList.remove(position);
        //该部分异步执行数据库操作
        mDownloadInfoDao.rx().delete(downloadInfo).subscribe();

    }

    /**
     * Same as the index version, except the row delete is queued before the task is paused.
     */
    public void removeDownload(DownloadInfo downloadInfo) {
        mDownloadInfoDao.rx().delete(downloadInfo).subscribe();
        currentDownloadInfo = null;
            stopDownload(downloadInfo);
            downloadInfoList.remove(downloadInfo);

    }

    /**
     * Finished entries have no task to pause, so only the list entry and the row are removed.
     */
    public void removeFinishedVideo(DownloadInfo downloadInfo) {
        mDownloadInfoDao.rx().delete(downloadInfo).subscribe();
        currentDownloadInfo = null;
        finishedInfoList.remove(downloadInfo);
    }

    /**
     * Clears the selection flag on every finished entry.
     */
    public void resetFinishedListCheckState() {
        for (DownloadInfo downloadInfo : finishedInfoList) {
            downloadInfo.setChosed(false);
        }
    }

    public void resetDownloadingListCheckState() {
        for (DownloadInfo downloadInfo : downloadInfoList) {
            downloadInfo.setChosed(false);
        }
    }

    /**
     * 已完成列表个数
     */
    public int getFinishedInfoListCount() {
        return finishedInfoList.size();
    }

    /**
     * 获取已完成列表中的某一项
     */
    public DownloadInfo getFinishedInfo(int i) {
        return finishedInfoList.get(i);
    }

    /**
     * Applies to every task in callbackMap, paused ones included.
     */
    public void setWifiRequired(boolean flag) {
        for (Map.Entry<String, BaseDownloadTask> entry : callbackMap.entrySet()) {
            BaseDownloadTask val = entry.getValue();
            val.setWifiRequired(flag);
        }
    }

    /**
     * POSTING delivers on the poster's thread. "WIFI" lifts the wifi requirement and "MOBILE"
     * restores it. When the mobile-network setting is on, neither message changes any task, and
     * other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onNetChangedEventBus(String messageName) {
        switch (messageName) {
            case "WIFI":
                if (!SettingUtils.getContinueOnMobileNet()) {
                    setWifiRequired(false);
                }
                break;
            case "MOBILE":
                if (!SettingUtils.getContinueOnMobileNet()) {
                    setWifiRequired(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Package-private so other classes in this package can read it.
     */
    DownloadInfo currentDownloadInfo;

    /**
     * 获取用于播放视频的对象
     */
    public VideoInfo getVideoInfo(DownloadInfo info) {
        VideoInfo videoInfo = new VideoInfo();
        Video video = new Video();
        // Local paths replace URLs here. isLocal 2 marks a downloaded video; LocalVideoProvider
        // sets 1 for media-store videos.
        video.setIsLocal(2);
        video.setVideoThumbnailUrl(info.getThumbnailFilePath());
        video.setvRFormat(info.getVRFormat());
        video.setVideoTitle(info.getLabel());
        video.setSummary(info.getSummary());
        video.setVideoDescribe(info.getDescription());
        video.setVideoUrl(info.getFileSavePath());
        videoInfo.setVideo(video);
        return videoInfo;
    }

}
