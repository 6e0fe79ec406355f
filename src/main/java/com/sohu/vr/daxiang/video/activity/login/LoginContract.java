/*
 * Pairs a login view, which supplies the typed phone number and password, with a presenter that
 * starts the login request from those values.
 */
package com.sohu.vr.daxiang.video.activity.login;

import com.sohu.vr.daxiang.video.activity.IBasePresenter;
import com.sohu.vr.daxiang.video.activity.IBaseView;

/**
 * @note 登录
 */

public class LoginContract {

       interface ILoginView extends IBaseView<IPresenter>{
        String getPhone();
        String getPassword();
    }

       interface IPresenter extends IBasePresenter{

        void loginService();

    }
}
