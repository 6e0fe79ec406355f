package com.sohu.vr.daxiang.video.activity.video.info;

import com.sohu.vr.daxiang.video.activity.base.BaseActivity;

/**
 * 合集全部视频
 * Placeholder: started by class from the main screen, its content is not built yet.
 */
public class VideoSetAllActivity extends BaseActivity {

    @Override
    protected int getContentViewResourceId() {
        return 0;
    }
}
