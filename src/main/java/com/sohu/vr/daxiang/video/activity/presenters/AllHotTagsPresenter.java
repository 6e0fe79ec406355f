/*
 * Loads pages of feeds for a single hot tag from the server into a refreshable list. Both
 * refreshAllData and loadMoreData go through loadDataFromServer, which requests offset "0" on a
 * refresh and otherwise the offset held by the model's filter set. Each response passes through an
 * OffsetAction before the subscriber parses the "hotTags" array, filters it, then replaces or
 * appends the model's data and notifies the view. The tag title used in the request is set only by
 * setParams, so it stays null until a bundle with "hot_tag_title" has been given.
 */
package com.sohu.vr.daxiang.video.activity.presenters;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sohu.vr.daxiang.video.activity.common.refresh_layout.RefreshLayoutContract;
import com.sohu.vr.daxiang.video.activity.common.refresh_layout.RefreshLayoutPresenter;
import com.sohu.vr.daxiang.video.info.Feed;
import com.sohu.vr.daxiang.video.retrofit.results.BaseResult;
import com.sohu.vr.daxiang.video.retrofit.subscriber.BaseSubscriber;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AllHotTagsPresenter extends RefreshLayoutPresenter {

    /**
     * Key for the hot-tag request; filled only from the "hot_tag_title" bundle entry.
     */
    private String hotTagTitle;

    public AllHotTagsPresenter(RefreshLayoutContract.IView mView, RefreshLayoutContract.IModel mModel) {
        super(mView, mModel);
    }

    @Override
    public void refreshAllData() {
        loadDataFromServer(true);
    }

    @Override
    public void loadMoreData() {
        loadDataFromServer(false);
    }

    private void loadDataFromServer(final boolean refresh) {
        // A refresh always restarts at offset "0"; a load-more continues from the stored offset,
        // so the offset must be updated between pages for paging to advance.
        doHttpRequest(httpApis.getDiscoveryHotTag(hotTagTitle, refresh ? "0": mModel.getFilterSet().getOffset())
                        .doOnNext(new OffsetAction()),
                new BaseSubscriber<BaseResult<String>>() {
                    @Override
                    public void onCompleted() {
                        // Completion and error both end the refresh/load indicator, so the view is
                        // never left spinning after a request.
                        mView.onRefreshOrLoadComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base subscriber handles the error first; the indicator is then
                        // closed as on completion.
                        super.onError(e);
                        mView.onRefreshOrLoadComplete();
                    }

                    @Override
                    public void onNext(BaseResult<String> result) {
                        ArrayList<Feed> contentList = new ArrayList<>();
                        // Counts every feed the server sent, before duplicates are dropped, so the
                        // end-of-list test compares against the page size the server used.
                        int receivedCount = 0;

                        JSONObject jb = null;
                        try {
                            // If the payload is not valid JSON, jb stays null and the whole
                            // response is ignored: model, view and end-of-list state are left
                            // unchanged.
                            jb = new JSONObject(result.getData());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (jb != null) {
                            if (refresh) {
                                // A refresh starts a new list, so the filter set is cleared before
                                // this page's feeds are added to it.
                                mModel.getFilterSet().clear();
                            }
                            // content
                            if (!jb.isNull("hotTags")) {
                                Gson gson = new Gson();
                                // TypeToken keeps the generic ArrayList<Feed> type that erasure
                                // would otherwise lose, so Gson builds Feed objects.
                                Type contentType = new TypeToken<ArrayList<Feed>>() {
                                }.getType();
                                try {
                                    // If "hotTags" is not an array, the JSONException is caught
                                    // and receivedCount stays 0.
                                    ArrayList<Feed> tmpContentList = gson.fromJson(
                                            jb.getJSONArray("hotTags").toString(), contentType);
                                    receivedCount = tmpContentList.size();
                                    for (Feed feed : tmpContentList) {
                                        // The filter set drops feeds already shown, so an
                                        // overlapping page adds only new items; the end-of-list
                                        // check counts every item received.
                                        if (mModel.getFilterSet().add(feed)) {
                                            contentList.add(feed);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (refresh) {
                                // A refresh replaces the model's data, so a response with no
                                // "hotTags" clears the list; a load-more appends only the feeds
                                // that passed the filter set.
                                mModel.setModelDatas(contentList);
                            } else {
                                mModel.addModelDatas(contentList);
                            }
                            // The view is notified after the model changes; for example, a page of
                            // 20 items with 3 already shown adds 17 rows, and since 20 is not
                            // below a perpage of 20 the list is not marked ended.
                            mView.notifyDatasSetChanged();

                            // 已经全部加载
                            setEndOfList(receivedCount < getPerpage(jb));
                        }
                    }
                });
    }

    @Override
    public void setParams(Bundle bundle) {
        // A null bundle keeps whatever title was set before.
        if (bundle != null) {
            hotTagTitle = bundle.getString("hot_tag_title");
        }
    }
}
