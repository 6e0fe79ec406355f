package com.sohu.vr.daxiang.video.activity.main.sort;

import com.sohu.vr.daxiang.video.activity.base.BaseActivity;

/**
 * 全部二级分类
 * Placeholder: started by class from the main screen, its content is not built yet.
 */
public class AllSecondaryActivity extends BaseActivity {

    @Override
    protected int getContentViewResourceId() {
        return 0;
    }
}
