/*
 * Runs the phone registration screen. It collects the phone number, password and verification
 * code, asks LoginPresenter for a code, and hands validation and submission to RegisterPresenter.
 * RegisterPresenter's constructor passes itself back through setPresenter during onCreate. After a
 * code request succeeds, a 60-second countdown keeps the code button disabled. After registration
 * succeeds, the screen logs in with the same phone and password, and a RefreshLoginUserInfoEvent
 * reporting a login closes it. onDestroy cancels the timer, leaves the EventBus and detaches both
 * presenters.
 */
package com.sohu.vr.daxiang.video.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.NetStateUtils;
import com.sohu.vr.daxiang.video.Util.RuleUtils;
import com.sohu.vr.daxiang.video.Util.StatisticsUtils;
import com.sohu.vr.daxiang.video.Util.ViewUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.base.BaseActivity;
import com.sohu.vr.daxiang.video.activity.login.LoginActivity;
import com.sohu.vr.daxiang.video.activity.presenters.LoginPresenter;
import com.sohu.vr.daxiang.video.activity.presenters.interfaces.ILoginContract;
import com.sohu.vr.daxiang.video.activity.webpage.WebPageActivity;
import com.sohu.vr.daxiang.video.constant.Constants;
import com.sohu.vr.daxiang.video.handler.events.RefreshLoginUserInfoEvent;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterActivity extends BaseActivity implements RegisterContract.IRegisterView, ILoginContract.IView {
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.get_identify)
    TextView get_identify;
    @BindView(R.id.layout_title)
    RelativeLayout layoutTitle;
    @BindView(R.id.tv_protocal)
    TextView tv_protocal;
    @BindView(R.id.identifying_code)
    EditText identifying_code;
    @BindView(R.id.et_password)
    EditText password;
    RegisterContract.IRegisterPresenter registerPresenter;
    CountDownTimer timer;
    private LoginPresenter loginPresenter;
    private int statusBarHeight;
    private int titleBarHeight;

    /**
     * One handler serves three buttons and dispatches by view id; an id outside the three cases
     * does nothing.
     */
    @OnClick({R.id.get_identify, R.id.register, R.id.login_service})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_identify:
                getIdentify();
                break;
            case R.id.register:
                doRegister();
                break;
            case R.id.login_service:
                goLoginActivity();
                break;
        }
    }

    /**
     * finish removes the register screen, so pressing back from the login screen does not return
     * here.
     */
    private void goLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    private void doRegister() {
        registerPresenter.register();
    }

    /**
     * A code is requested only for a non-empty number that passes RuleUtils.isMobileNO while the
     * network is available. The button is disabled before the request so no second request can
     * start while one is pending. getVerificationCodeResp either starts the countdown or
     * re-enables the button.
     */
    private void getIdentify() {
        if (TextUtils.isEmpty(phone.getText().toString())) {
            Toast.makeText(MainApplication.getInstance(), R.string.please_input_phone, Toast.LENGTH_SHORT).show();
            return;
        }
        if (RuleUtils.isMobileNO(phone.getText().toString())) {
            if (!NetStateUtils.isNetworkAvailable()) {
                MainApplication.toast(R.string.http_network_unavailable);
            } else {
                get_identify.setEnabled(false);
                loginPresenter.getVerificationCode(getPhone(), 0);
            }
        }
    }

    /**
     * The getters trim their text, so spaces the user typed before or after the input never reach
     * the presenter or the request.
     */
    @Override
    public String getPhone() {
        return phone.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return password.getText().toString().trim();
    }

    @Override
    public String getIdentifyingCode() {
        return identifying_code.getText().toString().trim();
    }

    @Override
    public TextView getIdentifyButton() {
        return get_identify;
    }

    /**
     * The presenter checks this before dismissing its waiting dialog, so a finishing activity
     * counts as inactive.
     */
    @Override
    public boolean isActive() {
        return !isFinishing();
    }

    @Override
    public void setPresenter(RegisterContract.IRegisterPresenter presenter) {
        registerPresenter = presenter;
    }


    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_register;
    }

    /**
     * Returning false lets the layout extend under the status bar; onCreate compensates by making
     * the title layout taller.
     */
    @Override
    protected boolean getFitsSystemWindows() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // The presenter is not stored here: its constructor calls setPresenter, which assigns
        // registerPresenter, so doRegister and onDestroy depend on this line running.
        new RegisterPresenter(this, this);
        loginPresenter = new LoginPresenter(this);
        EventBus.getDefault().register(this);
        statusBarHeight = ViewUtils.getStatusBarHeight();
        titleBarHeight = MainApplication.getPxFromDp(R.dimen.title_bar_height);
        // With a 24 px status bar and a 48 px title bar, the title layout becomes 72 px tall,
        // keeping the title content below the status bar.
        layoutTitle.getLayoutParams().height = statusBarHeight + titleBarHeight;
        // Without LinkMovementMethod, the ClickableSpan in the protocol text would not receive
        // taps.
        tv_protocal.setMovementMethod(LinkMovementMethod.getInstance());
        tv_protocal.setText(getProtocalText());
        // Runs for 60,000 ms with 1,000 ms ticks, and each tick shows the whole seconds left, so
        // 42,500 ms left shows 42. onFinish re-enables the button and restores its label.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getIdentifyButton().setText(MainApplication.getInstance().getString(R.string.seconds, millisUntilFinished / 1000 + ""));
            }

            @Override
            public void onFinish() {
                getIdentifyButton().setEnabled(true);
                getIdentifyButton().setText(R.string.get_verification_code);
            }
        };

        StatisticsUtils.onEvent(StatisticsUtils.createEventLog().setEvent("register").setLabel(MainApplication.getActivityName(2) + " --> " + MainApplication.getActivityName(1)));
    }

    /**
     * Builds preStr followed by protocalStr and makes only the second part clickable: with a
     * 5-character preStr and a 6-character protocalStr, the span covers 5 to 11. A tap opens
     * WebPageActivity with the protocol URL formatted from Constants.WEB_DOMAIN and the protocol
     * text as the title. updateDrawState keeps ClickableSpan's default styling and replaces only
     * the colour, with c4.
     */
    private SpannableStringBuilder getProtocalText() {

        SpannableString spanStr = new SpannableString("");
        String preStr = getString(R.string.protocal_pre);
        final String protocalStr = getString(R.string.protocal);
        SpannableStringBuilder ssb = new SpannableStringBuilder(spanStr);
        ssb.append(preStr + protocalStr);

        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(RegisterActivity.this, WebPageActivity.class);
                intent.putExtra("url", getString(R.string.protocal_url, Constants.WEB_DOMAIN));
                intent.putExtra("title", protocalStr);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(getApplicationContext(), R.color.c4));
            }

        }, preStr.length(), preStr.length() + protocalStr.length(),
                0);
        return ssb;

    }

    /**
     * registerPresenter.onDestory clears its view reference, so replies that arrive later are
     * dropped. Cancelling the timer stops onTick and onFinish from touching the button after
     * teardown.
     */
    @Override
    protected void onDestroy() {
        loginPresenter.onDestroy();
        timer.cancel();
        timer = null;
        EventBus.getDefault().unregister(this);
        registerPresenter.onDestory();
        super.onDestroy();
    }

    /**
     * Called on the main thread. Any event reporting a logged-in state closes this screen, and
     * events reporting otherwise are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshLoginUserInfoEvent event) {
        if (event.isLogin()) {
            finish();
        }
    }

    /**
     * On success the countdown starts, and the button stays disabled until onFinish. On failure
     * the button is re-enabled at once so the user can retry.
     */
    @Override
    public void getVerificationCodeResp(boolean success) {
        if (success) {
            timer.start();
        } else {
            get_identify.setEnabled(true);
        }
    }

    /**
     * A successful registration logs in straight away with the same trimmed phone and password,
     * passing this screen weakly so the login call does not keep it alive.
     */
    @Override
    public void registerResp(boolean success) {
        if (success) {
            loginPresenter.loginByAccount(new WeakReference<>(this), getPhone(), getPassword());
        }
    }
}
