/*
 * Implements the serial watch-progress contract, but every method body is empty, so fetching,
 * saving or syncing progress through this presenter has no effect.
 */
package com.sohu.vr.daxiang.video.activity.presenters;

import com.sohu.vr.daxiang.video.activity.presenters.interfaces.IWatchSerialProgressContract;

public class WatchSerialProgressPresenter implements IWatchSerialProgressContract.IPresenter {

    @Override
    public void fetchWatchProgress(String serialId) {

    }

    @Override
    public void saveWatchProgress(String serialId, String videoId, String currentProgressInMS) {

    }

    @Override
    public void syncAllWatchProgress() {

    }

}
