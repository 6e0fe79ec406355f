/*
 * Login contract: requests a verification code for a mobile number and reports whether it was
 * sent.
 */
package com.sohu.vr.daxiang.video.activity.presenters.interfaces;

public interface ILoginContract {

    interface IPresenter {

        void getVerificationCode(String registeredMobile, int where);
    }

    interface IView {

        void getVerificationCodeResp(boolean sendSuccess);
    }
}
