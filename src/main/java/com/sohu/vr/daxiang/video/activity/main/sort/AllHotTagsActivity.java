/*
 * Reuses the tag detail screen's list and presenter wiring, but fills it with hot tags in a
 * two-column grid. bindMVP sets the heading, installs TagAdapter over hotTagModel, creates the
 * presenter over that same model and hands it the intent extras. The adapter then shows whatever
 * the presenter has put into the model.
 */
package com.sohu.vr.daxiang.video.activity.main.sort;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.activity.base.CommonAdapter;
import com.sohu.vr.daxiang.video.activity.main.discovery.NormalContentHolder;
import com.sohu.vr.daxiang.video.activity.presenters.AllHotTagsPresenter;
import com.sohu.vr.daxiang.video.activity.presenters.model.HotTagModel;
import com.sohu.vr.daxiang.video.activity.video.info.VideoTagDetailActivity;

/**
 * 全部热门标签
 * Every hot tag of the discovery format now shown (the extra hot_tag_title holds its code), paged
 * by AllHotTagsPresenter (/page/hotTag); a tag opens its video list.
 */
public class AllHotTagsActivity extends VideoTagDetailActivity {

    /**
     * Shared by TagAdapter and the presenter; the adapter's row count and row data come straight
     * from it.
     */
    private HotTagModel hotTagModel = new HotTagModel();

    /**
     * The tag list's screen, with the hot tags and their presenter.
     */
    @Override
    protected void bindMVP() {
        tagName.setText(R.string.discovery_hot_tag);
        mAdapter = new TagAdapter();
        getRecyclerView().setLayoutManager(new GridLayoutManager(this, 2));
        getRecyclerView().setAdapter(mAdapter);
        // The new presenter is not kept here, but mPresenter is read on the next line, so it must
        // already be set by then.
        new AllHotTagsPresenter(this, hotTagModel);
        mPresenter.setParams(getIntent().getExtras());
    }

    private class TagAdapter extends CommonAdapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discovery_content_gridview, parent, false);
            return new NormalContentHolder(view, 0);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // a tag opens its list through VideoItemUtils.clickFeed
            ((NormalContentHolder) holder).bind(hotTagModel.getModelDatas().get(position), position);
        }

        @Override
        public int getItemCount() {
            // Must agree with getModelDatas().size(), because onBindViewHolder fetches rows by
            // position from that list.
            return hotTagModel.getSize();
        }
    }
}
