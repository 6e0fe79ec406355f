package com.sohu.vr.daxiang.video.activity.personalinformation;

import com.sohu.vr.daxiang.video.activity.base.BaseActivity;

/**
 * 消息中心
 * Placeholder: started by class from the main screen, its content is not built yet.
 */
public class MessageCenterActivity extends BaseActivity {

    @Override
    protected int getContentViewResourceId() {
        return 0;
    }
}
