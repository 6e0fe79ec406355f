/*
 * Loads system messages into a paged refresh list in the same way as the mine-message list, but
 * through the inherited doHttpRequest and with the offset passed on as a string. A refresh sends
 * "0" and replaces the model data, while a load-more sends the filter set's offset and appends. A
 * short page marks the end of the list, and each delivered response sets the stored system-message
 * count to zero.
 */
package com.sohu.vr.daxiang.video.activity.presenters;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sohu.vr.daxiang.video.activity.common.refresh_layout.RefreshLayoutPresenter;
import com.sohu.vr.daxiang.video.activity.presenters.interfaces.IMessageSystemContract;
import com.sohu.vr.daxiang.video.info.SystemMessage;
import com.sohu.vr.daxiang.video.retrofit.results.BaseResult;
import com.sohu.vr.daxiang.video.retrofit.subscriber.BaseSubscriber;
import com.sohu.vr.daxiang.video.sp.MessageSP;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageSystemPresenter extends RefreshLayoutPresenter<IMessageSystemContract.IModel, IMessageSystemContract.IView> implements IMessageSystemContract
        .IPresenter {

    /**
     * Preference store whose system-message count is reset when a page arrives.
     */
    private MessageSP messageSP;

    public MessageSystemPresenter(IMessageSystemContract.IView iView, IMessageSystemContract.IModel iModel) {
        super(iView, iModel);

        this.messageSP = new MessageSP();
    }

    @Override
    public void refreshAllData() {
        loadSystemMessages(false);
    }

    @Override
    public void setParams(Bundle params) {

    }

    @Override
    protected boolean autoRefresh() {
        return false;
    }

    @Override
    public void loadMoreData() {
        loadSystemMessages(true);
    }

    @Override
    public void getMessagesSystem() {

    }

    private void loadSystemMessages(final boolean loadmore) {
        // The offset is not parsed here, so whatever string the filter set holds is sent
        // unchanged.
        String offset = loadmore ? mModel.getFilterSet().getOffset() : "0";
        // OffsetAction sees each result before this subscriber does.
        doHttpRequest(httpApis.getMessageSystem(offset).doOnNext(new OffsetAction()),
                new BaseSubscriber<BaseResult<String>>() {
                    @Override
                    public void onCompleted() {
                        mView.onRefreshOrLoadComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Does not call the base subscriber's onError, so only the view's
                        // indicator is stopped.
                        mView.onRefreshOrLoadComplete();
                    }

                    @Override
                    public void onNext(BaseResult<String> result) {
                        // Reset before parsing, so a malformed body still clears the count.
                        messageSP.setCountSystem(0);
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<SystemMessage>>() {
                        }.getType();
                        try {
                            JSONObject dataElement = new JSONObject(result.getData());
                            List<SystemMessage> systemMessagesList = gson.fromJson(dataElement.getJSONArray
                                    ("messages").toString(), type);
                            if (loadmore) {
                                mModel.addModelDatas(systemMessagesList);
                            } else {
                                mModel.setModelDatas(systemMessagesList);
                            }
                            ((IMessageSystemContract.IView) getCustomIView()).showEmptyView(mModel.getModelDatas().size() == 0);
                            mView.notifyDatasSetChanged();

                            // The end-of-list rule is the same: for example, 5 messages against a
                            // per-page size of 10 stops further load-more.
                            setEndOfList(systemMessagesList == null || systemMessagesList.size() < getPerpage
                                    (dataElement));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Stops the indicator on a parse failure; onNext still returns
                            // normally, so onCompleted follows and calls it again.
                            mView.onRefreshOrLoadComplete();
                        }
                    }
                });
    }
}
