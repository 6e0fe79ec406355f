/*
 * Validates the registration form and submits it. register() runs checkCanRegister, which toasts
 * the first problem it finds, and then doRegister posts the phone, password and code through
 * httpApis.postUserRegister behind a waiting dialog. The outcome goes back through registerResp,
 * and endRequest closes the dialog on completion or error. The activity is held weakly and the
 * view is cleared in onDestory, so replies after teardown neither reach the view nor dismiss the
 * dialog.
 */
package com.sohu.vr.daxiang.video.activity.register;

import android.os.Bundle;
import android.widget.Toast;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.NetStateUtils;
import com.sohu.vr.daxiang.video.Util.RuleUtils;
import com.sohu.vr.daxiang.video.Util.StatisticsUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.base.BaseActivity;
import com.sohu.vr.daxiang.video.activity.presenters.BasePresenter;
import com.sohu.vr.daxiang.video.activity.util.ActivityUtils;
import com.sohu.vr.daxiang.video.retrofit.results.BaseResult;
import com.sohu.vr.daxiang.video.retrofit.subscriber.BaseSubscriber;

import java.lang.ref.WeakReference;

public class RegisterPresenter extends BasePresenter implements RegisterContract.IRegisterPresenter {

    /**
     * Appending the creation time makes the tag differ between instances.
     */
    private final String TAG = getClass().getSimpleName() + System.currentTimeMillis();

    private RegisterContract.IRegisterView mView;

    private WeakReference<BaseActivity> activityWeakReference;

    /**
     * Registering with the view here means that creating the presenter is enough to link the pair.
     */
    public RegisterPresenter(BaseActivity activity, RegisterContract.IRegisterView registerView) {
        this.activityWeakReference = new WeakReference<>(activity);
        mView = registerView;
        mView.setPresenter(this);
    }

    @Override
    public void register() {
        if(checkCanRegister()) {
            doRegister();
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure: empty phone, phone format,
     * password length, then empty code. The length must be 8 to 20 inclusive, so 7 characters fail
     * and 20 pass.
     */
    private boolean checkCanRegister() {
        boolean result = false;

        if(mView.getPhone().equals("")) {
            Toast.makeText(MainApplication.getInstance(), R.string.please_input_phone, Toast.LENGTH_SHORT).show();
        } else if(!RuleUtils.isMobileNO(mView.getPhone())) {
            // invalid phone number: rejected without a message
        } else if (mView.getPassword().length() < 8 || mView.getPassword().length() > 20){
            Toast.makeText(MainApplication.getInstance(), R.string.please_input_password, Toast.LENGTH_SHORT).show();
        }  else if(mView.getIdentifyingCode().equals("")) {
            Toast.makeText(MainApplication.getInstance(), R.string.please_input_identify_code, Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Returns quietly if the activity has been collected or the network is down. Calling this
     * directly skips checkCanRegister.
     */
    public void doRegister() {
        BaseActivity activity = activityWeakReference.get();
        if (activity == null) {
            return;
        }

        if (!NetStateUtils.isNetworkAvailable()) {
            MainApplication.toast(R.string.http_network_unavailable);
            return;
        }

        ActivityUtils.showWaitingDialog(activity, false);

        doHttpRequest(httpApis.postUserRegister(mView.getPhone(), mView.getPassword(), mView.getIdentifyingCode()),
                new BaseSubscriber<BaseResult>() {

                    // onCompleted and onError both call endRequest, so the dialog closes on either
                    // path; onNext leaves it open for onCompleted.
                    @Override
                    public void onCompleted() {
                        endRequest();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        endRequest();
                        // Tells the view that registration failed. mView is cleared in onDestory,
                        // so a reply that arrives after that point is not passed on.
                        if (mView != null) {
                            mView.registerResp(false);
                        }
                    }

                    @Override
                    public void onNext(BaseResult baseResult) {
                        // Only the success path records a statistics event.
                        StatisticsUtils.onEvent(StatisticsUtils.createEventLog().setEvent("register").setLabel("register success."));
                        if (mView != null) {
                            mView.registerResp(true);
                        }
                    }
                });
    }

    /**
     * The dialog is dismissed only when the activity is still referenced and the view is attached
     * and not finishing.
     */
    private void endRequest() {
        BaseActivity activity = activityWeakReference.get();
        if (activity != null && mView != null && mView.isActive()) {
            ActivityUtils.dismissWaitingDialog(activity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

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
        mView = null;
    }
}
