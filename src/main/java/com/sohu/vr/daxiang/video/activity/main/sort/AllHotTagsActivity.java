package com.sohu.vr.daxiang.video.activity.main.sort;

import com.sohu.vr.daxiang.video.activity.base.BaseActivity;

/**
 * 全部热门标签
 * Placeholder: started by class from the main screen, its content is not built yet.
 */
public class AllHotTagsActivity extends BaseActivity {

    @Override
    protected int getContentViewResourceId() {
        return 0;
    }
}
