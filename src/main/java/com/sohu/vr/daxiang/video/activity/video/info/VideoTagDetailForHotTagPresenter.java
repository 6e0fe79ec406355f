/*
 * Fetches pages of videos for one tag from the server and loads them into the hot-tag model behind
 * a refresh layout. refreshAllData and loadMoreData both go through loadDataFromServer, and they
 * differ only in the offset they send: "0" for a refresh, otherwise the offset held by the model's
 * filter set. Each response is parsed into VideoTagForHotTagContent, its videos are appended, and
 * then the end-of-list flag is set and the view is told to redraw. setParams must supply the tag
 * name before the first load.
 */
package com.sohu.vr.daxiang.video.activity.video.info;

import android.os.Bundle;

import com.google.gson.Gson;
import com.sohu.vr.daxiang.video.activity.common.refresh_layout.RefreshLayoutContract;
import com.sohu.vr.daxiang.video.activity.common.refresh_layout.RefreshLayoutPresenter;
import com.sohu.vr.daxiang.video.info.VideoTagForHotTagContent;
import com.sohu.vr.daxiang.video.retrofit.results.BaseResult;
import com.sohu.vr.daxiang.video.retrofit.subscriber.BaseSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoTagDetailForHotTagPresenter extends RefreshLayoutPresenter {

    private String tagName;

    public VideoTagDetailForHotTagPresenter(RefreshLayoutContract.IView view, RefreshLayoutContract.IModel model) {
        super(view, model);
    }

    @Override
    public void refreshAllData() {
        loadDataFromServer(true);
    }

    @Override
    public void loadMoreData() {
        loadDataFromServer(false);
    }

    /**
     * refresh is final so the anonymous subscriber can read it. OffsetAction is attached with
     * doOnNext, so it sees each result before onNext below does.
     */
    private void loadDataFromServer(final boolean refresh) {
        doHttpRequest(httpApis.getVideoTag(tagName, refresh ? "0" : mModel.getFilterSet().getOffset())
                .doOnNext(new OffsetAction()), new BaseSubscriber<BaseResult<String>>(){

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The view's indicator is stopped on failure too, so the layout does not keep
                // spinning after an error.
                mView.onRefreshOrLoadComplete();
            }

            @Override
            public void onNext(BaseResult<String> baseResult) {

                // On a refresh, the old items are dropped as soon as a response arrives, before
                // its data is parsed.
                if (refresh) {
                    ((VideoTagDetailForHotTagModel)mModel).cleanDatas();
                }

                try {
                    // The data string must hold a JSON object, or a JSONException skips the rest
                    // of this block. The object is re-serialised so that Gson can map it.
                    JSONObject jsonObject = new JSONObject(baseResult.getData());

                    Gson gson = new Gson();

                    VideoTagForHotTagContent vtc = gson.fromJson(jsonObject.toString(), VideoTagForHotTagContent.class);

                    // An empty or missing list ends the list and the indicator.
                    if (vtc != null && vtc.getVideoList() != null && vtc.getVideoList().size() >= 1) {
                        ((VideoTagDetailForHotTagModel)mModel).addAll(vtc.getVideoList());
                        // A short page means the server has no more. With a perpage of 20, a page
                        // of 20 videos keeps load-more enabled and a page of 7 ends the list.
                        setEndOfList(vtc.getVideoList().size() < vtc.getPerpage());

                        mView.notifyDatasSetChanged();

                        mView.onRefreshOrLoadComplete();
                    } else {
                        setEndOfList(true);
                        mView.notifyDatasSetChanged();
                        mView.onRefreshOrLoadComplete();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void setParams(Bundle bundle) {
        tagName = bundle.getString("tagName");
    }
}
