/*
 * Edits the signed-in user's nickname, sex and introduction, with ButterKnife binding the view
 * fields. onCreate fills the form from the stored login user, if there is one. save validates the
 * nickname, writes the values both to the stored user and to an HttpParam, and hands the
 * parameters to UserInfoPresenter.modifyInformation. The presenter is created in onCreate and
 * released in onDestroy.
 */
package com.sohu.vr.daxiang.video.activity.personalinformation;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.CommonUtils;
import com.sohu.vr.daxiang.video.Util.Utils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.base.BaseActivity;
import com.sohu.vr.daxiang.video.activity.presenters.UserInfoPresenter;
import com.sohu.vr.daxiang.video.activity.presenters.interfaces.IUserInfoContract;
import com.sohu.vr.daxiang.video.http.HttpParam;
import com.sohu.vr.daxiang.video.info.VideoInfo;
import com.sohu.vr.daxiang.video.info.base.User;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 编辑个人信息: nickname, sex and introduction of the signed-in user, filled from the stored user.
 */
public class UserInfoEditActivity extends BaseActivity implements IUserInfoContract.IView {
    @BindView(R.id.et_nickname)
    EditText et_nickname;
    @BindView(R.id.rb_male)
    RadioButton rb_male;
    @BindView(R.id.rb_female)
    RadioButton rb_female;
    @BindView(R.id.et_introduce)
    EditText et_introduce;
    @BindView(R.id.tv_save)
    View tv_save;

    private UserInfoPresenter userInfoPresenter;

    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_user_info_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields through UserInfoEditActivity_ViewBinding; none of those
        // fields is read before this call.
        ButterKnife.bind(this);

        userInfoPresenter = new UserInfoPresenter(this);
        // With no stored user, the form stays empty.
        User user = CommonUtils.getLoginUser();
        if (user != null) {
            et_nickname.setText(user.getName());
            // A sex value equal to neither constant leaves both radio buttons unchecked.
            rb_male.setChecked(user.getSex() == Utils.SEX_MALE);
            rb_female.setChecked(user.getSex() == Utils.SEX_FEMALE);
            et_introduce.setText(user.getIntroduce());
        }
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * The main screen sends a user without a name back here, so the name may not be empty. The
     * stored user takes the new values as they are sent; the presenter closes this screen on
     * success.
     */
    private void save() {
        String name = et_nickname.getText().toString().trim();
        // The name is trimmed first, so a nickname made only of spaces counts as empty.
        if (name.equals("")) {
            Toast.makeText(MainApplication.getInstance(), R.string.please_input_nickname, Toast.LENGTH_SHORT).show();
            return;
        }
        // When neither button is checked, 0 is sent as the sex.
        int sex = rb_male.isChecked() ? Utils.SEX_MALE : rb_female.isChecked() ? Utils.SEX_FEMALE : 0;
        String introduce = et_introduce.getText().toString().trim();
        HttpParam httpParam = new HttpParam();
        httpParam.put("name", name);
        httpParam.put("sex", sex);
        httpParam.put("introduce", introduce);
        User user = CommonUtils.getLoginUser();
        user.setName(name);
        user.setSex(sex);
        user.setIntroduce(introduce);
        CommonUtils.saveLoginUser(user);
        // The WeakReference lets the presenter reach this activity without keeping it alive once
        // it is gone.
        userInfoPresenter.modifyInformation(new WeakReference<BaseActivity>(this), httpParam);
    }

    /**
     * This screen makes no uploads request, so the response is ignored.
     */
    @Override
    public void getUserUploadsResp(int code, List<VideoInfo> videoInfos) {

    }

    @Override
    protected void onDestroy() {
        // Releases the presenter created in onCreate.
        userInfoPresenter.onDestroy();
        super.onDestroy();
    }
}
