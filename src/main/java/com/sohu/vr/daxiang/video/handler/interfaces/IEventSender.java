/*
 * Declares the app's event sender: objects are registered to receive events and unregistered to
 * stop, and each send method publishes one kind of event with its payload. The events cover
 * playback and progress, login, logout and user info, selection and deletion in watch history,
 * downloads and collections, praise and collect toggles, tags, sharing and notifications.
 */
package com.sohu.vr.daxiang.video.handler.interfaces;

import com.sohu.vr.daxiang.video.info.CollectionInfo;
import com.sohu.vr.daxiang.video.info.Feed;

import java.util.List;

public interface IEventSender {
    void register(Object object);

    void unRegister(Object object);

    void sendPauseViewPlayNextEvent(Feed videoData, int position);

    void sendLogoutEvent();

    void sendSavePlayProgress(int feedType, int currentMills);

    void sendHasSelectedAllHistory(boolean hasSelectedAll);

    void sendRemoveDownloadEvent();

    void sendDisableMobileDownloadEvent();

    void sendHasSelectedAllEvent(boolean hasSelectedAll);

    void sendUnCollectAllEvent(boolean isSelectedAll);

    void sendGetCollectionsEvent(List<CollectionInfo> infos);

    void sendPraiseEvent(boolean fromLive, int position, String vid, boolean isPraised);

    void sendCollectEvent(boolean fromLive, int position, String vid, boolean isCollected);

    void sendPlayNextEvent();

    void sendShowAllTagsEvent();

    void sendSelectChange();

    void sendRefreshLoginUserInfoEvent();

    void sendMessageCountChangeEvent();

    void sendFragmentCreateViewEvent();

    void sendWatchHistoryDeleteEvent(boolean selectAll, String[] movies);

    void sendWatchHistorySelectAllEvent(boolean selectAll);

    void sendWatchHistoryClearEvent(boolean selectAll);

    void sendJumpSecondaryEvent(String tagId);

    void sendShowShareVideoPopWindowEvent();

    void sendShowSerialChooseViewEvent(boolean notFirst);

    void sendClearNotificationEvent();
}
