/*
 * Routes app-wide signals through the process-wide default EventBus. Each send method wraps its
 * arguments in a new event object from the events package and posts it. Any object passed to
 * register then receives the events whose types its subscriber methods accept. A single lazily
 * created instance is shared, so callers reach it through getInstance. An object only receives
 * events between its register and unRegister calls, so screens should pair the two over their
 * lifetime; events posted while nothing is registered for their type reach nobody.
 */
package com.sohu.vr.daxiang.video.handler;

import com.sohu.vr.daxiang.video.handler.events.ClearNotificationEvent;
import com.sohu.vr.daxiang.video.handler.events.CollectEvent;
import com.sohu.vr.daxiang.video.handler.events.CollectionsEvent;
import com.sohu.vr.daxiang.video.handler.events.DisableMobileDownloadEvent;
import com.sohu.vr.daxiang.video.handler.events.FragmentCreateEvent;
import com.sohu.vr.daxiang.video.handler.events.HasSelectedAllCollectionsEvent;
import com.sohu.vr.daxiang.video.handler.events.HasSelectedAllHistoryEvent;
import com.sohu.vr.daxiang.video.handler.events.JumpSecondaryEvent;
import com.sohu.vr.daxiang.video.handler.events.MessageCountChangeEvent;
import com.sohu.vr.daxiang.video.handler.events.PauseViewPlayNextEvent;
import com.sohu.vr.daxiang.video.handler.events.PlayNextEvent;
import com.sohu.vr.daxiang.video.handler.events.PraiseEvent;
import com.sohu.vr.daxiang.video.handler.events.RefreshLoginUserInfoEvent;
import com.sohu.vr.daxiang.video.handler.events.RemoveDownloadEvent;
import com.sohu.vr.daxiang.video.handler.events.SavePlayProgressEvent;
import com.sohu.vr.daxiang.video.handler.events.SelectChangeEvent;
import com.sohu.vr.daxiang.video.handler.events.ShowAllTagsEvent;
import com.sohu.vr.daxiang.video.handler.events.ShowSerialChooseViewEvent;
import com.sohu.vr.daxiang.video.handler.events.ShowShareVideoPopEvent;
import com.sohu.vr.daxiang.video.handler.events.UnCollectAllEvent;
import com.sohu.vr.daxiang.video.handler.events.WatchHistoryClearEvent;
import com.sohu.vr.daxiang.video.handler.events.WatchHistoryDeleteEvent;
import com.sohu.vr.daxiang.video.handler.events.WatchHistorySelectAllEvent;
import com.sohu.vr.daxiang.video.handler.interfaces.IEventSender;
import com.sohu.vr.daxiang.video.info.CollectionInfo;
import com.sohu.vr.daxiang.video.info.Feed;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EventSender implements IEventSender {
    private EventSender(){}
    /**
     * The holder class is loaded, and the single instance built, only on the first call here; JVM
     * class initialization makes that creation happen once even when threads race.
     */
    public static EventSender getInstance(){
        return SenderHolder.INSTANCE;
    }
    private static class SenderHolder{
        private static final EventSender INSTANCE = new EventSender();
    }

    @Override
    public void register(Object object) {
        // Registers on the same default bus that every send method posts to; EventBus rejects
        // registering the same object twice, so register once per lifecycle.
        EventBus.getDefault().register(object);
    }

    @Override
    public void unRegister(Object object) {
        // Must be paired with register, otherwise the bus keeps a reference to the object and
        // keeps delivering events to it.
        EventBus.getDefault().unregister(object);
    }

    @Override
    public void sendRefreshLoginUserInfoEvent() {
        // Login refresh and logout share one event class; the true here and the false in
        // sendLogoutEvent are what subscribers read through isLogin to tell them apart.
        EventBus.getDefault().post(new RefreshLoginUserInfoEvent(true));

    }

    @Override
    public void sendLogoutEvent() {
        EventBus.getDefault().post(new RefreshLoginUserInfoEvent(false));
    }

    @Override
    public void sendCollectEvent(boolean success, int type, String id, boolean collected) {
        // Passes the outcome of a collect request through untouched: success says whether the
        // request worked, type and id identify the item, and collected is the item's flag.
        EventBus.getDefault().post(new CollectEvent(success, type, id, collected));
    }

    @Override
    public void sendUnCollectAllEvent(boolean success) {
        EventBus.getDefault().post(new UnCollectAllEvent(success));
    }

    @Override
    public void sendGetCollectionsEvent(List<CollectionInfo> collectionInfos) {
        // Posts the caller's list of collections to whichever subscriber wants it; null or empty
        // lists are passed on without any check here.
        EventBus.getDefault().post(new CollectionsEvent(collectionInfos));
    }

    @Override
    public void sendPraiseEvent(boolean success, int type, String id, boolean praise) {
        EventBus.getDefault().post(new PraiseEvent(success, type, id, praise));
    }

    @Override
    public void sendHasSelectedAllEvent(boolean hasSelectedAll) {
        // Collections and watch history each have their own select-all event class, so a
        // subscriber for one list is not triggered by the other.
        EventBus.getDefault().post(new HasSelectedAllCollectionsEvent(hasSelectedAll));
    }

    @Override
    public void sendHasSelectedAllHistory(boolean selectedAll) {
        EventBus.getDefault().post(new HasSelectedAllHistoryEvent(selectedAll));
    }

    @Override
    public void sendWatchHistoryDeleteEvent(boolean success, String[] ids) {
        // Pairs the success flag with the ids of the history entries concerned, in the same
        // argument order as the event constructor: success first.
        EventBus.getDefault().post(new WatchHistoryDeleteEvent(success, ids));
    }

    @Override
    public void sendWatchHistoryClearEvent(boolean success) {
        EventBus.getDefault().post(new WatchHistoryClearEvent(success));
    }

    @Override
    public void sendWatchHistorySelectAllEvent(boolean all) {
        EventBus.getDefault().post(new WatchHistorySelectAllEvent(all));
    }

    @Override
    public void sendMessageCountChangeEvent() {
        EventBus.getDefault().post(new MessageCountChangeEvent());
    }

    @Override
    public void sendFragmentCreateViewEvent() {
        EventBus.getDefault().post(new FragmentCreateEvent());
    }

    @Override
    public void sendSelectChange() {
        EventBus.getDefault().post(new SelectChangeEvent());
    }

    @Override
    public void sendJumpSecondaryEvent(String code) {
        EventBus.getDefault().post(new JumpSecondaryEvent(code));
    }

    @Override
    public void sendShowAllTagsEvent() {
        EventBus.getDefault().post(new ShowAllTagsEvent());
    }

    @Override
    public void sendShowSerialChooseViewEvent(boolean visible) {
        EventBus.getDefault().post(new ShowSerialChooseViewEvent(visible));
    }

    @Override
    public void sendSavePlayProgress(int which, int count) {
        EventBus.getDefault().post(new SavePlayProgressEvent(which, count));
    }

    @Override
    public void sendShowShareVideoPopWindowEvent() {
        EventBus.getDefault().post(new ShowShareVideoPopEvent());
    }

    @Override
    public void sendPlayNextEvent() {
        EventBus.getDefault().post(new PlayNextEvent());
    }

    @Override
    public void sendPauseViewPlayNextEvent(Feed feed, int pos) {
        // Bundles the feed picked from the pause view with its position pos, so one post carries
        // both values.
        EventBus.getDefault().post(new PauseViewPlayNextEvent(feed, pos));
    }

    @Override
    public void sendClearNotificationEvent() {
        EventBus.getDefault().post(new ClearNotificationEvent());
    }

    @Override
    public void sendDisableMobileDownloadEvent() {
        EventBus.getDefault().post(new DisableMobileDownloadEvent());
    }

    @Override
    public void sendRemoveDownloadEvent() {
        EventBus.getDefault().post(new RemoveDownloadEvent());
    }

}
