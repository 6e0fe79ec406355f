/*
 * Pages one category's videos into the model it shares with the view. Refresh requests offset "0"
 * and empties the model only when the answer arrives. Load-more requests the offset held in the
 * model's filter set, which OffsetAction updates from each response. Each answer's data string is
 * parsed into VideoTagContent, its feed stream is appended and the end-of-list flag is set. The
 * view is then told to redraw and stop its spinners, or on error only to stop them.
 */
package com.sohu.vr.daxiang.video.activity.video.info;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.sohu.vr.daxiang.video.activity.common.refresh_layout.RefreshLayoutContract;
import com.sohu.vr.daxiang.video.activity.common.refresh_layout.RefreshLayoutPresenter;
import com.sohu.vr.daxiang.video.info.VideoTagContent;
import com.sohu.vr.daxiang.video.retrofit.results.BaseResult;
import com.sohu.vr.daxiang.video.retrofit.subscriber.BaseSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The videos of one category (/u3d/category/video, by pageCategory), answered and kept like a
 * tag's list.
 */
public class VideoCategoryDetailPresenter extends RefreshLayoutPresenter {

    /**
     * Set by setParams, which must run before the first request because the request carries it.
     */
    private String pageCategory;

    /**
     * context is unused; the model must be a VideoTagDetailModel, because the callbacks cast it to
     * one.
     */
    public VideoCategoryDetailPresenter(Context context, RefreshLayoutContract.IView view, RefreshLayoutContract.IModel model) {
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

    private void loadDataFromServer(final boolean refresh) {
        doHttpRequest(httpApis.getVideoCategory(pageCategory, refresh ? "0" : mModel.getFilterSet().getOffset())
                .doOnNext(new OffsetAction()), new BaseSubscriber<BaseResult<String>>() {

            @Override
            public void onError(Throwable e) {
                // The model is left untouched on error, so the view only needs its spinners
                // stopped.
                super.onError(e);
                mView.onRefreshOrLoadComplete();
            }

            @Override
            public void onNext(BaseResult<String> baseResult) {
                // Clearing waits for a successful answer, so a failed refresh keeps the old list
                // on screen.
                if (refresh) {
                    ((VideoTagDetailModel) mModel).cleanDatas();
                }
                try {
                    // The data is parsed as a JSON object first, so a string that is not one
                    // throws JSONException before Gson is reached.
                    JSONObject jsonObject = new JSONObject(baseResult.getData());
                    VideoTagContent vtc = new Gson().fromJson(jsonObject.toString(), VideoTagContent.class);
                    if (vtc != null && vtc.getFeedStream() != null && vtc.getFeedStream().size() >= 1) {
                        ((VideoTagDetailModel) mModel).addAll(vtc.getFeedStream());
                        // A page shorter than perpage is the last one: with perpage 20, 12 feeds
                        // end the list and 20 do not.
                        setEndOfList(vtc.getFeedStream().size() < vtc.getPerpage());
                    } else {
                        setEndOfList(true);
                    }
                } catch (JSONException e) {
                    // On a parse error nothing is added and the end flag is unchanged, but the
                    // view is still redrawn below.
                    e.printStackTrace();
                }
                mView.notifyDatasSetChanged();
                mView.onRefreshOrLoadComplete();
            }
        });
    }

    @Override
    public void setParams(Bundle bundle) {
        // A missing key leaves pageCategory null.
        pageCategory = bundle.getString("pageCategory");
    }
}
