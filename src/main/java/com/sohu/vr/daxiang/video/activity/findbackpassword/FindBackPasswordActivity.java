/*
 * Lets the user type a new password and sends it to the server through UserInfoPresenter. onCreate
 * binds the views, creates the presenter and wires the submit button. submit checks the length and
 * passes the password to the presenter as an HttpParam. onDestroy releases the presenter before
 * the base teardown runs.
 */
package com.sohu.vr.daxiang.video.activity.findbackpassword;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.base.BaseActivity;
import com.sohu.vr.daxiang.video.activity.presenters.UserInfoPresenter;
import com.sohu.vr.daxiang.video.activity.presenters.interfaces.IUserInfoContract;
import com.sohu.vr.daxiang.video.activity.util.ActivityUtils;
import com.sohu.vr.daxiang.video.http.HttpParam;
import com.sohu.vr.daxiang.video.info.VideoInfo;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 找回密码: sets a new password for the signed-in user. Opened with force_input after a login by
 * verification code; the return button is hidden then, as the password has to be set.
 */
public class FindBackPasswordActivity extends BaseActivity implements IUserInfoContract.IView {
    @BindView(R.id.et_password)
    EditText password;
    @BindView(R.id.tv_submit)
    View tv_submit;

    private UserInfoPresenter userInfoPresenter;

    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_find_back_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // The activity itself is the presenter's view; the presenter is released again in
        // onDestroy.
        userInfoPresenter = new UserInfoPresenter(this);
        if (getIntent().getBooleanExtra("force_input", false)) {
            ActivityUtils.hideReturnButton(this);
        }
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * The password follows the registration rule, 8 to 20 characters after trimming; the
     * presenter closes this screen on success.
     */
    private void submit() {
        // Trimmed, so outer spaces don't count toward the length: "  abc12345  " becomes
        // "abc12345", 8 characters, and passes.
        String newPassword = password.getText().toString().trim();
        // Both bounds are inclusive: 8 and 20 pass, while 7 or 21 show the hint and send nothing.
        if (newPassword.length() < 8 || newPassword.length() > 20) {
            Toast.makeText(MainApplication.getInstance(), R.string.please_input_password, Toast.LENGTH_SHORT).show();
            return;
        }
        HttpParam httpParam = new HttpParam();
        httpParam.put("password", newPassword);
        // Held only weakly, so the activity can still be collected if it is closed before the
        // request finishes.
        userInfoPresenter.modifyInformation(new WeakReference<BaseActivity>(this), httpParam);
    }

    @Override
    public void getUserUploadsResp(int code, List<VideoInfo> videoInfos) {

    }

    @Override
    protected void onDestroy() {
        // The presenter goes first, so it is let go while the activity is still intact.
        userInfoPresenter.onDestroy();
        super.onDestroy();
    }
}
