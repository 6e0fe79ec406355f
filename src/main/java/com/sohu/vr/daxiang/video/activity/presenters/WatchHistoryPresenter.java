/*
 * Drives the watch-history list. A refresh loads history through DbHandler, stores it in the model
 * and redraws the view, and delete removes the items the user selected. Paging is off: the
 * constructor marks the list end and loadMoreData is empty, so refreshing is the only way data
 * arrives. Selection lives in the model and is cleared before each load and after each delete.
 * cancelTask cancels DbHandler's history request, and onDestory calls it before the base teardown.
 */
package com.sohu.vr.daxiang.video.activity.presenters;

import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.ResourceUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.common.refresh_layout.RefreshLayoutPresenter;
import com.sohu.vr.daxiang.video.activity.presenters.interfaces.IWatchHistoryContract;
import com.sohu.vr.daxiang.video.handler.DbHandler;
import com.sohu.vr.daxiang.video.handler.EventSender;
import com.sohu.vr.daxiang.video.handler.interfaces.IEventSender;
import com.sohu.vr.daxiang.video.http.intf.HttpResponseListenerAdapter;
import com.sohu.vr.daxiang.video.info.WatchHistoryInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WatchHistoryPresenter extends RefreshLayoutPresenter<IWatchHistoryContract.IModel, IWatchHistoryContract.IView>  implements IWatchHistoryContract.IPresenter {

    private IEventSender eventSender = EventSender.getInstance();
    DbHandler dbHandler = new DbHandler();

    public WatchHistoryPresenter(IWatchHistoryContract.IView view,IWatchHistoryContract.IModel model) {
        super(view,model);
        // Marks the list as already at its end, in line with the empty loadMoreData.
        setEndOfList(true);
    }



    /**
     * 下拉刷新数据
     */
    @Override
    public void refreshAllData() {
        loadDataFromServer();
    }


    @Override
    public void loadMoreData() {

    }


    @Override
    public void setParams(Bundle bundle) {

    }




    @Override
    public void cancelTask() {
        dbHandler.cancelHistoryRequest();
    }

    private void loadDataFromServer() {

        // Clearing first keeps old selections from outliving the list that is about to be
        // replaced.
        getCustomIModel().clearSelectedItems();

        dbHandler.getVideoHistoryList(new HttpResponseListenerAdapter() {
            @Override
            public void onSuccess(JSONObject dataObject) {
                super.onSuccess(dataObject);
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<WatchHistoryInfo>>() {
                }.getType();
                try {
                    // Only the "feedStream" array is mapped. If that key is missing, a
                    // JSONException is printed and the model and view stay unchanged.
                    ArrayList<WatchHistoryInfo> historyInfoList = gson.fromJson(dataObject.getJSONArray("feedStream").toString(), type);
                    mModel.setModelDatas(historyInfoList);
                    // After new data arrives, a not-all-selected event is broadcast to match the
                    // cleared selection.
                    eventSender.sendHasSelectedAllHistory(false);
                    mView.notifyDatasSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error_code, String error_msg) {
                // The toast text comes from ResourceUtils, built from the error code and message.
                Toast.makeText(MainApplication.getInstance(), ResourceUtils.getString(error_code,error_msg), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onEnd() {
                // Ends the refresh state through the view's completion callback.
                mView.onRefreshOrLoadComplete();
            }
        });
    }




    @Override
    public void delete() {
        List<WatchHistoryInfo> deleteHistoryInfoList = new ArrayList<>();
        // The selection is copied into a new list, so clearing the model's selection afterwards
        // does not empty the list handed to DbHandler.
        deleteHistoryInfoList.addAll(getCustomIModel().getSelectedItems());
        // With nothing selected, only a prompt toast is shown. Otherwise the items are deleted,
        // the selection is cleared, select mode is left and the refresh state is completed,
        // without reloading from the server.
        if (deleteHistoryInfoList.size() == 0) {
            MainApplication.toast(R.string.please_choose_one);
        } else {
            dbHandler.deleteHistoryProgress(deleteHistoryInfoList);
            getCustomIModel().clearSelectedItems();
            getCustomIView().enterOrExitSelectMode(false);
            getCustomIView().onRefreshOrLoadComplete();
        }
    }

    @Override
    public void onDestory() {
        // Cancels the pending history request before the base presenter is torn down.
        cancelTask();
        super.onDestory();
    }
}
