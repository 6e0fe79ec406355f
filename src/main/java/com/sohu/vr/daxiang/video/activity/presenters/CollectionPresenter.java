/*
 * Manages the user's collection list: paging it from the server for one collection type, adding an
 * item, and removing one or several. The constructor casts its view and model to the
 * refresh-layout contract types for the superclass, while collection-specific callbacks go through
 * getCustomIView and getCustomIModel. collect and unCollect post a request and report the outcome
 * to the custom view, or, when none is attached, send a collect event through the EventSender.
 * unCollectAll joins the selected items' ids and types into comma-separated strings and passes
 * them to unCollect. Loaded pages are parsed per type and handed to the view rather than stored
 * here.
 */
package com.sohu.vr.daxiang.video.activity.presenters;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.StatisticsUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.common.refresh_layout.RefreshLayoutContract;
import com.sohu.vr.daxiang.video.activity.common.refresh_layout.RefreshLayoutPresenter;
import com.sohu.vr.daxiang.video.activity.presenters.interfaces.CollectionContract;
import com.sohu.vr.daxiang.video.adapter.data.ItemCollectionData;
import com.sohu.vr.daxiang.video.handler.EventSender;
import com.sohu.vr.daxiang.video.handler.interfaces.IEventSender;
import com.sohu.vr.daxiang.video.info.CollectionInfo;
import com.sohu.vr.daxiang.video.info.CollectionVideoInfo;
import com.sohu.vr.daxiang.video.info.CollectionVideoSeriesInfo;
import com.sohu.vr.daxiang.video.retrofit.results.BaseResult;
import com.sohu.vr.daxiang.video.retrofit.subscriber.BaseSubscriber;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class CollectionPresenter extends RefreshLayoutPresenter<CollectionContract.IModel, CollectionContract.IView> implements CollectionContract.IPresenter {

    /**
     * Shared sender instance, used only when no custom view is attached to receive the result.
     */
    private IEventSender eventSender = EventSender.getInstance();
    /**
     * Sent as the collection type in the list request and used to pick the class each item is
     * parsed into; fixed for the life of the presenter.
     */
    private int type;

    public CollectionPresenter(CollectionContract.IView mView, CollectionContract.IModel mModel, int type) {
        // The given view and model must also implement the refresh-layout contracts, otherwise
        // these casts throw ClassCastException during construction.
        super((RefreshLayoutContract.IView) mView, (RefreshLayoutContract.IModel) mModel);
        this.type = type;
    }

    @Override
    protected boolean autoRefresh() {
        return false;
    }

    @Override
    public void collect(final String contentId, final int contentTpye) {
        // A null or empty id sends nothing: no statistics event, no request and no callback.
        if (!TextUtils.isEmpty(contentId)) {
            // 统计
            StatisticsUtils.onEvent("collect", String.valueOf(contentTpye), contentId);

            doHttpRequest(
                    httpApis.postCollectionAdd(contentId, contentTpye),
                    new BaseSubscriber<BaseResult>() {

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // Without a custom view, the failure is broadcast as an event; the
                            // last argument is true for collect and false for unCollect, which
                            // tells the two apart.
                            if (getCustomIView() == null) {
                                eventSender.sendCollectEvent(false, contentTpye, contentId, true);
                            } else {
                                getCustomIView().collectResp(false);
                            }
                        }

                        @Override
                        public void onNext(BaseResult baseResult) {
                            if (getCustomIView() == null) {
                                eventSender.sendCollectEvent(true, contentTpye, contentId, true);
                            } else {
                                getCustomIView().collectResp(true);
                            }
                        }
                    });
        }
    }

    @Override
    public void unCollect(final String contentId, final String contentTpye, boolean isBatch) {
        // Both the id and the type string must be non-empty; for a batch they are comma-joined
        // lists such as "a,b" and "1,2".
        if (!TextUtils.isEmpty(contentId) && !TextUtils.isEmpty(contentTpye)) {
            doHttpRequest(
                    httpApis.postCollectionRemove(contentId, contentTpye),
                    new BaseSubscriber<BaseResult>() {

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            if (getCustomIView() == null) {
                                try {
                                    // parseInt accepts only a single integer; a string such as
                                    // "1,2" throws NumberFormatException, which is caught here,
                                    // and then no event is sent.
                                    eventSender.sendCollectEvent(false, Integer.parseInt(contentTpye), contentId, false);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            } else {
                                getCustomIView().unCollectResp(false);
                            }
                        }

                        @Override
                        public void onNext(BaseResult baseResult) {
                            if (getCustomIView() == null) {
                                try {
                                    // Same conversion as in onError; a type string that fails to
                                    // parse means no success event goes out.
                                    eventSender.sendCollectEvent(true, Integer.parseInt(contentTpye), contentId, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                getCustomIView().unCollectResp(true);
                            }
                        }
                    });
        }
    }

    @Override
    public void unCollectAll() {
        StringBuilder contentIds = new StringBuilder();
        StringBuilder contentTypes = new StringBuilder();

        // With nothing selected, the user is shown a toast and no request is made.
        if (getCustomIModel().getDatasToDelete().size() == 0) {
            MainApplication.toast(R.string.please_choose_one);
        } else {
            // Each item adds its id and its type followed by a comma, so the two strings stay in
            // matching order.
            for (ItemCollectionData itemData : getCustomIModel().getDatasToDelete()) {
                contentIds.append(itemData.getCollectionInfo().getContentId()).append(",");
                contentTypes.append(itemData.getCollectionInfo().getType()).append(",");
            }
            // Drops the trailing comma; the selection is non-empty here, so at least one comma
            // exists. Two items with ids a, b and types 1, 2 give "a,b" and "1,2".
            contentIds.deleteCharAt(contentIds.length() - 1);
            contentTypes.deleteCharAt(contentTypes.length() - 1);

            unCollect(contentIds.toString(), contentTypes.toString(), true);
        }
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
        // Refresh requests offset "0"; load-more uses the filter set's stored offset.
        doHttpRequest(httpApis.getUserCollections(type, refresh ? "0": mModel.getFilterSet().getOffset())
                        .doOnNext(new OffsetAction()),
                new Subscriber<BaseResult<String>>() {
                    @Override
                    public void onCompleted() {
                        mView.onRefreshOrLoadComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Null data tells the view the load failed; this is done for refresh and
                        // load-more alike.
                        getCustomIView().getUserCollectionsResp(null);
                        mView.onRefreshOrLoadComplete();
                    }

                    @Override
                    public void onNext(BaseResult<String> result) {
                        Gson gson = new Gson();

                        Type listType;
                        // Type 4 parses items as CollectionVideoSeriesInfo; every other type
                        // parses them as CollectionVideoInfo.
                        switch (type) {
                            // 视频专辑
                            case 4:
                                listType = new TypeToken<ArrayList<CollectionVideoSeriesInfo>>() {
                                }.getType();
                                break;
                            default:
                                listType = new TypeToken<ArrayList<CollectionVideoInfo>>() {
                                }.getType();
                                break;
                        }

                        JSONObject jb;
                        try {
                            // A parse failure here or a missing "collections" array skips the view
                            // callback, the end-of-list update and the notify, leaving the list
                            // unchanged.
                            jb = new JSONObject(result.getData());
                            List<CollectionInfo> data = gson.fromJson(
                                    jb.getJSONArray("collections").toString(), listType);

                            if (refresh) {
                                getCustomIView().getUserCollectionsResp(data);
                            } else {
                                getCustomIView().getMoreUserCollectionsResp(data);
                            }

                            // With perpage 10, a page of 7 marks the end of the list; a full page
                            // of 10 allows another load.
                            setEndOfList(data.size() < getPerpage(jb));

                            mView.notifyDatasSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The bundle is ignored; all parameters come in through the constructor.
     */
    @Override
    public void setParams(Bundle bundle) {

    }
}
