/*
 * Drives the login screen's network work: requesting a verification code, logging in by account
 * and password or by phone and code, and logging out. Results reach the user through the view,
 * toasts and activity launches. Both login paths check their input and the network state first,
 * show a waiting dialog, and pass the parsed response data to onLoginSuccess, which saves the user
 * and starts the follow-up refreshes. The activity is held only through a WeakReference, so every
 * callback reads it again and skips dialog work once the activity is gone.
 */
package com.sohu.vr.daxiang.video.activity.presenters;

import android.content.Intent;
import android.widget.Toast;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.CommonUtils;
import com.sohu.vr.daxiang.video.Util.DebugUtils;
import com.sohu.vr.daxiang.video.Util.NetStateUtils;
import com.sohu.vr.daxiang.video.Util.RuleUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.base.BaseActivity;
import com.sohu.vr.daxiang.video.activity.login.LoginUtils;
import com.sohu.vr.daxiang.video.activity.main.MainActivity;
import com.sohu.vr.daxiang.video.activity.presenters.interfaces.ILoginContract;
import com.sohu.vr.daxiang.video.activity.util.ActivityUtils;
import com.sohu.vr.daxiang.video.handler.DaXiangPushManager;
import com.sohu.vr.daxiang.video.handler.EventSender;
import com.sohu.vr.daxiang.video.online_config.OnlineConfigManager;
import com.sohu.vr.daxiang.video.retrofit.results.BaseResult;
import com.sohu.vr.daxiang.video.retrofit.subscriber.BaseSubscriber;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter extends BasePresenter implements ILoginContract.IPresenter {

    /**
     * View that receives the verification-code result; it is set once by the constructor and used
     * only by getVerificationCode.
     */
    private ILoginContract.IView iView;

    public LoginPresenter(ILoginContract.IView iView) {
        this.iView = iView;
    }

    @Override
    public void getVerificationCode(String phoneNum, int isActivated) {
        // Reports a boolean to the view: true for any delivered result, false on error after the
        // base subscriber's own error handling has run. isActivated is passed straight into the
        // request.
        doHttpRequest(httpApis.postVerificationCode(phoneNum, isActivated), new BaseSubscriber<BaseResult>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                iView.getVerificationCodeResp(false);
            }

            @Override
            public void onNext(BaseResult result) {
                iView.getVerificationCodeResp(true);
            }
        });
    }

    /**
     * The checks run in order and each one ends the login without a request: a collected activity
     * ends it silently, no network shows a toast, and an empty account or password shows a toast.
     * The dialog is shown only after all of them pass.
     */
    public void loginByAccount(final WeakReference<BaseActivity> reference, String account, String password) {
        BaseActivity activity = reference.get();
        if (activity == null) {
            return;
        }
        if (!NetStateUtils.isNetworkAvailable()) {
            MainApplication.toast(R.string.http_network_unavailable);
            return;
        }
        // Only exact empty strings are rejected; whitespace-only input passes and is sent.
        if (account.equals("") || "".equals(password)) {
            Toast.makeText(MainApplication.getInstance(), MainApplication.getInstance().getString(
                    R.string.error_empty_password_usr_name), Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog is dismissed in onCompleted or onError, whichever ends the stream, and also
        // when the response data is not valid JSON.
        ActivityUtils.showWaitingDialog(activity, false);
        doHttpRequest(httpApis.postUserLogin(account, password), new BaseSubscriber<BaseResult<String>>() {
            @Override
            public void onCompleted() {
                // The activity may have been destroyed while the request was running, so the
                // reference is checked again before dismissing.
                if (reference.get() != null) {
                    ActivityUtils.dismissWaitingDialog(reference.get());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (reference.get() != null) {
                    ActivityUtils.dismissWaitingDialog(reference.get());
                }
            }

            @Override
            public void onNext(BaseResult<String> result) {
                try {
                    // The response data string must parse as a JSON object; it is then passed on
                    // whole and saved as the login info.
                    JSONObject dataObj = new JSONObject(result.getData());
                    // false because an account login already has a password, so no password screen
                    // is opened.
                    onLoginSuccess(reference, dataObj, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (reference.get() != null) {
                        ActivityUtils.dismissWaitingDialog(reference.get());
                    }
                }

            }
        });
    }

    /**
     * Follows the same shape as loginByAccount, but checks the phone before the network: an empty
     * phone shows a toast, a format that RuleUtils.isMobileNO rejects returns with no message, and
     * an empty code shows a toast.
     */
    public void loginByVerifyCode(WeakReference<BaseActivity> reference, String phoneNum, String verifyCode) {
        BaseActivity activity = reference.get();
        if (activity == null) {
            return;
        }
        if (phoneNum.equals("")) {
            Toast.makeText(MainApplication.getInstance(),
                    MainApplication.getInstance().getString(R.string.please_input_phone), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!RuleUtils.isMobileNO(phoneNum)) {
            // phone wrong
            return;
        }
        if (verifyCode.equals("")) {
            Toast.makeText(MainApplication.getInstance(),
                    MainApplication.getInstance().getString(R.string.please_input_identify_code), Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        if (!NetStateUtils.isNetworkAvailable()) {
            MainApplication.toast(R.string.http_network_unavailable);
            return;
        }
        ActivityUtils.showWaitingDialog(activity, false);
        doHttpRequest(httpApis.postLoginByVerifyCode(phoneNum, verifyCode), new BaseSubscriber<BaseResult<String>>() {
            @Override
            public void onCompleted() {
                if (reference.get() != null) {
                    ActivityUtils.dismissWaitingDialog(reference.get());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (reference.get() != null) {
                    ActivityUtils.dismissWaitingDialog(reference.get());
                }
            }

            @Override
            public void onNext(BaseResult<String> result) {
                try {
                    JSONObject dataObj = new JSONObject(result.getData());
                    // true makes onLoginSuccess open MainActivity with the reset_password extra,
                    // so the user can set a password.
                    onLoginSuccess(reference, dataObj, true);
                } catch (JSONException e) {
                    // The exception is caught here, so the stream still reaches onCompleted, which
                    // dismisses the dialog.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * The order matters: the login info is saved first so the push registration, debug user setup,
     * refresh event and config reload that follow can see the new user. A login by verification
     * code has no password set, so MainActivity is then told to open the password screen.
     */
    private void onLoginSuccess(WeakReference<BaseActivity> reference, JSONObject dataObj, boolean noPasswordSet) {
        Toast.makeText(MainApplication.getInstance(), MainApplication.getInstance().getString(R.string.login_succeed),
                Toast.LENGTH_SHORT).show();
        CommonUtils.saveLoginInfo(dataObj.toString());
        DaXiangPushManager.registerTagAndAlias();
        DebugUtils.initUser();
        EventSender.getInstance().sendRefreshLoginUserInfoEvent();
        OnlineConfigManager.getOnlineConfig();
        if (noPasswordSet) {
            // 设置密码
            Intent intent = new Intent(MainApplication.getInstance(), MainActivity.class);
            intent.putExtra("reset_password", true);
            // The application context is not an activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainApplication.getInstance().startActivity(intent);
        }
    }

    /**
     * Sends the logout request without waiting for its answer, because the bare BaseSubscriber
     * ignores the result. Local user info is cleared and MainActivity is restarted right away,
     * even if the request fails.
     */
    public void logout() {
        doHttpRequest(httpApis.postLogout(), new BaseSubscriber<BaseResult>());
        LoginUtils.clearUserInfo();
        // Runs after the user info is cleared, so the config reload sees no logged-in user.
        OnlineConfigManager.getOnlineConfig();
        // Uses the same new-task launch as after a code login, but without the reset_password
        // extra.
        Intent intent = new Intent(MainApplication.getInstance(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainApplication.getInstance().startActivity(intent);
    }
}
