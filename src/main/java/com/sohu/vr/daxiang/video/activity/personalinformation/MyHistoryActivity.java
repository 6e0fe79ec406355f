package com.sohu.vr.daxiang.video.activity.personalinformation;

import com.sohu.vr.daxiang.video.activity.base.BaseActivity;

/**
 * 观看历史
 * Placeholder: started by class from the main screen, its content is not built yet.
 */
public class MyHistoryActivity extends BaseActivity {

    @Override
    protected int getContentViewResourceId() {
        return 0;
    }
}
