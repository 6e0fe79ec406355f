/*
 * Holds the search history list for the recommendation screen and mirrors deletions into the
 * GreenDAO SearchHistory table. The constructor starts an asynchronous query of all history rows,
 * newest first. When that query delivers on the main thread, the in-memory list is replaced and
 * the listener is notified, so getHistoryList returns the initial empty list until then. Clears
 * change the database and the list together and do not wait for the delete to finish.
 */
package com.sohu.vr.daxiang.video.activity.search.recommend;

import com.sohu.vr.daxiang.video.db.GreenDaoUtils;
import com.sohu.vr.daxiang.video.db.model.SearchHistory;
import com.sohu.vr.daxiang.video.retrofit.subscriber.SubscriberAdapter;

import gen.db.SearchHistoryDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.rx.RxDao;
import org.greenrobot.greendao.rx.RxQuery;

import rx.android.schedulers.AndroidSchedulers;

public class SearchRecommendModel implements SearchRecommendContract.IModel {

    /**
     * Starts empty and is replaced by the query result; getHistoryList hands out this same list
     * object.
     */
    private List<SearchHistory> historyList = new ArrayList<>();
    private ModelListener mListener;

    private RxDao<SearchHistory, Long> searchHistoryDao;

    public interface ModelListener {
        void onModelInited();
    }

    public SearchRecommendModel(ModelListener listener) {
        mListener = listener;
        // The rx() wrapper returns Observables, so each DAO operation runs only once it is
        // subscribed.
        searchHistoryDao = GreenDaoUtils.getDaoSession().getSearchHistoryDao().rx();
        initHistoryList();
    }

    private void initHistoryList() {
        RxQuery<SearchHistory> searchHistoryRxQuery = GreenDaoUtils.getDaoSession().getSearchHistoryDao().queryBuilder().orderDesc(SearchHistoryDao.Properties.SearchTime).rx();
        // Results are observed on the main thread so the listener can update views directly.
        searchHistoryRxQuery.list().observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberAdapter<List<SearchHistory>>() {
            @Override
            public void onNext(List<SearchHistory> searchHistories) {
                historyList = searchHistories;
                if (mListener != null) {
                    mListener.onModelInited();
                }
            }
        });
    }

    @Override
    public void setSearchStr(String str) {
    }

    @Override
    public List<SearchHistory> getHistoryList() {
        return historyList;
    }

    @Override
    public void clearSearchHistory() {
        // subscribe() with no arguments starts the delete and ignores its result and any error.
        searchHistoryDao.deleteAll().subscribe();
        historyList.clear();
    }

    @Override
    public void clearOneSearchHistory(SearchHistory searchHistory) {
        searchHistoryDao.delete(searchHistory).subscribe();
        // Removes the first matching element; the list is unchanged if the entry is not present.
        historyList.remove(searchHistory);
    }

    @Override
    public void setHistoryList(List<SearchHistory> historyList) {
        // Replaces the list reference, so later clears act on the list supplied here.
        this.historyList = historyList;
    }
}
