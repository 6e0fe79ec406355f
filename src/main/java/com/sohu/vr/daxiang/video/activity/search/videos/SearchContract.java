/*
 * Declares the roles for the video search screen. The model keeps the keyword, the user filter,
 * the end-of-page flag, the result list and the history. The presenter runs searches, suggestion
 * lookups and paging, and the view shows results, load state and suggestions. The view supplies
 * the keyword through getSearchStr and receives results through showSearchResult.
 */
package com.sohu.vr.daxiang.video.activity.search.videos;

import com.sohu.vr.daxiang.video.activity.IBasePresenter;
import com.sohu.vr.daxiang.video.activity.IBaseView;
import com.sohu.vr.daxiang.video.db.model.SearchHistory;
import com.sohu.vr.daxiang.video.info.Feed;

import java.util.List;

public class SearchContract {


    interface IModel {
        void setSearchStr(String str);
        String getSearchStr();
        void setFilterUserId(String userId);
        String getFilterUserId();
        /**
         * Set by the presenter after each page; while it is true, loadMoreData sends no request.
         */
        void setEndOfList(boolean isEnd);
        boolean isEndOfList();
        void setVideoList(List<Feed> list);
        void clearSearchVideoList();
        List<Feed> getVideoList();
        List<SearchHistory> getHistoryList();
        void updateSearchHistory(String str);
    }

    interface IPresenter extends IBasePresenter {
        void doSearch(boolean appendLoad);
        void doTipsSearch(String str);
        void doClearFilterStr();
        void doClearSearchVideoList();
        void refreshAllData();
        void loadMoreData();
    }

    public interface IView extends IBaseView<IPresenter>{

        void setFlag(boolean flag);
        void setSearchStr(String str);
        void beginLoad();
        void onRefreshComplete();
        void showSearchResult(List<Feed> list);
        void showHideNoNetWork(boolean init);
        /**
         * The presenter passes -1 for a failed request or a short first page, 1 for a short later
         * page or when no pages remain, and 0 after a full page.
         */
        void onLoad(int state);
        void unFocus();
        void showWaitingProgressing();
        void dismissWaitingProgressing();
        /**
         * Receives the suggestion strings from doTipsSearch as plain strings.
         */
        void setSearchHistory(List<String> suggestList);
        String getSearchStr();
    }
}
