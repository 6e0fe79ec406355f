/*
 * Login presenter that registers itself with its view in the constructor. On loginService it reads
 * the phone and password from the view and passes them to LoginUtils, together with the activity
 * and a per-instance tag. onDestory cancels every HTTP request filed under that tag, and the other
 * lifecycle callbacks do nothing.
 */
package com.sohu.vr.daxiang.video.activity.login;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.sohu.vr.daxiang.video.activity.base.BaseActivity;
import com.sohu.vr.daxiang.video.http.HttpManager;

import java.lang.ref.WeakReference;

public class LoginPresenter implements LoginContract.IPresenter {

    private LoginContract.ILoginView mView;
    /**
     * Class name plus creation time gives each presenter instance its own tag, so onDestory
     * cancels only the requests this instance started.
     */
    private final String TAG = getClass().getSimpleName()+System.currentTimeMillis();
    WeakReference<BaseActivity> activityWeakReference;
    public LoginPresenter(LoginContract.ILoginView view, BaseActivity activity) {
        mView = view;
        mView.setPresenter(this);
        // Held weakly so this presenter does not keep the activity from being garbage collected.
        activityWeakReference=new WeakReference<BaseActivity>(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestory() {
        HttpManager.getInstance().cancelAll(TAG);
    }

    @Override
    public void loginService() {
        LoginUtils.loginByAccount(activityWeakReference,mView.getPhone(),mView.getPassword(), TAG);
    }
}
