package com.sohu.vr.daxiang.video.vrplayviewnohelmet;

import com.sohu.vr.daxiang.video.activity.base.BaseActivity;

/**
 * 视频播放页
 * Placeholder: started by class from the main screen, its content is not built yet.
 */
public class VideoPlayActivity extends BaseActivity {

    @Override
    protected int getContentViewResourceId() {
        return 0;
    }
}
