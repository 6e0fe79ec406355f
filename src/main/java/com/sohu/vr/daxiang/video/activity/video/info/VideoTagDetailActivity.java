package com.sohu.vr.daxiang.video.activity.video.info;

import com.sohu.vr.daxiang.video.activity.base.BaseActivity;

/**
 * 标签详情
 * Placeholder: started by class from the main screen, its content is not built yet.
 */
public class VideoTagDetailActivity extends BaseActivity {

    @Override
    protected int getContentViewResourceId() {
        return 0;
    }
}
