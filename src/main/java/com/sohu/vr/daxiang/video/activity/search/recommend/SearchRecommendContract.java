/*
 * Declares the model, presenter and view roles for the search recommendation screen, which shows
 * hot keywords and the stored search history. The presenter fetches hot keys and deletes history
 * through the model, then pushes the resulting lists to the view.
 */
package com.sohu.vr.daxiang.video.activity.search.recommend;

import com.sohu.vr.daxiang.video.activity.IBasePresenter;
import com.sohu.vr.daxiang.video.activity.IBaseView;
import com.sohu.vr.daxiang.video.db.model.SearchHistory;

import java.util.List;

public class SearchRecommendContract {

    interface IModel {
        void setSearchStr(String str);
        List<SearchHistory> getHistoryList();
        void clearSearchHistory();
        void clearOneSearchHistory(SearchHistory searchHistory);
        void setHistoryList(List<SearchHistory> historyList);
    }

    interface IPresenter extends IBasePresenter {
        void initHotKeys();
        void doCleanHistory();
        void doCleanOneHistory(SearchHistory searchHistory);
    }

    interface IView extends IBaseView<IPresenter> {
        void setHotKeys(List<String> hotKey);
        String[] getHotKeys();
        void setSearchHistory(List<SearchHistory> historyList);
        /**
         * The presenter calls this after the hot-key request both succeeds and fails.
         */
        void onRequestComplete();
    }
}
