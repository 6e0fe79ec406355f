package com.sohu.vr.daxiang.video.activity.video.info;

import com.sohu.vr.daxiang.video.activity.base.BaseActivity;

/**
 * 热门标签详情
 * Placeholder: started by class from the main screen, its content is not built yet.
 */
public class VideoTagDetailForHotTagActivity extends BaseActivity {

    @Override
    protected int getContentViewResourceId() {
        return 0;
    }
}
