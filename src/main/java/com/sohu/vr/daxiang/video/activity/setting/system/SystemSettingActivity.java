/*
 * Settings screen that shows three preference switches, a cache-clear button, a version check with
 * the current version, and a logout button. In onCreate the presenter registers itself through
 * setPresenter. Its onCreate then pushes the stored values into the switches. Only after that are
 * the listeners attached, so those initial setChecked calls are not echoed back to the presenter.
 * Logout goes through a separate LoginPresenter, whose onDestroy is called when the activity is
 * destroyed.
 */
package com.sohu.vr.daxiang.video.activity.setting.system;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.activity.base.BaseActivity;
import com.sohu.vr.daxiang.video.activity.login.LoginUtils;
import com.sohu.vr.daxiang.video.activity.presenters.LoginPresenter;
import com.sohu.vr.daxiang.video.activity.presenters.interfaces.ILoginContract;

public class SystemSettingActivity extends BaseActivity implements SystemSettingContract.IView, ILoginContract.IView {

    @BindView(R.id.layout_title_right)
    View layoutTitleRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.switch_continue_on_mobile_net)
    Switch switch_continue_on_mobile_net;
    @BindView(R.id.switch_dont_disturb_during_night)
    Switch switch_dont_disturb_during_night;
    @BindView(R.id.switch_auto_download_recommend_videos)
    Switch switch_auto_download_recommend_videos;

    @BindView(R.id.btn_clean_cache)
    View btn_clean_cache;
    @BindView(R.id.btn_check_new_version)
    View btn_check_new_version;
    @BindView(R.id.tv_version)
    TextView tv_version;

    @BindView(R.id.btn_logout)
    View btn_logout;

    private SystemSettingContract.IPresenter mPresenter;
    private LoginPresenter loginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        // The instance is not kept here: its constructor calls setPresenter(this), and that is
        // what assigns mPresenter.
        new SystemSettingPresenter(this);
        loginPresenter=new LoginPresenter(this);
        // Must follow the presenter construction, or mPresenter would still be null.
        mPresenter.onCreate(savedInstanceState);

        tvTitle.setText(R.string.system_setting_title);
        layoutTitleRight.setVisibility(View.GONE);

        // Listeners are attached after mPresenter.onCreate has set the switches, so that startup
        // state is not written back as user changes.
        initEvents();
        initViewsVisibility();
    }

    private void initEvents() {
        switch_continue_on_mobile_net.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPresenter.enableContinueOnMobileNet(isChecked);
            }
        });
        switch_dont_disturb_during_night.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPresenter.enableDontDisturbDuringNight(isChecked);
            }
        });
        switch_auto_download_recommend_videos.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPresenter.enableAutoDownloadRecommendVideos(isChecked);
            }
        });

        btn_clean_cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.cleanCache();
            }
        });
        btn_check_new_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the activity itself so that the presenter can host the update dialog on
                // it.
                mPresenter.checkNewVersion(SystemSettingActivity.this);
            }
        });

        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginPresenter.logout();
            }
        });
    }

    private void initViewsVisibility() {
        // The login state is read only once, at creation, so the button does not update if the
        // state changes while this screen is open.
        btn_logout.setVisibility(LoginUtils.isLogined() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_system_setting;
    }

    @Override
    public void setPresenter(SystemSettingContract.IPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public boolean isActive() {
        // The view counts as active until finish() has been requested.
        return !isFinishing();
    }

    @Override
    public void enableContinueOnMobileNet(boolean enable) {
        switch_continue_on_mobile_net.setChecked(enable);
    }

    @Override
    public void enableDontDisturbDuringNight(boolean enable) {
        switch_dont_disturb_during_night.setChecked(enable);
    }

    @Override
    public void enableAutoDownloadRecommendVideos(boolean enable) {
        switch_auto_download_recommend_videos.setChecked(enable);
    }

    @Override
    public void updateCurVertion(String version) {
        // Appends the version name directly to the localized label, with no separator added here.
        tv_version.setText(getResources().getString(R.string.current_version) + version);
    }

    @Override
    public void getVerificationCodeResp(boolean success) {

    }

    @Override
    protected void onDestroy() {
        // The login presenter is torn down before the activity's own onDestroy runs.
        loginPresenter.onDestroy();
        super.onDestroy();
    }


}
