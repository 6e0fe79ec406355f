/*
 * Watch-progress contract: fetch a video's progress, save seconds watched for a video, and sync
 * all saved progress.
 */
package com.sohu.vr.daxiang.video.activity.presenters.interfaces;

public interface IWatchSerialProgressContract {

    interface IPresenter {

        void fetchWatchProgress(String videoId);

        void saveWatchProgress(String currentVid, String videoId, String seconds);

        void syncAllWatchProgress();
    }
}
