/*
 * Shows a hot tag's video list by reusing the tag detail screen, but with its own model and
 * presenter.
 */
package com.sohu.vr.daxiang.video.activity.video.info;

/**
 * 热门标签详情
 * Opened from a push (tagName, tagTitle): the tag's videos as VideoTagDetailForHotTagPresenter
 * reads them (/video/tag, its videoList).
 */
public class VideoTagDetailForHotTagActivity extends VideoTagDetailActivity {

    @Override
    protected void bindMVP() {
        tagName.setText(getIntent().getStringExtra("tagTitle"));
        VideoTagDetailForHotTagModel model = new VideoTagDetailForHotTagModel();
        initRecyclerViewBy(model);
        mPresenter = new VideoTagDetailForHotTagPresenter(this, model);
        // All extras go to the presenter; this method reads only tagTitle, for the header.
        mPresenter.setParams(getIntent().getExtras());
    }
}
