/*
 * FileDownloader listener for a thumbnail task. When the picture completes, it starts the video
 * task that DownloadManager stored in callbackMap for the same entry. A failure only logs, so that
 * video task stays unstarted until startDownload runs again. Both setters must be called before
 * the task starts, because completed and error use the fields.
 */
package com.sohu.vr.daxiang.video.download;

import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.sohu.vr.daxiang.video.db.model.DownloadInfo;

class DownloadPictureListener extends FileDownloadListener {
    public DownloadInfo downloadInfo;
    private DownloadManager downloadManager;

    public void attachDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public void setDownloadManager(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    private DownloadInfo getDownloadInfo() {
        return downloadInfo != null ? downloadInfo : null;
    }

    @Override
    protected void blockComplete(BaseDownloadTask task) {
    }


    @Override
    protected void started(BaseDownloadTask task) {
        super.started(task);
    }

    /**
     * Fetches the video task by the entry's id, so the task started is the latest one
     * startDownload stored.
     */
    @Override
    protected void completed(BaseDownloadTask task) {
        //在这里只关注图片项，当图片下载完成，启动下载视频任务
        downloadManager.downloadVideo(downloadInfo, downloadManager.getBaseDownloadTask(downloadInfo));
    }

    /**
     * @param task
     * @param e
     * 图片下载失败时只记录日志
     */
    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        Log.e("error", downloadInfo.getLabel() + "downloadVideo: onError");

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

    @Override
    protected void warn(BaseDownloadTask task) {

    }
}
