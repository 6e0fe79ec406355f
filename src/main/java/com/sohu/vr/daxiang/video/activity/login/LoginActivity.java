package com.sohu.vr.daxiang.video.activity.login;

import com.sohu.vr.daxiang.video.activity.base.BaseActivity;

/**
 * 登录
 * Placeholder: started by class from the main screen, its content is not built yet.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected int getContentViewResourceId() {
        return 0;
    }
}
