/*
 * Shows a tag's videos in a two-column grid with pull-to-refresh, as the view side of
 * RefreshLayoutContract. bindMVP builds one VideoTagDetailModel, an adapter over it, then a
 * presenter over the same model, so the adapter reads the feeds the presenter writes. The
 * presenter asks for redraws through notifyDatasSetChanged and for the spinners to stop through
 * onRefreshOrLoadComplete. Item taps go to VideoItemUtils.clickFeed with the label from
 * getStatisticsLabel.
 */
package com.sohu.vr.daxiang.video.activity.video.info;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.activity.base.BaseActivity;
import com.sohu.vr.daxiang.video.activity.base.CommonAdapter;
import com.sohu.vr.daxiang.video.activity.common.refresh_layout.RefreshLayoutContract;
import com.sohu.vr.daxiang.video.activity.main.discovery.NormalContentHolder;
import com.sohu.vr.daxiang.video.activity.video.VideoItemUtils;
import com.sohu.vr.daxiang.video.custom.view.RefreshLayout;
import com.sohu.vr.daxiang.video.info.Feed;

import org.xutils.view.annotation.ViewInject;

/**
 * 标签详情
 * The videos under one tag in two columns, paged by VideoTagDetailPresenter (/video/tag). The
 * extra tagName is the tag's key, tagTitle the text of the title bar. Subclasses change the list
 * by overriding bindMVP.
 */
public class VideoTagDetailActivity extends BaseActivity implements RefreshLayoutContract.IView {

    @ViewInject(R.id.tv_title)
    protected TextView tagName;
    @ViewInject(R.id.swipe_container)
    private RefreshLayout mRefreshLayout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;

    /**
     * Set in bindMVP; setPresenter can replace it.
     */
    protected RefreshLayoutContract.IPresenter mPresenter;

    protected CommonAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindMVP();
    }

    /**
     * Makes the model, the list on it and the presenter; the first page loads in onResume.
     */
    protected void bindMVP() {
        // Needs the injected title view, so injection must be done before onCreate reaches
        // bindMVP.
        tagName.setText(getIntent().getStringExtra("tagTitle"));
        VideoTagDetailModel videoTagDetailModel = new VideoTagDetailModel();
        // The adapter is attached before the presenter exists, so the list is ready when the first
        // answer is drawn.
        initRecyclerViewBy(videoTagDetailModel);
        mPresenter = new VideoTagDetailPresenter(this, videoTagDetailModel);
        // The whole extras bundle goes to the presenter, which reads its own keys from it.
        mPresenter.setParams(getIntent().getExtras());
    }

    protected void initRecyclerViewBy(VideoTagDetailModel model) {
        mAdapter = new FeedAdapter(model);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 点击统计的标签
     */
    protected String getStatisticsLabel() {
        // Read at tap time, so an override in a subclass takes effect on every click.
        return "tag";
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_video_tag_detail;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded after super.onResume, so the presenter acts each time the screen comes back.
        mPresenter.onResume();
    }

    @Override
    protected void onDestroy() {
        // The presenter is told before super.onDestroy tears the activity down.
        mPresenter.onDestory();
        super.onDestroy();
    }

    @Override
    public void setPresenter(RefreshLayoutContract.IPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public boolean isActive() {
        // Stays true until finish() has been called, even while the activity is paused.
        return !isFinishing();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public RefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    @Override
    public void notifyDatasSetChanged() {
        // Redraws the whole grid, since the model may have been cleared or appended to.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshOrLoadComplete() {
        // Stops both spinners, whichever of refresh or load-more was running.
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setLoading(false);
    }

    /**
     * Status and refresh results are ignored here; only the list and the spinners react.
     */
    @Override
    public void onLoadStatus(int status) {
    }

    @Override
    public void onRefreshSuccess(boolean hasData) {
    }

    private class FeedAdapter extends CommonAdapter {

        private VideoTagDetailModel model;

        FeedAdapter(VideoTagDetailModel model) {
            this.model = model;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discovery_content_gridview, parent, false);
            return new NormalContentHolder(view, 0);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Reads the shared model at bind time, so rows show whatever the presenter last
            // stored.
            final Feed feed = model.getFeeds().get(position);
            ((NormalContentHolder) holder).bind(feed, position);
            // the item's root is the clicked view; the click carries this page's label
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getStatisticsLabel is called when the tap happens, not when the row is
                    // bound.
                    VideoItemUtils.clickFeed(v.getContext(), feed, getStatisticsLabel());
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count comes from the same model that onBindViewHolder indexes.
            return model.getSize();
        }
    }
}
