/*
 * Takes a phone number with either a password or a verification code and hands them to
 * LoginPresenter. byVerifyCode decides which field the login button sends and which one is
 * visible; the mode link flips it. Requesting a code disables its button, and
 * getVerificationCodeResp then either starts the 60-second timer or re-enables the button. The
 * screen learns of success from a RefreshLoginUserInfoEvent on the event bus, not from a presenter
 * callback. onDestroy undoes the presenter, the timer and the bus registration.
 */
package com.sohu.vr.daxiang.video.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.NetStateUtils;
import com.sohu.vr.daxiang.video.Util.RuleUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.base.BaseActivity;
import com.sohu.vr.daxiang.video.activity.presenters.LoginPresenter;
import com.sohu.vr.daxiang.video.activity.presenters.interfaces.ILoginContract;
import com.sohu.vr.daxiang.video.activity.register.RegisterActivity;
import com.sohu.vr.daxiang.video.handler.events.RefreshLoginUserInfoEvent;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录: by phone and password, or by phone and a verification code (the code field then takes the
 * password's place). The view of LoginPresenter; any successful login closes it.
 */
public class LoginActivity extends BaseActivity implements ILoginContract.IView {
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.et_password)
    EditText password;
    @BindView(R.id.layout_identify)
    View layoutIdentify;
    @BindView(R.id.identifying_code)
    EditText identifying_code;
    @BindView(R.id.get_identify)
    TextView get_identify;
    @BindView(R.id.btn_login)
    View btn_login;
    @BindView(R.id.tv_login_mode)
    TextView tv_login_mode;
    @BindView(R.id.tv_register)
    View tv_register;

    private LoginPresenter loginPresenter;
    private CountDownTimer timer;
    /**
     * False at start, so the screen opens in password mode; only the mode link changes it.
     */
    private boolean byVerifyCode;

    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        loginPresenter = new LoginPresenter(this);
        // Paired with the unregister in onDestroy; without it the bus would keep delivering to a
        // destroyed activity.
        EventBus.getDefault().register(this);
        // Same countdown as registration: the code button stays disabled for 60 seconds.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates: with 59,400 ms left the button shows 59.
                get_identify.setText(MainApplication.getInstance().getString(R.string.seconds, millisUntilFinished / 1000 + ""));
            }

            @Override
            public void onFinish() {
                // Re-enables the button that getIdentify disabled, allowing a new request once the
                // countdown ends.
                get_identify.setEnabled(true);
                get_identify.setText(R.string.get_verification_code);
            }
        };
        initEvents();
    }

    private void initEvents() {
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the field of the current mode is sent, and a hidden field is ignored even
                // if it holds text. Input is trimmed but not validated here, so empty values reach
                // the presenter.
                if (byVerifyCode) {
                    loginPresenter.loginByVerifyCode(new WeakReference<BaseActivity>(LoginActivity.this), getText(phone), getText(identifying_code));
                } else {
                    loginPresenter.loginByAccount(new WeakReference<BaseActivity>(LoginActivity.this), getText(phone), getText(password));
                }
            }
        });
        tv_login_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching only hides fields and never clears them, so text already typed is
                // still there when the user switches back.
                byVerifyCode = !byVerifyCode;
                password.setVisibility(byVerifyCode ? View.GONE : View.VISIBLE);
                layoutIdentify.setVisibility(byVerifyCode ? View.VISIBLE : View.GONE);
                tv_login_mode.setText(byVerifyCode ? R.string.login_by_password : R.string.login_by_verify_code);
            }
        });
        get_identify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getIdentify();
            }
        });
        tv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen, as registration does when it goes to login.
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                finish();
            }
        });
    }

    /**
     * As on the registration screen, but the phone must already be registered (phoneExist 1).
     */
    private void getIdentify() {
        // Checked before the format test so that an empty field gets its own hint.
        if (TextUtils.isEmpty(getText(phone))) {
            Toast.makeText(MainApplication.getInstance(), R.string.please_input_phone, Toast.LENGTH_SHORT).show();
            return;
        }
        // A number that fails isMobileNO is dropped with no message here, and the button stays
        // enabled.
        if (RuleUtils.isMobileNO(getText(phone))) {
            if (!NetStateUtils.isNetworkAvailable()) {
                MainApplication.toast(R.string.http_network_unavailable);
            } else {
                // Disabled at once so that repeated taps can't send several requests while the
                // first is pending.
                get_identify.setEnabled(false);
                loginPresenter.getVerificationCode(getText(phone), 1);
            }
        }
    }

    /**
     * Every input goes through this method, so surrounding spaces never reach the presenter.
     */
    private String getText(EditText editText) {
        return editText.getText().toString().trim();
    }

    @Override
    public void getVerificationCodeResp(boolean success) {
        // On success the button stays disabled, and the timer's onFinish enables it again.
        if (success) {
            timer.start();
        } else {
            get_identify.setEnabled(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshLoginUserInfoEvent event) {
        // Events with isLogin false leave the screen open.
        if (event.isLogin()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        loginPresenter.onDestroy();
        // Cancelled so that onTick can't write to the views of a destroyed activity.
        timer.cancel();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
