package com.sohu.vr.daxiang.video.activity.findbackpassword;

import com.sohu.vr.daxiang.video.activity.base.BaseActivity;

/**
 * 找回密码
 * Placeholder: started by class from the main screen, its content is not built yet.
 */
public class FindBackPasswordActivity extends BaseActivity {

    @Override
    protected int getContentViewResourceId() {
        return 0;
    }
}
