/*
 * Reuses the tag-detail screen for a category. It reads the category key and title from the
 * launching intent, builds the shared model and list, and passes the category to a category
 * presenter through a Bundle.
 */
package com.sohu.vr.daxiang.video.activity.video.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class VideoCategoryDetailActivity extends VideoTagDetailActivity {

    @Override
    protected void bindMVP() {
        Intent intent = getIntent();
        String pageCategory = intent.getStringExtra("pageCategory");
        String tagNameStr = intent.getStringExtra("categoryTitle");
        // A missing or empty title leaves the tag name text unchanged.
        if (!TextUtils.isEmpty(tagNameStr)) {
            tagName.setText(tagNameStr);
        }
        VideoTagDetailModel videoTagDetailModel = new VideoTagDetailModel();
        initRecyclerViewBy(videoTagDetailModel);
        mPresenter = new VideoCategoryDetailPresenter(this, this, videoTagDetailModel);

        Bundle bundler = new Bundle();
        bundler.putString("pageCategory", pageCategory);
        mPresenter.setParams(bundler);
    }

    @Override
    protected String getStatisticsLabel() {
        return "catalog";
    }

}
