/*
 * Supplies the data for the category screen: a refresh sends one GET request for the recommend
 * page and parses its category, hotTags and contentItems parts with Gson into the
 * SortFragmentModel. It then tells the view to redraw. The view's refresh indicator is ended from
 * onEnd. Every request carries this instance's tag, so onDestory can cancel whatever is still in
 * flight. loadMoreData does nothing, so the screen has no paging.
 */
package com.sohu.vr.daxiang.video.activity.main.sort;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sohu.vr.daxiang.video.Util.ResourceUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.common.refresh_layout.RefreshLayoutContract;
import com.sohu.vr.daxiang.video.activity.common.refresh_layout.RefreshLayoutPresenter;
import com.sohu.vr.daxiang.video.http.HttpManager;
import com.sohu.vr.daxiang.video.http.HttpParam;
import com.sohu.vr.daxiang.video.http.HttpRequest;
import com.sohu.vr.daxiang.video.http.intf.HttpResponseListenerAdapter;
import com.sohu.vr.daxiang.video.info.CategoryVideo;
import com.sohu.vr.daxiang.video.info.HotTagsInfo;
import com.sohu.vr.daxiang.video.info.VideoItems;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SortFragmentPresenter extends RefreshLayoutPresenter {

    /**
     * The current time is appended so each presenter instance gets its own tag and cancels only
     * its own requests.
     */
    private String TAG = getClass().getSimpleName() + System.currentTimeMillis();

    public SortFragmentPresenter(Context context, RefreshLayoutContract.IView view, RefreshLayoutContract.IModel model) {
        super(view, model);
    }

    @Override
    public void onCreate(Bundle bundle) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void refreshAllData() {
        loadDataFromServer();
    }

    @Override
    public void loadMoreData() {

    }

    private void loadDataFromServer() {
        HttpParam httpParam = new HttpParam();
        new HttpRequest.Builder("/v2/video/recommendPage")
                .tag(TAG)
                .params(httpParam)
                .cacheData(true)
                .responseListener(new HttpResponseListenerAdapter() {

                    @Override
                    public void onSuccess(JSONObject data) {
                        Gson gson = new Gson();
                        Type itemsType = new TypeToken<ArrayList<CategoryVideo>>() {}.getType();
                        Type videoType = new TypeToken<ArrayList<VideoItems>>() {}.getType();
                        // Sections are replaced one by one; if a later key is missing, the
                        // JSONException leaves the earlier sections already replaced. For example,
                        // with no contentItems, the classify and hot-tag data are new and the
                        // content list is the old one.
                        try {
                            ArrayList<CategoryVideo> dataList = gson.fromJson(data.getJSONArray("category").toString(), itemsType);

                            getCustomModel().clearDataClassify();
                            getCustomModel().addToDataForClassify(dataList);

                            HotTagsInfo hotTagsInfo = gson.fromJson(data.getJSONObject("hotTags").toString(), HotTagsInfo.class);

                            getCustomModel().setHotTagsInfo(hotTagsInfo);

                            ArrayList<VideoItems> dataVideoList = gson.fromJson(data.getJSONArray("contentItems").toString(), videoType);

                            getCustomModel().clearDataContent();
                            getCustomModel().addToDataForContent(dataVideoList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This runs even after a parse failure, so the view redraws whatever the
                        // model holds.
                        mView.notifyDatasSetChanged();
                    }

                    @Override
                    public void onError(String code, String msg) {
                        // The application context is used for the toast, so it does not depend on
                        // the fragment's activity still being alive.
                        Toast.makeText(MainApplication.getInstance(), ResourceUtils.getString(code, msg), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onEnd() {
                        mView.onRefreshOrLoadComplete();
                    }

                })
                .build().get();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestory() {
        // All requests tagged by this instance are cancelled, so no callback can reach the model
        // or view after destruction.
        HttpManager.getInstance().cancelAll(TAG);
    }

    @Override
    public void setParams(Bundle bundle) {

    }

    /**
     * The cast holds only because the fragment passes a SortFragmentModel as the model.
     */
    private SortFragmentModel getCustomModel() {
        return (SortFragmentModel) mModel;
    }
}
