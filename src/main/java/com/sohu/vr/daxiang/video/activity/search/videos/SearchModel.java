/*
 * Holds the state of one video search: the keyword, an optional user id filter, the accumulated
 * results, the end-of-list flag and the recent search history. On construction it loads all
 * history rows from GreenDAO, newest first, and notifies the listener on the main thread; the
 * presenter uses that signal to start the initial search. updateSearchHistory keeps the in-memory
 * history and the table in step, caps both at six entries and posts the list on the EventBus.
 * Paging offsets live in the filter set inherited from BaseRefreshModel.
 */
package com.sohu.vr.daxiang.video.activity.search.videos;

import com.sohu.vr.daxiang.video.Util.StatisticsUtils;
import com.sohu.vr.daxiang.video.activity.presenters.model.BaseRefreshModel;
import com.sohu.vr.daxiang.video.db.GreenDaoUtils;
import com.sohu.vr.daxiang.video.db.model.SearchHistory;
import com.sohu.vr.daxiang.video.handler.events.RefreshHistoryListEvent;
import com.sohu.vr.daxiang.video.info.Feed;
import com.sohu.vr.daxiang.video.retrofit.subscriber.SubscriberAdapter;

import gen.db.SearchHistoryDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.rx.RxDao;
import org.greenrobot.greendao.rx.RxQuery;

import rx.android.schedulers.AndroidSchedulers;

public class SearchModel extends BaseRefreshModel implements SearchContract.IModel {

    /**
     * Maximum number of history entries kept, both in memory and in the table, after each update.
     */
    private static final int MaxHistoryCount = 6;

    //过滤的用户的id
    private String filterUserId = "";
    //搜索关键词
    private String searchStr = "";
    /**
     * Starts true, so loadMoreData only reports the end until a search has set the flag from a
     * page size.
     */
    private boolean isEndOfList = true;
    private List<Feed> videoList = new ArrayList<>();

    private List<SearchHistory> historyList = new ArrayList<>();
    private ModelListener mListener;

    private RxDao<SearchHistory, Long> searchHistoryDao;

    public interface ModelListener {
        void onModelInited();
    }

    public SearchModel(ModelListener listener) {
        mListener = listener;
        searchHistoryDao = GreenDaoUtils.getDaoSession().getSearchHistoryDao().rx();
        initHistoryList();
    }

    private void initHistoryList() {
        RxQuery<SearchHistory> searchHistoryRxQuery = GreenDaoUtils.getDaoSession().getSearchHistoryDao().queryBuilder().orderDesc(SearchHistoryDao.Properties.SearchTime).rx();
        // historyList is replaced when this query delivers; until then it is the empty list
        // created above.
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
        this.searchStr = str;
    }

    @Override
    public String getSearchStr() {
        return searchStr;
    }

    @Override
    public void setFilterUserId(String userId) {
        this.filterUserId = userId;
    }

    @Override
    public String getFilterUserId() {
        return filterUserId;
    }

    @Override
    public void setEndOfList(boolean isEnd) {
        this.isEndOfList = isEnd;
    }

    @Override
    public boolean isEndOfList() {
        return isEndOfList;
    }

    @Override
    public void setVideoList(List<Feed> list) {
        this.videoList = list;
    }

    @Override
    public List<Feed> getVideoList() {
        return videoList;
    }

    @Override
    public List<SearchHistory> getHistoryList() {
        return historyList;
    }

    @Override
    public void updateSearchHistory(String searchStr) {
        // Records a "search" statistics event with the keyword before any change to the history.
        StatisticsUtils.onEvent("search", "", searchStr);
        SearchHistory searchHistory = null;
        // Matches exactly and case-sensitively; the break is needed because the list shrinks once
        // the match is removed.
        for (int i=0; i<historyList.size(); i++) {
            if (historyList.get(i).getSearchStr().equals(searchStr)) {
                searchHistory = historyList.get(i);
                historyList.remove(searchHistory);
                break;
            }
        }
        // A new keyword gets a newly inserted row; a repeated keyword keeps its row and only its
        // time is updated.
        if (searchHistory == null) {
            searchHistory = new SearchHistory();
            searchHistory.setSearchStr(searchStr);
            searchHistory.setSearchTime(System.currentTimeMillis());
            searchHistoryDao.insert(searchHistory).subscribe();
        } else {
            searchHistory.setSearchTime(System.currentTimeMillis());
            searchHistoryDao.update(searchHistory).subscribe();
        }

        // Inserting at index 0 keeps the list newest first, matching the query order.
        historyList.add(0, searchHistory);

        // Trims from the end, deleting the oldest rows. Example: six stored entries plus a new
        // keyword make seven, so index 6 is deleted from the table and the list, leaving six.
        for (int i=historyList.size()-1; i >= MaxHistoryCount; i--) {
            searchHistoryDao.delete(historyList.get(i)).subscribe();
            historyList.remove(i);
        }
        // Posts the same list object, so subscribers see any later changes to it.
        EventBus.getDefault().post(new RefreshHistoryListEvent(historyList));
    }

    @Override
    public void clearSearchVideoList() {
        // Empties the list in place, so references already passed to the view also become empty.
        videoList.clear();
    }

}
