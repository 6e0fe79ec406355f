/*
 * Keeps local watch history in two greenDAO tables and merges it into a server-built history list.
 * Writes go through updateHistoryProgress on an RxJava io thread: doUpdateProgress upserts a
 * HistoryLatestTime row (one per series when a set id is given) and a per-video HistoryProgress
 * row, then trims the latest-time table to its newest 100 rows and deletes the matching progress
 * rows. Resume positions are read synchronously by getVideoHistory and getVideoSeriesHistoryId.
 * getVideoHistoryList loads the latest-time rows asynchronously, posts their ids to
 * "/history/load" and hands the reply to onGetVideoHistoryList, which adds local timestamps and
 * progress text to each feed item. A progress of Integer.MAX_VALUE means the video was watched to
 * the end.
 */
package com.sohu.vr.daxiang.video.handler;

import android.text.TextUtils;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.video.VideoUtils;
import com.sohu.vr.daxiang.video.db.GreenDaoUtils;
import com.sohu.vr.daxiang.video.db.model.HistoryLatestTime;
import com.sohu.vr.daxiang.video.db.model.HistoryProgress;
import com.sohu.vr.daxiang.video.http.HttpParam;
import com.sohu.vr.daxiang.video.http.intf.HttpResponseListenerAdapter;
import com.sohu.vr.daxiang.video.info.WatchHistoryInfo;
import com.sohu.vr.daxiang.video.retrofit.RetrofitManager;
import com.sohu.vr.daxiang.video.retrofit.exception.BusinessException;
import com.sohu.vr.daxiang.video.retrofit.exception.RetrofitException;
import com.sohu.vr.daxiang.video.retrofit.results.BaseResult;
import com.sohu.vr.daxiang.video.retrofit.subscriber.BaseSubscriber;
import com.sohu.vr.daxiang.video.retrofit.subscriber.SubscriberAdapter;

import gen.db.HistoryLatestTimeDao;
import gen.db.HistoryProgressDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DbHandler {

    /**
     * Used both when registering the load request with RetrofitManager and in
     * cancelHistoryRequest, so the two calls must use the same tag.
     */
    private static final String TAG_GET_HISTORY = "HISTORY_REQUEST";

    // 数据库里保存播放进度记录的最大条数
    private static final int MAX_PROGRESS_COUNT = 100;

    /**
     * Returns at once and does the database work on the io scheduler, with no result or callback;
     * an empty or null videoId writes nothing. Pass Integer.MAX_VALUE as progress to record a
     * finished video.
     */
    public void updateHistoryProgress(final String videoId, final String setId, final int progress, final int duration) {
        if (!TextUtils.isEmpty(videoId)) {
            Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    doUpdateProgress(videoId, setId, progress, duration);
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io()).subscribe();
        }
    }

    /**
     * Runs on a background thread. isAdded is true only when no existing latest-time row was
     * reused or replaced, and only then does the trimming step at the end run.
     */
    private void doUpdateProgress(final String videoId, final String setId, final int progress, final int duration) {
        boolean isAdded = false;
        HistoryLatestTime historyLatestTime = null;

        HistoryLatestTimeDao historyLatestTimeDao = GreenDaoUtils.getDaoSession().getHistoryLatestTimeDao();
        // For a series, every latest-time row with this set id is deleted and one fresh row is
        // created. The series then keeps a single entry that points at the episode just watched,
        // and isAdded stays false.
        if (!TextUtils.isEmpty(setId)) {
            List<HistoryLatestTime> historyLatestTimeList = historyLatestTimeDao.queryBuilder().where(HistoryLatestTimeDao.Properties.SetId.eq(setId)).build().list();
            if (historyLatestTimeList != null && historyLatestTimeList.size() > 0) {
                for (int i = 0; i < historyLatestTimeList.size(); i++) {
                    historyLatestTimeDao.delete(historyLatestTimeList.get(i));
                }
                // Being non-null, this fresh row also skips the video-id lookup below.
                historyLatestTime = new HistoryLatestTime();
            }
        }
        if (historyLatestTime == null) {
            // Standalone videos, and series with no earlier row, reuse the first row with this
            // video id. Keeping its key makes insertOrReplace update that row instead of adding
            // one.
            List<HistoryLatestTime> historyLatestTimeList = historyLatestTimeDao.queryBuilder().where(HistoryLatestTimeDao.Properties.VideoId.eq(videoId)).build().list();
            if (historyLatestTimeList != null && historyLatestTimeList.size() > 0) {
                historyLatestTime = historyLatestTimeList.get(0);
            }
        }
        // Nothing to reuse, so this is a new history entry and may push the table past its limit.
        if (historyLatestTime == null) {
            isAdded = true;
            historyLatestTime = new HistoryLatestTime();
        }

        historyLatestTime.setVideoId(videoId);
        // A null setId keeps any set id already stored on the reused row. An empty string still
        // overwrites it.
        if (setId != null) {
            historyLatestTime.setSetId(setId);
        }
        // The completed flag is only set here and never reset. A later call with ordinary progress
        // still replaces the progress value.
        if (progress == Integer.MAX_VALUE) {
            historyLatestTime.setIsCompleted(1);
        }
        historyLatestTime.setProgress(progress);
        historyLatestTime.setDuration(duration);
        historyLatestTime.setTimestamp(System.currentTimeMillis());
        historyLatestTimeDao.insertOrReplace(historyLatestTime);

        // Progress rows are kept per video id, even inside a series, so each episode keeps its own
        // resume point while the latest-time table holds one row per series.
        HistoryProgressDao historyProgressDao = GreenDaoUtils.getDaoSession().getHistoryProgressDao();
        HistoryProgress historyProgress;
        List<HistoryProgress> historyProgressList = historyProgressDao.queryBuilder()
                .where(HistoryProgressDao.Properties.VideoId.eq(videoId))
                .build()
                .list();
        if (historyProgressList == null || historyProgressList.size() == 0) {
            historyProgress = new HistoryProgress();
        } else {
            historyProgress = historyProgressList.get(0);
        }
        historyProgress.setVideoId(videoId);
        if (setId != null) {
            historyProgress.setSetId(setId);
        }
        if (progress == Integer.MAX_VALUE) {
            historyProgress.setIsCompleted(1);
        }
        historyProgress.setProgress(progress);
        historyProgress.setDuration(duration);
        historyProgress.setTimestamp(System.currentTimeMillis());
        historyProgressDao.insertOrReplace(historyProgress);

        if (isAdded) { // 如果是新插入的一条记录，来看一下是否需要删除旧数据
            // Rows are taken newest first, skipping the first MAX_PROGRESS_COUNT. For example,
            // with 105 rows, offset 100 selects the 5 oldest. The limit caps one pass at 100 rows.
            List<HistoryLatestTime> deleteHistoryLastestTimeList = historyLatestTimeDao.queryBuilder().orderDesc(HistoryLatestTimeDao.Properties.Timestamp).limit(100).offset(MAX_PROGRESS_COUNT).build().list();
            if (deleteHistoryLastestTimeList != null && deleteHistoryLastestTimeList.size() > 0) {
                historyLatestTimeDao.deleteInTx(deleteHistoryLastestTimeList);
                List<String> deleteVideoHistory = new ArrayList<>();
                List<String> deleteVideoSeriesHistory = new ArrayList<>();
                for (HistoryLatestTime deleteLatestTime : deleteHistoryLastestTimeList) {
                    // A row without a set id stands for a single video. A row with one stands for
                    // a whole series, so all of that series' progress rows are removed below.
                    if (TextUtils.isEmpty(deleteLatestTime.getSetId())) {
                        deleteVideoHistory.add(deleteLatestTime.getVideoId());
                    } else {
                        deleteVideoSeriesHistory.add(deleteLatestTime.getSetId());
                    }
                }
                if (deleteVideoHistory.size() > 0) {
                    QueryBuilder<HistoryProgress> qb = historyProgressDao.queryBuilder();
                    // Restricting to a null SetId removes only standalone progress rows for these
                    // video ids. Rows recorded for the same videos inside a series are left alone.
                    DeleteQuery<HistoryProgress> bd = qb.where(qb.and(HistoryProgressDao.Properties.SetId.isNull(),
                            HistoryProgressDao.Properties.VideoId.in(deleteVideoHistory.toArray()))).buildDelete();
                    // Deletes directly in SQL without removing already loaded entities from
                    // greenDAO's identity scope.
                    bd.executeDeleteWithoutDetachingEntities();
                }
                if (deleteVideoSeriesHistory.size() > 0) {
                    QueryBuilder<HistoryProgress> qb = historyProgressDao.queryBuilder();
                    DeleteQuery<HistoryProgress> bd = qb.where(HistoryProgressDao.Properties.SetId.in(deleteVideoSeriesHistory.toArray())).buildDelete();
                    bd.executeDeleteWithoutDetachingEntities();
                }
            }
        }
    }

    /**
     * 获取单视频历史播放记录
     * @return 返回-1表示本地没有找到记录，返回其他数值为播放进度
     */
    public int getVideoHistory(final String videoId) {
        // Reads the first progress row for the video. A finished video (Integer.MAX_VALUE) returns
        // 0, so playback starts over instead of at the end.
        HistoryProgressDao historyProgressDao = GreenDaoUtils.getDaoSession().getHistoryProgressDao();
        List<HistoryProgress> historyProgressList = historyProgressDao.queryBuilder()
                .where(HistoryProgressDao.Properties.VideoId.eq(videoId))
                .build().list();
        if (historyProgressList == null || historyProgressList.size() == 0) {
            return -1;
        } else {
            return historyProgressList.get(0).getProgress() == Integer.MAX_VALUE ? 0 : historyProgressList.get(0).getProgress();
        }
    }

    /**
     * 获取合辑视频历史播放记录，返回的是需要接着播放的vid
     */
    public String getVideoSeriesHistoryId(final String setId, final String[] videoIds) {
        // Walks this set's progress rows newest first, and the first one whose video id is in
        // videoIds decides the answer. With videoIds {a, b, c}: a newest row for b at 300 ms gives
        // b, b finished gives c, and c finished gives c again. Rows for ids not in the list are
        // skipped. When nothing matches, the first episode is returned, so videoIds must not be
        // empty.
        HistoryProgressDao historyProgressDao = GreenDaoUtils.getDaoSession().getHistoryProgressDao();
        List<HistoryProgress> historyProgressList = historyProgressDao.queryBuilder()
                .where(HistoryProgressDao.Properties.SetId.eq(setId))
                .orderDesc(HistoryProgressDao.Properties.Timestamp)
                .build().list();
        if (historyProgressList != null || historyProgressList.size() > 0) {
            for (HistoryProgress historyProgress : historyProgressList) {
                boolean isEP = false;
                // Calls equals on each element, so videoIds must not contain null.
                for (String itemId : videoIds) {
                    if (itemId.equals(historyProgress.getVideoId())) {
                        isEP = true;
                        break;
                    }
                }

                // 如果是这个合辑的分集，就进行处理
                if (isEP) {
                    if (historyProgress.getProgress() == Integer.MAX_VALUE) {
                        // 如果播放完成了，就找下一集，如果已经是最后一集，就接着播最后一集吧
                        for (int i = 0; i < videoIds.length; i++) {
                            if (videoIds[i].equals(historyProgress.getVideoId())) {
                                return i == videoIds.length - 1 ? videoIds[i] : videoIds[i + 1];
                            }
                        }
                    } else {
                        return historyProgress.getVideoId();
                    }
                }
            }
        }

        // 没有播放记录就从第一集开始播
        return videoIds[0];
    }


    public void getVideoHistoryList(final HttpResponseListenerAdapter listener) {
        // greenDAO's rx() query runs off the main thread and delivers on the main thread. The rows
        // come newest first, and onGetVideoHistoryList relies on that order when matching single
        // videos.
        GreenDaoUtils.getDaoSession().getHistoryLatestTimeDao().queryBuilder().orderDesc(HistoryLatestTimeDao.Properties.Timestamp).rx()
                .list()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberAdapter<List<HistoryLatestTime>>() {
                    @Override
                    public void onNext(List<HistoryLatestTime> historyLatestTimes) {
                        if (historyLatestTimes == null || historyLatestTimes.size() <= 0) {
                            // With no local history the server is not called.
                            // onGetVideoHistoryList builds an empty feedStream itself.
                            onGetVideoHistoryList(null, null, listener);
                        } else {
                            getHistoryVideoInfoFromServer(historyLatestTimes, listener);
                        }
                    }
                });
    }

    /**
     * Sends one request item per row, in the same order as historyList: type 0 with the video id
     * for a single video, and type 4 with the set id for a series. A row whose JSON cannot be
     * built is left out.
     */
    private void getHistoryVideoInfoFromServer(final List<HistoryLatestTime> historyList, final HttpResponseListenerAdapter listener) {
        HttpParam param = new HttpParam();
        JSONArray jsonArray = new JSONArray();
        for (HistoryLatestTime historyLatestTime : historyList) {
            try {
                JSONObject jsonObject = new JSONObject();
                if (TextUtils.isEmpty(historyLatestTime.getSetId())) {
                    jsonObject.put("type", 0);
                    jsonObject.put("contentId", historyLatestTime.getVideoId());
                } else {
                    jsonObject.put("type", 4);
                    jsonObject.put("contentId", historyLatestTime.getSetId());
                }
                jsonArray.put(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        param.put("content", jsonArray.toString());
        // Registering under TAG_GET_HISTORY lets cancelHistoryRequest stop this subscription.
        RetrofitManager.INSTANCE
                .addTask(TAG_GET_HISTORY, RetrofitManager.INSTANCE.getHttpApi().post("/history/load", param)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<BaseResult<String>>() {
                            @Override
                            public void onCompleted() {
                                // After a normal onNext, onGetVideoHistoryList has already called
                                // onEnd, so a successful load reaches onEnd from both places.
                                if (listener != null) {
                                    listener.onEnd();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // The two instanceof checks are independent. A business error
                                // reports its result code and message, and a transport error
                                // reports its code. Any other Throwable reaches only onEnd.
                                if (e instanceof BusinessException) {
                                    BusinessException exception = (BusinessException) e;
                                    if (listener != null) {
                                        listener.onError(exception.getResult_code(), exception.getMessage());
                                    }
                                }
                                if (e instanceof RetrofitException) {
                                    RetrofitException exception = (RetrofitException) e;
                                    if (listener != null) {
                                        listener.onFailed(exception.getCode());
                                    }
                                }
                                if (listener != null) {
                                    listener.onEnd();
                                }
                            }

                            @Override
                            public void onNext(BaseResult<String> baseResult) {
                                try {
                                    // The data field holds JSON text. If it cannot be parsed, the
                                    // stack trace is printed and the listener gets only onEnd from
                                    // onCompleted.
                                    JSONObject dataObject = new JSONObject(baseResult.getData());
                                    onGetVideoHistoryList(historyList, dataObject, listener);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                );
    }


    public void cancelHistoryRequest() {
        RetrofitManager.INSTANCE.cancelTask(TAG_GET_HISTORY);
    }

    /**
     * When there is no local history, dataObject is replaced by {"feedStream": []}, so null may be
     * passed in that case. Otherwise each feed item is changed in place and the same object is
     * passed to onSuccess.
     */
    public void onGetVideoHistoryList(List<HistoryLatestTime> historyList, JSONObject dataObject, HttpResponseListenerAdapter listener) {
        try {
            if (historyList == null || historyList.size() == 0) {
                dataObject = new JSONObject();
                dataObject.put("feedStream", new JSONArray());
            } else if (!dataObject.isNull("feedStream")) {
                JSONArray videoHistoryArray = dataObject.getJSONArray("feedStream");
                HistoryLatestTime historyLatestTime = null;
                // i walks the server items and j is the position in historyList where the next
                // single-video search starts. Because j only moves forward, the server must return
                // single videos in the order they were sent.
                for (int i = 0, j = 0; i < videoHistoryArray.length(); i++) {
                    JSONObject videoHistoryObject = videoHistoryArray.getJSONObject(i);
                    JSONObject progressObject = new JSONObject();
                    progressObject.put("type", videoHistoryObject.getInt("type"));
                    switch (videoHistoryObject.getInt("type")) {
                        case 0:
                            String contentId = videoHistoryObject.getJSONObject("video").getJSONObject("video").getString("id");
                            int match = j;
                            // Scans forward from j for the matching video id. For example, with
                            // local rows [A, S, B] and server items [A, S, B], A matches at 0 and
                            // B is found by scanning 0 → 1 → 2. The scan also stops at a row whose
                            // video id is null.
                            while (match < historyList.size() && historyList.get(match).getVideoId() != null && !historyList.get(match).getVideoId().equals(contentId)) {
                                match++;
                            }
                            if (match >= historyList.size()) {
                                // No local row matched, so the item is left without timestamp or
                                // progress.
                                break;
                            }
                            j = match;
                            historyLatestTime = historyList.get(j);
                            videoHistoryObject.put("timestamp", historyLatestTime.getTimestamp());
                            if (historyLatestTime.getProgress() == Integer.MAX_VALUE) { // 播放完成
                                videoHistoryObject.put("progress", MainApplication.getInstance().getString(R.string.history_progress_complete));
                            } else {
                                if (historyLatestTime.getDuration() <= 0) {
                                    videoHistoryObject.put("progress", MainApplication.getInstance().getString(R.string.history_progress, VideoUtils.getFullDurationStr(historyLatestTime.getProgress())));
                                } else {
                                    // Integer percentage by integer division: progress 30000 with
                                    // duration 120000 gives 30000*100/120000 = 25, shown as "25%".
                                    // When the duration is unknown (<= 0), the elapsed time is
                                    // formatted instead.
                                    videoHistoryObject.put("progress", MainApplication.getInstance().getString(R.string.history_progress, historyLatestTime.getProgress() * 100 / historyLatestTime.getDuration() + "%"));
                                }
                            }
                            break;
                        case 4:
                            contentId = videoHistoryObject.getJSONObject("videoSet").getJSONObject("videoSet").getString("id");
                            // A series matches the first local row with the same set id. The
                            // last-matched row is kept in historyLatestTime between iterations.
                            for (HistoryLatestTime one : historyList) {
                                if (!TextUtils.isEmpty(one.getSetId()) && one.getSetId().equals(contentId)) {
                                    historyLatestTime = one;
                                    break;
                                }
                            }
                            if (historyLatestTime != null) {
                                videoHistoryObject.put("timestamp", historyLatestTime.getTimestamp());
                                // The series lists its episode ids as one comma-separated string.
                                // seriesVideoIndex is the position of the last-watched episode in
                                // it, and it stays unset when that id is absent.
                                String[] videoIds = videoHistoryObject.getJSONObject("videoSet").getJSONObject("videoSet").getString("videoId").split(",");
                                for (int k = 0; k < videoIds.length; k++) {
                                    if (videoIds[k].equals(historyLatestTime.getVideoId())) {
                                        videoHistoryObject.put("seriesVideoIndex", k);
                                        break;
                                    }
                                }
                                if (historyLatestTime.getProgress() == Integer.MAX_VALUE) { // 播放完成
                                    videoHistoryObject.put("progress", MainApplication.getInstance().getString(R.string.history_progress_complete));
                                } else {
                                    if (historyLatestTime.getDuration() <= 0) {
                                        videoHistoryObject.put("progress", MainApplication.getInstance().getString(R.string.history_progress, VideoUtils.getFullDurationStr(historyLatestTime.getProgress())));
                                    } else {
                                        videoHistoryObject.put("progress", MainApplication.getInstance().getString(R.string.history_progress, historyLatestTime.getProgress() * 100 / historyLatestTime.getDuration() + "%"));
                                    }
                                }
                            }
                            break;
                    }
                }
            }
            // Any JSONException raised above, for example a missing nested "video" or "videoSet"
            // key, skips onSuccess and reports "http_error_other" instead. onEnd follows in both
            // cases.
            if (listener != null) {
                listener.onSuccess(dataObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError("http_error_other", "");
            }
        }
        if (listener != null) {
            listener.onEnd();
        }
    }

    /**
     * 删除单个或者合集播放记录
     */
    public void deleteHistoryProgress(final List<WatchHistoryInfo> watchHistoryInfoList) {
        // A null list is ignored. The deletes run on the io scheduler, with no callback when they
        // finish.
        if (watchHistoryInfoList != null) {
            Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    doDeleteHistoryProgress(watchHistoryInfoList);
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io()).subscribe();
        }
    }

    /**
     * Entries of type 4 are deleted by set id, which removes every episode's progress in that
     * series. All other types are deleted by video id. Each group clears both tables.
     */
    private void doDeleteHistoryProgress(final List<WatchHistoryInfo> watchHistoryInfoList) {
        List<String> deleteVideoIds = new ArrayList<>();
        List<String> deleteVideoSetIds = new ArrayList<>();
        for (WatchHistoryInfo watchHistoryInfo : watchHistoryInfoList) {
            switch (watchHistoryInfo.getType()) {
                case 4:
                    deleteVideoSetIds.add(watchHistoryInfo.getVideoSet().getVideoSet().getId());
                    break;
                default:
                    deleteVideoIds.add(watchHistoryInfo.getVideo().getVideo().getId());
                    break;
            }
        }
        if (deleteVideoIds.size() > 0) {
            // Matching on video id alone also removes progress and latest-time rows recorded for
            // this video inside a series.
            GreenDaoUtils.getDaoSession().getHistoryProgressDao().queryBuilder().where(HistoryProgressDao.Properties.VideoId.in(deleteVideoIds.toArray())).buildDelete().executeDeleteWithoutDetachingEntities();
            GreenDaoUtils.getDaoSession().getHistoryLatestTimeDao().queryBuilder().where(HistoryLatestTimeDao.Properties.VideoId.in(deleteVideoIds.toArray())).buildDelete().executeDeleteWithoutDetachingEntities();
        }
        if (deleteVideoSetIds.size() > 0) {
            // Both tables are cleared by set id, so the series disappears from the history list
            // and its resume points are lost.
            GreenDaoUtils.getDaoSession().getHistoryProgressDao().queryBuilder().where(HistoryProgressDao.Properties.SetId.in(deleteVideoSetIds.toArray())).buildDelete().executeDeleteWithoutDetachingEntities();
            GreenDaoUtils.getDaoSession().getHistoryLatestTimeDao().queryBuilder().where(HistoryLatestTimeDao.Properties.SetId.in(deleteVideoSetIds.toArray())).buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }
}
