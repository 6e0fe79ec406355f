/*
 * Drives the search recommendation screen. It creates the model on construction, fetches hot
 * keywords from the server while the view has none, and passes history deletions to the model
 * before redrawing the view. The model's asynchronous history load reports back through the
 * listener created here, which sends the list to the view. Network subscriptions are registered
 * with addSubscription and cancelled through cancelTask in onDestory.
 */
package com.sohu.vr.daxiang.video.activity.search.recommend;

import android.os.Bundle;

import com.sohu.vr.daxiang.video.activity.base.BaseActivity;
import com.sohu.vr.daxiang.video.activity.presenters.BasePresenter;
import com.sohu.vr.daxiang.video.db.model.SearchHistory;
import com.sohu.vr.daxiang.video.retrofit.RetrofitManager;
import com.sohu.vr.daxiang.video.retrofit.results.BaseResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchRecommendPresenter extends BasePresenter implements SearchRecommendContract.IPresenter{

    private SearchRecommendContract.IView mView;
    /**
     * Holds the activity weakly so the presenter does not keep a finished activity reachable.
     */
    WeakReference<BaseActivity> activityWeakReference;

    private SearchRecommendContract.IModel mModel;

    public SearchRecommendPresenter(SearchRecommendContract.IView view,BaseActivity activity) {
        mView     = view;
        // mModel is still null at this point, so the view must not call presenter methods that use
        // the model from inside setPresenter.
        mView.setPresenter(this);
        // The callback reads mModel, which is already assigned by then because the query result
        // arrives later through a main-thread post.
        mModel = new SearchRecommendModel(new SearchRecommendModel.ModelListener() {
            @Override
            public void onModelInited() {
                mView.setSearchHistory(mModel.getHistoryList());
            }
        });
        activityWeakReference = new WeakReference<BaseActivity>(activity);
    }

    /**
     * Replaces the model's list, so later deletes act on the list given here.
     */
    public void setHistoryList(List<SearchHistory> historyList) {
        mModel.setHistoryList(historyList);
    }

    @Override
    public void initHotKeys() {
        // The request runs on an IO thread and its result returns on the main thread;
        // addSubscription registers it so that cancelTask can stop it.
        addSubscription(
                RetrofitManager.INSTANCE.getHttpApi().getSearchHotKeys()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<BaseResult<String>>() {
                            @Override
                            public void onCompleted() {
                                // Called on both completion and error, so the view learns the
                                // request has ended whether it succeeded or failed.
                                mView.onRequestComplete();
                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.onRequestComplete();
                            }

                            @Override
                            public void onNext(BaseResult<String> result) {
                                try {
                                    // The data is a JSON string; for example
                                    // {"hotKeywords":["a","b"]} yields the list ["a","b"]. If the
                                    // key is missing or null the view is not updated, and a
                                    // malformed string throws JSONException, which is only
                                    // printed.
                                    JSONObject dataObject = new JSONObject(result.getData());
                                    if (!dataObject.isNull("hotKeywords")){
                                        JSONArray array=dataObject.getJSONArray("hotKeywords");
                                        List<String>hotKeys=new ArrayList<String>();
                                        for (int i=0;i<array.length();i++) {
                                            hotKeys.add(array.getString(i));
                                        }
                                        mView.setHotKeys(hotKeys);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        })
        );
    }


    @Override
    public void doCleanHistory() {
        mModel.clearSearchHistory();
        // After clearing, the view receives the same list object, which is now empty.
        mView.setSearchHistory(mModel.getHistoryList());
    }

    @Override
    public void doCleanOneHistory(SearchHistory searchHistory) {
        mModel.clearOneSearchHistory(searchHistory);
        // The view receives the model's list after the single entry has been removed from it.
        mView.setSearchHistory(mModel.getHistoryList());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        // Hot keys are requested only while the view reports none, so returning to the screen
        // after a successful load does not repeat the request; getHotKeys must not return null.
        if (mView.getHotKeys().length == 0) {
            initHotKeys();
        }
    }

    @Override
    public void onDestory() {
        // Cancels pending subscriptions so their callbacks do not reach a destroyed view.
        cancelTask();
    }
}
