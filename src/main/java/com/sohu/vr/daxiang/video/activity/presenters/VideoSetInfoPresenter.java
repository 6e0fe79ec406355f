/*
 * Loads one video set's details by id and passes them to the view. The data string is parsed with
 * org.json, mapped by Gson into VideoSetInfo, and delivered with code 0. A network error or
 * malformed JSON delivers code 1 with null. Requests go through the inherited doHttpRequest and
 * httpApis.
 */
package com.sohu.vr.daxiang.video.activity.presenters;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.sohu.vr.daxiang.video.activity.presenters.interfaces.IVideoSetInfoContract;
import com.sohu.vr.daxiang.video.info.VideoSetInfo;
import com.sohu.vr.daxiang.video.retrofit.results.BaseResult;
import com.sohu.vr.daxiang.video.retrofit.subscriber.BaseSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoSetInfoPresenter extends BasePresenter<String> implements IVideoSetInfoContract.IPresenter {

    private IVideoSetInfoContract.IView iVideoInfoView;

    public VideoSetInfoPresenter(@NonNull IVideoSetInfoContract.IView iVideoInfoView) {
        super();
        this.iVideoInfoView = iVideoInfoView;
    }

    @Override
    public void getSetInfo(final String setId) {
        doHttpRequest(httpApis.getVideoSetInfo(setId), new BaseSubscriber<BaseResult<String>>() {
            @Override
            public void onError(Throwable e) {
                iVideoInfoView.getSetInfoResp(1, null);
            }

            @Override
            public void onNext(BaseResult<String> stringBaseResult) {
                try {
                    JSONObject jsonObject = new JSONObject(stringBaseResult.getData());
                    Gson gson = new Gson();
                    VideoSetInfo videoSetInfo = gson.fromJson(jsonObject.toString(), VideoSetInfo.class);
                    iVideoInfoView.getSetInfoResp(0, videoSetInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    iVideoInfoView.getSetInfoResp(1, null);
                }
            }
        });

    }
}
