/*
 * Runs video searches for the search screen and pages through the results. doSearch reads the
 * keyword from the view and records it in history. It then requests a page at offset 0, or at the
 * model's stored offset for load-more, and passes each response through an OffsetAction given the
 * model. Each page is added to the model's list, the end flag is set when the page is shorter than
 * the server's perpage value, and the view is told the load state. When the model finishes loading
 * history, a non-empty default keyword starts the first search.
 */
package com.sohu.vr.daxiang.video.activity.search.videos;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sohu.vr.daxiang.video.Util.NetStateUtils;
import com.sohu.vr.daxiang.video.activity.presenters.BasePresenter;
import com.sohu.vr.daxiang.video.info.Feed;
import com.sohu.vr.daxiang.video.retrofit.RetrofitManager;
import com.sohu.vr.daxiang.video.retrofit.operator.OffsetAction;
import com.sohu.vr.daxiang.video.retrofit.results.BaseResult;
import com.sohu.vr.daxiang.video.retrofit.subscriber.BaseSubscriber;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchPresenter extends BasePresenter implements SearchContract.IPresenter {

    /**
     * Class name plus creation time in milliseconds, which makes the tag differ between instances.
     */
    private final String TAG           = getClass().getSimpleName()+ System.currentTimeMillis();

    private SearchContract.IView mView;
    private SearchModel mModel;

    public SearchPresenter(SearchContract.IView view, String defaultStr, String filterUserId) {
        mView          = view;
        mView.setPresenter(this);
        // The listener runs after the history load, by which time the setSearchStr call below has
        // run; defaultStr must not be null because equals is called on it.
        mModel = new SearchModel(new SearchModel.ModelListener() {
            @Override
            public void onModelInited() {
                if (!mModel.getSearchStr().equals("")) {
                    mView.setSearchStr(mModel.getSearchStr());
                    doSearch(false);
                }
            }
        });
        mModel.setSearchStr(defaultStr);
        mModel.setFilterUserId(filterUserId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestory() {
    }

    @Override
    public void doSearch(boolean appendLoad){
        // A null keyword keeps the model's current keyword and skips the history update.
        String filterStr=mView.getSearchStr();
        mView.unFocus();
        String offset = "0";
        if (filterStr != null) {
            mModel.setSearchStr(filterStr);
            // Every call with a non-null keyword, load-more calls included, moves that keyword to
            // the top of the history.
            mModel.updateSearchHistory(filterStr);
        }
        if (appendLoad) {
            // Load-more continues from the offset held in the model's filter set.
            offset=mModel.getFilterSet().getOffset();
        }

        // The waiting indicator appears only when the first page is loaded.
        if (offset.equals("0")){
            mView.showWaitingProgressing();
        }
        // Captured as final so onNext can tell a first page from a later one.
        final String currentOffset = offset;
        // OffsetAction sees each response on the IO thread, before the switch to the main thread,
        // so its effect on the model is complete by the time onNext runs.
        addSubscription(
                RetrofitManager.INSTANCE.getHttpApi().getSearch(mModel.getSearchStr(), mModel.getFilterUserId(), (appendLoad ? mModel.getFilterSet().getOffset() : "0"))
                        .doOnNext(new OffsetAction(mModel))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<BaseResult<String>>() {
                            @Override
                            public void onCompleted() {
                                // Only the dismiss depends on isActive; onRefreshComplete is
                                // called either way.
                                if (mView.isActive()) {
                                    mView.dismissWaitingProgressing();
                                }
                                mView.onRefreshComplete();
                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.dismissWaitingProgressing();
                                // -1 reports the failure to the view; the network check runs after
                                // the view has been updated.
                                mView.onLoad(-1);
                                mView.onRefreshComplete();

                                NetStateUtils.checkNetworkAvailable();
                            }

                            @Override
                            public void onNext(BaseResult<String> result) {
                                Gson gson = new Gson();
                                Type type = new TypeToken<ArrayList<Feed>>() {
                                }.getType();
                                try {
                                    // The data is a JSON string whose videoList array Gson maps to
                                    // Feed objects; a missing or null videoList gives an empty
                                    // page.
                                    JSONObject dataObject = new JSONObject(result.getData());
                                    List<Feed> feeds = new ArrayList<Feed>();
                                    if (!dataObject.isNull("videoList")) {
                                        feeds = gson.fromJson(dataObject.getJSONArray("videoList").toString(), type);
                                    }
                                    // If the model already holds results, the page is appended and
                                    // the whole list is shown; otherwise the page becomes the
                                    // model's list. A new keyword's results are added after the
                                    // old ones unless doClearSearchVideoList ran first.
                                    if (mModel.getVideoList() != null && mModel.getVideoList().size() > 0) {
                                        mModel.getVideoList().addAll(feeds);
                                        mView.showSearchResult(mModel.getVideoList());
                                    } else {
                                        mModel.setVideoList(feeds);
                                        mView.showSearchResult(feeds);
                                    }
                                    // Example: with perpage 20, a page of 12 feeds sets end of
                                    // list and a page of 20 does not. If perpage is missing,
                                    // getPerpage returns 0 and no page counts as short.
                                    setEndOfList(feeds.size() < getPerpage(dataObject));
                                    // First page: -1 when short, 0 when full. Later page: 1 when
                                    // short, 0 when full.
                                    if(currentOffset.equals("0")){
                                        mView.onLoad(feeds.size() < getPerpage(dataObject) ? -1 : 0);
                                    }else{
                                        mView.onLoad(feeds.size() < getPerpage(dataObject) ? 1 : 0);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        })
        );
    }

    @Override
    public void doTipsSearch(String str) {
        // doHttpRequest and httpApis are inherited from BasePresenter; suggestions come from the
        // response's suggestion array.
        doHttpRequest(httpApis.getSearchTip(str), new BaseSubscriber<BaseResult<String>>() {
            @Override
            public void onNext(BaseResult<String> baseResult) {
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<String>>(){}.getType();
                try {
                    JSONObject dataObject = new JSONObject(baseResult.getData());
                    // setFlag(true) runs for every response that parses as JSON, even one with no
                    // suggestions.
                    mView.setFlag(true);
                    List<String> suggestList = null;
                    if (!dataObject.isNull("suggestion")) {
                        suggestList = gson.fromJson(dataObject.getJSONArray("suggestion").toString(),type);
                    }
                    // When the list is missing or empty, the view keeps its previous suggestions.
                    if (suggestList != null && suggestList.size() != 0) {
                        mView.setSearchHistory(suggestList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void doClearFilterStr() {
        // Clears only the model's keyword; the view's text is not touched.
        mModel.setSearchStr("");
    }

    @Override
    public void doClearSearchVideoList() {
        // Empties the model's list in place, so the next result page becomes the whole list rather
        // than an addition to it.
        if (mModel.getVideoList() != null) {
            mModel.clearSearchVideoList();
        }
    }

    @Override
    public void refreshAllData() {

    }

    public void setEndOfList(boolean isEnd) {
        mModel.setEndOfList(isEnd);
    }

    /**
     * Returns 0 when perpage is missing or not an int, so no page size is smaller than it and the
     * end flag stays false.
     */
    protected int getPerpage(JSONObject jsonObject) {
        try {
            return jsonObject.getInt("perpage");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void loadMoreData() {
        // When the end has been reached, the view still gets load state 1 and onRefreshComplete,
        // so its load-more indicator stops.
        if (!isEndOfList()) {
            doSearch(true);
        } else {
            mView.onLoad(1);
            mView.onRefreshComplete();
        }
    }

    private boolean isEndOfList() {
        return mModel.isEndOfList();
    }
}
