/*
 * Reads an "offset" field from the JSON string data of a result and stores it in the model's
 * filter set. Later requests built from that filter set can then continue from the returned
 * position.
 */
package com.sohu.vr.daxiang.video.retrofit.operator;

import android.support.annotation.NonNull;

import com.sohu.vr.daxiang.video.activity.common.refresh_layout.RefreshLayoutContract;
import com.sohu.vr.daxiang.video.retrofit.results.BaseResult;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * 获取到offset之后保存到过滤器中
 */
public class OffsetAction implements Action1<BaseResult<String>> {

    RefreshLayoutContract.IModel mModel;

    public OffsetAction(@NonNull RefreshLayoutContract.IModel model) {
        mModel = model;
    }

    @Override
    public void call(BaseResult<String> s) {
        try {
            // Data that is not a JSON object makes this throw JSONException. The catch below only
            // prints it, and the stored offset stays as it was.
            JSONObject data = new JSONObject(s.getData());
            if (mModel.getFilterSet() != null) {
                //更新过滤条件
                if (!data.isNull("offset")) {
                    mModel.getFilterSet().setOffset(data.getString("offset"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
