/*
 * Loads the user's own messages into a paged refresh list. A refresh replaces the model's data and
 * a load-more appends to it. The paging state comes from the offset in the model's filter set and
 * from the per-page size read from each response, and the list end is flagged when a page comes
 * back short. Each successful response also resets the stored count for these messages.
 */
package com.sohu.vr.daxiang.video.activity.presenters;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sohu.vr.daxiang.video.Util.DebugUtils;
import com.sohu.vr.daxiang.video.activity.common.refresh_layout.RefreshLayoutPresenter;
import com.sohu.vr.daxiang.video.activity.presenters.interfaces.IMessageMineContract;
import com.sohu.vr.daxiang.video.handler.EventSender;
import com.sohu.vr.daxiang.video.handler.interfaces.IEventSender;
import com.sohu.vr.daxiang.video.info.MineMessage;
import com.sohu.vr.daxiang.video.retrofit.RetrofitManager;
import com.sohu.vr.daxiang.video.retrofit.results.BaseResult;
import com.sohu.vr.daxiang.video.sp.MessageSP;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageMinePresenter extends RefreshLayoutPresenter<IMessageMineContract.IModel, IMessageMineContract
        .IView> implements IMessageMineContract.IPresenter {

    private String TAG = this.getClass().getSimpleName() + System.currentTimeMillis();

    private IEventSender eventSender;

    /**
     * Preference store whose mine-message count is set to zero each time a page arrives.
     */
    private MessageSP messageSP;

    public MessageMinePresenter(IMessageMineContract.IView iView, IMessageMineContract.IModel iModel) {
        super(iView, iModel);

        this.eventSender = EventSender.getInstance();
        this.messageSP = new MessageSP();
    }

    @Override
    public void refreshAllData() {
        loadMineMessages(false);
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
        loadMineMessages(true);
    }

    @Override
    public void getMessagesSystem() {

    }

    private void loadMineMessages(final boolean loadmore) {
        // The filter set holds the offset as a string, so it is parsed here: "20" gives 20, and a
        // refresh always starts at 0. A non-numeric offset throws NumberFormatException before any
        // request is made.
        int offset = loadmore ? Integer.valueOf(mModel.getFilterSet().getOffset()) : 0;
        // Built directly from RetrofitManager rather than through doHttpRequest. OffsetAction runs
        // on the io thread for each result before the result is delivered on the main thread.
        RetrofitManager.INSTANCE.getHttpApi().getMineMessages(offset).doOnNext(new OffsetAction()).subscribeOn(Schedulers
                .io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResult<String>>() {
            @Override
            public void onCompleted() {
                // Whichever of onCompleted and onError ends the stream tells the view to stop its
                // refresh or load indicator.
                mView.onRefreshOrLoadComplete();
            }

            @Override
            public void onError(Throwable e) {
                DebugUtils.log("loadMineMessages >> onError >> " + e);
                mView.onRefreshOrLoadComplete();
            }

            @Override
            public void onNext(BaseResult<String> result) {
                DebugUtils.log("loadMineMessages >> success >> loadMore?" + loadmore + result);
                // Set to zero before parsing, so the count is cleared even when the body cannot be
                // parsed.
                messageSP.setCountMine(0);
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<MineMessage>>() {
                }.getType();
                try {
                    JSONObject dataElement = new JSONObject(result.getData());
                    List<MineMessage> mineMessageList = gson.fromJson(dataElement.getJSONArray("messages").toString(),
                            type);
                    if (loadmore) {
                        mModel.addModelDatas(mineMessageList);
                    } else {
                        // A refresh replaces the whole list, and a load-more appends the new page.
                        mModel.setModelDatas(mineMessageList);
                    }
                    ((IMessageMineContract.IView) getCustomIView()).showEmptyView(mModel.getModelDatas().size() == 0);
                    mView.notifyDatasSetChanged();
                    // The list ends when the page is missing or shorter than the per-page size
                    // from the response: 7 items against a per-page size of 20 ends paging, while
                    // 20 of 20 does not.
                    setEndOfList(mineMessageList == null || mineMessageList.size() < getPerpage(dataElement));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
