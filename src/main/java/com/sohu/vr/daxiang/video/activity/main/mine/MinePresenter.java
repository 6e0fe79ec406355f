/*
 * Drives the user info on the mine screen. The presenter attaches itself to the view on
 * construction, fetches the user profile from the server during onCreate when a login exists, and
 * asks the view to redraw on each onResume. A successful fetch is saved as the login user and
 * announced with a refresh event, which the view answers by redrawing. onDestory calls cancelTask.
 */
package com.sohu.vr.daxiang.video.activity.main.mine;

import android.os.Bundle;

import com.sohu.vr.daxiang.video.Util.CommonUtils;
import com.sohu.vr.daxiang.video.activity.login.LoginUtils;
import com.sohu.vr.daxiang.video.activity.presenters.BasePresenter;
import com.sohu.vr.daxiang.video.handler.EventSender;
import com.sohu.vr.daxiang.video.retrofit.results.BaseResult;
import com.sohu.vr.daxiang.video.retrofit.subscriber.BaseSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

public class MinePresenter extends BasePresenter implements MineContract.IPresenter {

    MineContract.IMineView mView;

    public MinePresenter(MineContract.IMineView mineView) {
        this.mView = mineView;
        // Hands this presenter to the view, so the fragment's presenter field is set as soon as
        // the constructor returns.
        mView.setPresenter(this);
    }

    @Override
    public void initUserInfo() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (LoginUtils.isLogined()) {
            refreshUserInfoFromServer();
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        mView.updateUserInfo();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestory() {
        cancelTask();
    }

    /**
     * 从服务器刷新用户信息
     */
    private void refreshUserInfoFromServer() {
        doHttpRequest(httpApis.getMyUserInfo(), new BaseSubscriber<BaseResult<String>>() {
            @Override
            public void onNext(BaseResult<String> result) {
                try {
                    // The response data is a JSON string. If it fails to parse, the exception is
                    // printed, nothing is saved, no event is sent, and the view keeps the
                    // previously stored user.
                    JSONObject dataObject = new JSONObject(result.getData());
                    CommonUtils.saveLoginUser(dataObject);
                    EventSender.getInstance().sendRefreshLoginUserInfoEvent();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

}
