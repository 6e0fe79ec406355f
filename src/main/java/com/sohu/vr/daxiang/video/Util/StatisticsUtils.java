/*
 * Records analytics events in two ways: lifecycle calls and onThirdPartyEvent go straight to the
 * TCAgent SDK, while the app's own events are saved as EventLog rows in the local GreenDao
 * database. After each insert, and with forceUpload whenever the app goes to the background, an
 * upload cycle may start if Wi-Fi is connected. A cycle asks the server for its last received
 * timestamp and deletes local rows up to it. It then sends all remaining rows in timestamp order
 * as JSON, and deletes rows up to the newest sent timestamp once the server replies. The shared
 * _uploading flag allows only one cycle at a time and is cleared when a step ends the cycle.
 */
package com.sohu.vr.daxiang.video.Util;

import android.app.Activity;

import com.google.gson.Gson;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.db.GreenDaoUtils;
import com.sohu.vr.daxiang.video.db.model.EventLog;
import com.sohu.vr.daxiang.video.info.Feed;
import com.sohu.vr.daxiang.video.info.PromotionFeed;
import com.sohu.vr.daxiang.video.info.base.Banner;
import com.sohu.vr.daxiang.video.retrofit.RetrofitManager;
import com.sohu.vr.daxiang.video.retrofit.results.BaseResult;
import com.sohu.vr.daxiang.video.retrofit.subscriber.BaseSubscriber;
import com.sohu.vr.daxiang.video.retrofit.subscriber.SubscriberAdapter;
import com.tendcloud.tenddata.TCAgent;

import gen.db.EventLogDao;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 埋点统计工具
 */
public class StatisticsUtils {

    /**
     * EVENT_* values go into EventLog.event; the share events are also set on ShareUtils share
     * sheets.
     */
    public static final String EVENT_LOGIN = "login";
    public static final String EVENT_REGISTER = "register";
    public static final String EVENT_COLLECT = "collect";
    public static final String EVENT_LIKE = "like";
    public static final String EVENT_DOWNLOAD_VIDEO = "download_video";
    public static final String EVENT_SHARE_VIDEO = "share_video";
    public static final String EVENT_SHARE_LIVE = "share_live";
    public static final String EVENT_SHARE_SET = "share_video_set";
    public static final String EVENT_SHARE_SET_VIDEO = "share_set_video";
    public static final String EVENT_SHARE_SERIAL = "share_video_serial";
    public static final String EVENT_PLAY_VIDEO = "play_video";
    public static final String EVENT_SEARCH = "search";
    public static final String EVENT_TAG_CLICK = "tag_click";
    public static final String EVENT_BANNER_CLICK = "banner_click";
    public static final String EVENT_FEED_CLICK = "feed_click";
    public static final String EVENT_MAIN_FRAGMENT_SHOW = "main_fragment_show";
    public static final String EVENT_UNITY_ENTRY = "unity_entry";
    public static final String EVENT_FEED_HOME_CLICK = "feed_home_click";
    public static final String EVENT_CATEGORY_CLICK = "category_click";

    // 频道点击
    public static final String LABEL_CATEGORY_CLICK_RECOMMEND = "recommend";
    /**
     * Label values are stored in EventLog.label to tell apart the variants of one event.
     */
    public static final String LABEL_CATEGORY_CLICK_NORMAL = "normal";

    // 首页精选统计的条目数
    public static final int HOMEPAGE_FEED_NUM = 4;

    // 精选
    public static final String LABEL_MAIN_FRAGMENT_SHOW_RECOMMEND = "recommend";
    // 发现
    public static final String LABEL_MAIN_FRAGMENT_SHOW_DISCOVERY = "discovery";
    // 我的
    public static final String LABEL_MAIN_FRAGMENT_SHOW_MINE = "mine";

    // tag点击
    public static final String LABEL_TAG_CLICK_RECOMMEND = "recommend";
    public static final String LABEL_TAG_CLICK_NORMAL = "normal";

    // 分享
    public static final String LABEL_SHARE_VIDEO_WECHAT = "wechat";
    /**
     * These match the label strings ShareUtils passes for each platform.
     */
    public static final String LABEL_SHARE_VIDEO_WZONE = "wzone";
    public static final String LABEL_SHARE_VIDEO_QQ = "qq";
    public static final String LABEL_SHARE_VIDEO_QZONE = "qzone";
    public static final String LABEL_SHARE_VIDEO_WEIBO = "weibo";

    // 系列剧推荐
    public static final String LABEL_PLAY_SERIAL_RECOMMEND = "recommend_serial";

    // 播放
    public static final String LABEL_PLAY_VIDEO_NONE = "none";
    /**
     * Play labels record where playback was started from.
     */
    public static final String LABEL_PLAY_VIDEO_HISTORY = "history";
    public static final String LABEL_PLAY_VIDEO_CATALOG = "catalog";
    public static final String LABEL_PLAY_VIDEO_BANNER = "banner";
    public static final String LABEL_PLAY_VIDEO_COLLECTION = "collection";
    public static final String LABEL_PLAY_VIDEO_RECOMMEND = "recommend";
    public static final String LABEL_PLAY_VIDEO_DISCOVERY = "discovery";
    public static final String LABEL_PLAY_VIDEO_SEARCH = "search";
    public static final String LABEL_PLAY_VIDEO_FEED = "feed";
    public static final String LABEL_PLAY_VIDEO_TAG = "tag";
    public static final String LABEL_PLAY_VIDEO_PUSH = "push";
    public static final String LABEL_PLAY_VIDEO_HOME_FEED = "home_feed";
    public static final String LABEL_PLAY_VIDEO_WEB = "web";

    public static final String LABEL_PLAY_VIDEO_WITH_GLASS = "with_glass";

    // 触发上传所需的事件日志条数
    private static final int EVENT_LOG_COUNT = 1;


    /**
     * Set only inside the synchronized checkNeedUploadEventLogs and cleared from upload callbacks
     * on io threads.
     */
    private static boolean _uploading = false;


    /**
     * Starts the TCAgent SDK and registers a background listener, so pending logs are pushed when
     * the user leaves the app.
     */
    public static void init() {
        TCAgent.init(MainApplication.getInstance());
        MainApplication.addAppStateChangeListener(new MainApplication.IAppStateChangeListener() {
            @Override
            public void toBackground() {
                // Forced, so after old rows are cleared the upload goes ahead without the
                // row-count check.
                checkNeedUploadEventLogs(true);
            }
        });
    }

    /**
     * These lifecycle calls go only to TCAgent and create no local EventLog.
     */
    public static void onActivityResume(Activity activity) {
        TCAgent.onResume(activity);
    }

    public static void onActivityPause(Activity activity) {
        TCAgent.onPause(activity);
    }

    /**
     * Builds the log by hand with the same device id and timestamp that createEventLog sets;
     * position comes from the banner, order from the caller's list index.
     */
    public static void clickBanner(Banner banner, int position) {
        EventLog eventLog = new EventLog();
        eventLog.setDeviceId(CommonUtils.getDeviceId());
        eventLog.setTimestamp(System.currentTimeMillis());
        eventLog.setEvent(EVENT_BANNER_CLICK);
        eventLog.setObjectId(banner.getContentId());
        eventLog.setPosition(banner.getPosition());
        eventLog.setOrder(position);
        onEvent(eventLog);
    }

    /**
     * Position is read from the feed itself; order is the caller's list index.
     */
    public static void clickPromotionFeed(PromotionFeed feed, int position, String label) {
        EventLog eventLog = createEventLog();
        eventLog.setEvent(EVENT_FEED_CLICK);
        eventLog.setLabel(label);
        eventLog.setObjectId(feed.getContentId());
        eventLog.setPosition(feed.getPossition());
        eventLog.setOrder(position);
        onEvent(eventLog);
    }

    /**
     * Only a PromotionFeed carries position and order, so for a plain Feed those fields stay
     * unset.
     */
    public static void clickFeed(Feed feed, String label) {
        EventLog eventLog = createEventLog();
        eventLog.setEvent(EVENT_FEED_CLICK);
        eventLog.setLabel(label);
        eventLog.setObjectId(feed.getContentId());
        if (feed instanceof PromotionFeed) {
            eventLog.setPosition(((PromotionFeed) feed).getPossition());
            eventLog.setOrder(((PromotionFeed) feed).getOrder());
        }
        onEvent(eventLog);
    }

    /**
     * The category id is stored in the label field, not in objectId.
     */
    public static void clickCategory(String categoryId, int position) {
        EventLog eventLog = createEventLog();
        eventLog.setEvent(EVENT_CATEGORY_CLICK);
        eventLog.setLabel(categoryId);
        eventLog.setOrder(position);
        onEvent(eventLog);
    }

    /**
     * Base log stamped with device id and current time; callers fill in the event and other fields
     * before passing it to onEvent.
     */
    public static EventLog createEventLog() {
        EventLog eventLog = new EventLog();
        eventLog.setDeviceId(CommonUtils.getDeviceId());
        eventLog.setTimestamp(System.currentTimeMillis());
        return eventLog;
    }

    public static void clickHomePageFeed(String contentId, int position) {
        // Only the first HOMEPAGE_FEED_NUM (4) slots are logged: position 4 is recorded, position
        // 5 is dropped. The chained calls rely on these setters returning the EventLog.
        if (position <= HOMEPAGE_FEED_NUM) {
            onEvent(createEventLog()
                    .setEvent(EVENT_FEED_HOME_CLICK)
                    .setOrder(position)
                    .setObjectId(contentId));
        }
    }

    /**
     * A null log is ignored. The insert runs on an io thread, and only after it succeeds is the
     * upload threshold checked, so the new row is included in the count.
     */
    public static void onEvent(EventLog eventLog) {
        if (eventLog != null) {
            GreenDaoUtils.getDaoSession().getEventLogDao().rx().insert(eventLog).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new SubscriberAdapter<EventLog>() {
                @Override
                public void onNext(EventLog eventLog) {
                    if (needUploadEventLogs()) {
                        checkNeedUploadEventLogs(false);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Insert failures are only logged; the event is lost and no upload is
                    // triggered.
                    super.onError(e);
                    DebugUtils.log("StatisticsUtils onEvent >> onError: " + e);
                }
            });
        }
    }

    /**
     * Stores empty strings, not null, for label and objectId.
     */
    public static void onEvent(String event) {
        onEvent(event, "", "");
    }

    /**
     * Duration 0 marks an event without a measured length.
     */
    public static void onEvent(String event, String label, String objectId) {
        onEvent(event, label, objectId, 0L);
    }

    /**
     * This variant leaves the label unset and records an order instead.
     */
    public static void onEvent(String event, String objectId, int order) {
        EventLog eventLog = createEventLog();
        eventLog.setEvent(event);
        eventLog.setObjectId(objectId);
        eventLog.setOrder(order);
        onEvent(eventLog);
    }

    /**
     * Builds the log by hand rather than through createEventLog and performs its own insert and
     * threshold check, without the null guard and error logging of onEvent(EventLog).
     */
    public static void onEvent(String event, String label, String objectId, long duration) {
        EventLog eventLog = new EventLog();
        eventLog.setDeviceId(CommonUtils.getDeviceId());
        eventLog.setTimestamp(System.currentTimeMillis());
        eventLog.setEvent(event);
        eventLog.setObjectId(objectId);
        eventLog.setLabel(label);
        eventLog.setDuration(duration);

        GreenDaoUtils.getDaoSession().getEventLogDao().rx().insert(eventLog).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new SubscriberAdapter<EventLog>() {
            @Override
            public void onNext(EventLog eventLog) {
                if (needUploadEventLogs()) {
                    checkNeedUploadEventLogs(false);
                }
            }
        });
    }

    public static void onThirdPartyEvent(String event) {
        onThirdPartyEvent(event, null);
    }

    /**
     * Null label and map are passed straight to TCAgent; nothing is written locally.
     */
    public static void onThirdPartyEvent(String event, String label) {
        onThirdPartyEvent(event, label, null);
    }

    /**
     * Third-party events bypass the local database and upload cycle entirely.
     */
    public static void onThirdPartyEvent(String event, String label, Map map) {
        TCAgent.onEvent(MainApplication.getInstance(), event, label, map);
    }

    private static boolean needUploadEventLogs() {
        // Requires Wi-Fi and at least EVENT_LOG_COUNT rows; with the count set to 1, any stored
        // row qualifies. The count is a database query, so it runs on the calling thread.
        return NetStateUtils.hasWifiConnection() && GreenDaoUtils.getDaoSession().getEventLogDao().count() >= EVENT_LOG_COUNT;
    }

    /**
     * Synchronized on the class so that testing and setting the flag happen together and only one
     * cycle starts; without Wi-Fi it returns without doing anything.
     */
    public synchronized static void checkNeedUploadEventLogs(final boolean forceUpload) {
        if (!_uploading && NetStateUtils.hasWifiConnection()) {
            _uploading = true;
            fetchLatestUploadTimestamp(forceUpload);
        }
    }

    /**
     * 获取服务器上最后一条已上传事件的时间戳
     */
    private static void fetchLatestUploadTimestamp(final boolean forceUpload) {
        // The server reply's data is a JSON string holding the newest event timestamp it has
        // already received.
        RetrofitManager.INSTANCE.getHttpApi().getLatestEventTimestamp().
                subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).
                subscribe(new BaseSubscriber<BaseResult<String>>() {
                    @Override
                    public void onError(Throwable e) {
                        // A failed request ends the cycle; local rows are kept for the next
                        // attempt.
                        _uploading = false;
                    }

                    @Override
                    public void onNext(BaseResult<String> stringBaseResult) {
                        try {
                            JSONObject jsonObject = new JSONObject(stringBaseResult.getData());

                            // With a reply such as {"timestamp":1500}, rows with timestamp ≤ 1500
                            // are deleted locally; a missing or null timestamp ends the cycle
                            // without deleting anything.
                            if (!jsonObject.isNull("timestamp")) {
                                long timestamp = jsonObject.getLong("timestamp");
                                clearUploadedEventLogs(timestamp);
                                // Without forceUpload the threshold is checked again, because
                                // clearing already-received rows may have left nothing to send.
                                if (forceUpload || needUploadEventLogs()) {
                                    uploadEventLogs();
                                } else {
                                    _uploading = false;
                                }
                            } else {
                                _uploading = false;
                            }
                        } catch (JSONException e) {
                            // Unparsable data ends the cycle and leaves local rows in place.
                            e.printStackTrace();
                            _uploading = false;
                        }
                    }
                });
    }

    private static void clearUploadedEventLogs(long timestamp) {
        // le makes the bound inclusive. Rows are deleted by SQL while entities already loaded in
        // the DAO session stay cached.
        GreenDaoUtils.getDaoSession().getEventLogDao().queryBuilder()
                .where(EventLogDao.Properties.Timestamp.le(timestamp))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    private static void uploadEventLogs() {
        // Reads the rows on an io thread and hands the list to doUploadEventLogs.
        Observable.create(new Observable.OnSubscribe<List<EventLog>>() {
            @Override
            public void call(Subscriber<? super List<EventLog>> subscriber) {
                // The emitted value may be null when no rows remain; doUploadEventLogs treats that
                // as nothing to send.
                subscriber.onNext(buildUploadEventLogs());
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new Observer<List<EventLog>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<EventLog> eventLogs) {
                        doUploadEventLogs(eventLogs);
                    }
                });
    }

    private static List<EventLog> buildUploadEventLogs() {
        // Ascending order puts the newest row last, and its timestamp becomes the upload marker.
        List<EventLog> eventLogs = GreenDaoUtils.getDaoSession().getEventLogDao().queryBuilder().orderAsc(EventLogDao.Properties.Timestamp).list();
        if (eventLogs == null || eventLogs.size() == 0) {
            eventLogs = null;
        } else {
            for (int i = 0; i < eventLogs.size(); i++) {
                // Rows whose device id is null, empty or "unknown" get a freshly obtained id. This
                // changes the objects in the list that is sent; this method does not write them
                // back to the database.
                if (eventLogs.get(i).getDeviceId() == null || eventLogs.get(i).getDeviceId().equals("") || eventLogs.get(i).getDeviceId().equals("unknown")) {
                    eventLogs.get(i).setDeviceId(CommonUtils.getAgainDeviceForNull());
                }
            }
        }
        return eventLogs;
    }

    private static void doUploadEventLogs(List<EventLog> eventLogs) {
        if (eventLogs != null && eventLogs.size() != 0) {
            // The newest sent timestamp goes to the server with the payload and is reused after
            // success to delete exactly the rows sent; rows inserted later with newer timestamps
            // survive.
            final long timestamp = eventLogs.get(eventLogs.size() - 1).getTimestamp();
            Gson gson = new Gson();
            // Gson serializes the whole list as one JSON array, so all pending rows go in a single
            // request.
            RetrofitManager.INSTANCE.getHttpApi().postUploadEvent(timestamp, gson.toJson(eventLogs)).
                    subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).
                    subscribe(new Subscriber<BaseResult<String>>() {
                        @Override
                        public void onCompleted() {
                            // Completion and failure both release the flag so that a later event
                            // or backgrounding can start a new cycle.
                            _uploading = false;
                        }

                        @Override
                        public void onError(Throwable e) {
                            _uploading = false;
                        }

                        @Override
                        public void onNext(BaseResult<String> stringBaseResult) {
                            // Rows are deleted only after the server replies; on error they stay
                            // and are sent again, and the next cycle's timestamp fetch clears any
                            // the server already has.
                            clearUploadedEventLogs(timestamp);
                        }
                    });
        } else {
            // An empty or null list means there is nothing to send, so the cycle ends here.
            _uploading = false;
        }
    }
}
