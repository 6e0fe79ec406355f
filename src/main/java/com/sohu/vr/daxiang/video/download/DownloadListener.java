/*
 * Receives FileDownloader callbacks for one task and mirrors them into the attached DownloadInfo.
 * Each handled callback sets a DownloadState, saves the record through the injected
 * DownloadManager, and posts a BroadCastEvent on the default EventBus. pending, progress, paused,
 * started and error skip that work when no info is attached; once info is attached, a manager must
 * already be set. The recordId map on the DownloadManager singleton gains the id in started and
 * loses it in completed or error. The int-sized overloads are left empty, and the long-sized ones
 * do the work.
 */
package com.sohu.vr.daxiang.video.download;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.exception.FileDownloadHttpException;
import com.liulishuo.filedownloader.exception.FileDownloadOutOfSpaceException;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.DebugUtils;
import com.sohu.vr.daxiang.video.Util.Utils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.db.model.DownloadInfo;
import com.sohu.vr.daxiang.video.download.fragment.BroadCastEvent;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class DownloadListener extends FileDownloadLargeFileListener {
    /**
     * Public, and also set by attachDownloadInfo. Callbacks read it when they fire, so replacing
     * it redirects later events.
     */
    public DownloadInfo downloadInfo;
    /**
     * Saving goes through this injected manager, while recordId is reached through
     * DownloadManager.getInstance().
     */
    private DownloadManager downloadManager;

    public void attachDownloadInfo(DownloadInfo info){
        this.downloadInfo = info;
    }

    public void setDownloadManager(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    private DownloadInfo getDownloadInfo(){
        return downloadInfo != null ? downloadInfo : null;
    }

    @Override
    protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
        DebugUtils.logFormat("Download pending >> file:%s", task.getFilename());
        // pending and started both mark the download WAITING; only progress switches it to
        // STARTED.
        if(downloadInfo != null){
            downloadInfo.setState(DownloadState.WAITING);
            downloadManager.updateDownloadInfo(downloadInfo);
            BroadCastEvent mBroadCastEvent = new BroadCastEvent("3");
            mBroadCastEvent.setDownloadInfo(downloadInfo);
            EventBus.getDefault().post(mBroadCastEvent);
        }
    }

    @Override
    protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
        if(downloadInfo != null){
            downloadInfo.setState(DownloadState.STARTED);
            // setCurrent recomputes speed from the previous callback's byte count and time, so the
            // posted speed reflects the gap between progress calls.
            downloadInfo.setCurrent(soFarBytes);
            downloadInfo.setFileLength(totalBytes);
            // Saves and posts event "3" on every progress tick, so listeners see the live byte
            // count and speed.
            downloadManager.updateDownloadInfo(downloadInfo);
            BroadCastEvent mBroadCastEvent = new BroadCastEvent("3");
            mBroadCastEvent.setDownloadInfo(downloadInfo);
            EventBus.getDefault().post(mBroadCastEvent);
        }
    }

    @Override
    protected void blockComplete(BaseDownloadTask task) {
    }

    @Override
    protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
        DebugUtils.logFormat("Download paused >> file:%s", task.getFilename());
        if(downloadInfo != null){
            downloadInfo.setState(DownloadState.STOPPED);
            downloadManager.updateDownloadInfo(downloadInfo);
            // Pausing posts event "4" instead of the "3" used by the other state changes.
            EventBus.getDefault().post(new BroadCastEvent("4").setDownloadInfo(downloadInfo));
        }
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void started(BaseDownloadTask task) {
        super.started(task);
        DebugUtils.logFormat("Download started >> file:%s",task.getFilename());
        if(downloadInfo != null){
            // Puts the id into the shared recordId map only if it is absent. The stored value is
            // the id itself.
            if (DownloadManager.getInstance().recordId.get(downloadInfo.getId()) == null){
                DownloadManager.getInstance().recordId.put(downloadInfo.getId(),downloadInfo.getId());
            }
            downloadInfo.setState(DownloadState.WAITING);
            downloadManager.updateDownloadInfo(downloadInfo);
            BroadCastEvent mBroadCastEvent = new BroadCastEvent("3");
            mBroadCastEvent.setDownloadInfo(downloadInfo);
            EventBus.getDefault().post(mBroadCastEvent);
        }
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        DebugUtils.logFormat("Download >> title: %s, file:%s, id:%s, " , downloadInfo.getLabel(), task.getFilename(), task.getId());
        if(downloadInfo != null){
            // When the saved file exists, its real size replaces the reported length and its path
            // is passed to Utils.scanMediaFile.
            File videoFile = new File(downloadInfo.getFileSavePath());
            if(videoFile != null && videoFile.exists()){
                downloadInfo.setFileLength(videoFile.length());
                Utils.scanMediaFile(downloadInfo.getFileSavePath());
            }
            downloadInfo.setState(DownloadState.FINISHED);
            downloadManager.updateDownloadInfo(downloadInfo);
        }
        // Event "2" is posted first, then event "3", and both carry the same info.
        BroadCastEvent mBroadCastEvent = new BroadCastEvent("3");
        mBroadCastEvent.setDownloadInfo(downloadInfo);
        EventBus.getDefault().post(new BroadCastEvent("2").setDownloadInfo(downloadInfo));
        EventBus.getDefault().post(mBroadCastEvent);
        // Removing the id after completion lets a later started callback register it again.
        DownloadManager.getInstance().recordId.remove(downloadInfo.getId());
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        DebugUtils.logFormat("Download error >> file:%s, cause:%s", task.getFilename(), e.getCause());

        // A toast is shown only for the two exception types tested here. Any other error only
        // updates the state and posts events.
        if (e instanceof FileDownloadOutOfSpaceException){
            MainApplication.toast(R.string.out_of_space);
        }else if (e instanceof FileDownloadHttpException){
            MainApplication.toast(R.string.out_of_space);
        }
        if(downloadInfo != null){
            downloadInfo.setState(DownloadState.ERROR);
            downloadManager.updateDownloadInfo(downloadInfo);
            BroadCastEvent mBroadCastEvent = new BroadCastEvent("3");
            mBroadCastEvent.setDownloadInfo(downloadInfo);
            EventBus.getDefault().post(mBroadCastEvent);
            // The id leaves recordId before event "5" is posted, so handlers of "5" no longer find
            // it in the map.
            DownloadManager.getInstance().recordId.remove(downloadInfo.getId());
            EventBus.getDefault().post(new BroadCastEvent("5").setDownloadInfo(downloadInfo));
        }
    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void warn(BaseDownloadTask task) {

    }
}
