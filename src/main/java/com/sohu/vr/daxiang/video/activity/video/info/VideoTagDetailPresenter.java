/*
 * Fetches pages of feeds for one video tag and loads them into VideoTagDetailModel for a refresh
 * layout. A refresh sends offset "0" and a load-more sends the offset stored in the model's filter
 * set; both paths share loadDataFromServer. Each response's data string is parsed as JSON, mapped
 * by Gson to VideoTagContent, and its feed stream is appended. Then the end-of-list flag is set
 * and the view redraws and stops its indicator. The tag name comes from setParams and must be set
 * before loading.
 */
package com.sohu.vr.daxiang.video.activity.video.info;

import android.os.Bundle;

import com.google.gson.Gson;
import com.sohu.vr.daxiang.video.activity.common.refresh_layout.RefreshLayoutContract;
import com.sohu.vr.daxiang.video.activity.common.refresh_layout.RefreshLayoutPresenter;
import com.sohu.vr.daxiang.video.info.VideoTagContent;
import com.sohu.vr.daxiang.video.retrofit.results.BaseResult;
import com.sohu.vr.daxiang.video.retrofit.subscriber.BaseSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoTagDetailPresenter extends RefreshLayoutPresenter {

    private String tagName;

    public VideoTagDetailPresenter(RefreshLayoutContract.IView view, RefreshLayoutContract.IModel model) {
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
        // The offset for a load-more is read when the request is built. OffsetAction then runs on
        // each result before the subscriber's onNext.
        doHttpRequest(httpApis.getVideoTag(tagName, refresh ? "0" : mModel.getFilterSet().getOffset())
                .doOnNext(new OffsetAction()), new BaseSubscriber<BaseResult<String>>(){

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Ends the refresh or load-more state even after a failed request.
                mView.onRefreshOrLoadComplete();
            }

            @Override
            public void onNext(BaseResult<String> baseResult) {

                // Clearing here also empties the model's filter set, and it happens before
                // parsing, so a refresh whose data fails to parse leaves the list empty.
                if (refresh) {
                    ((VideoTagDetailModel)mModel).cleanDatas();
                }

                try {
                    JSONObject jsonObject = new JSONObject(baseResult.getData());

                    Gson gson = new Gson();

                    // Gson maps the re-serialised object, and fields missing from the JSON stay
                    // unset in VideoTagContent.
                    VideoTagContent vtc = gson.fromJson(jsonObject.toString(), VideoTagContent.class);

                    // An empty or missing feed stream ends the list and the indicator.
                    if (vtc != null && vtc.getFeedStream() != null && vtc.getFeedStream().size() >= 1) {
                        ((VideoTagDetailModel)mModel).addAll(vtc.getFeedStream());
                        // With a perpage of 10, a stream of 10 feeds leaves more pages to load,
                        // while 3 feeds marks the end. A perpage of 0 or less makes any non-empty
                        // page count as not the end.
                        setEndOfList(vtc.getFeedStream().size() < vtc.getPerpage());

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
