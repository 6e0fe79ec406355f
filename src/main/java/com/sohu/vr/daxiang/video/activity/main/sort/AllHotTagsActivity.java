package com.sohu.vr.daxiang.video.activity.main.sort;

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
import com.sohu.vr.daxiang.video.activity.presenters.AllHotTagsPresenter;
import com.sohu.vr.daxiang.video.activity.presenters.model.HotTagModel;
import com.sohu.vr.daxiang.video.custom.view.RefreshLayout;

import org.xutils.view.annotation.ViewInject;

/**
 * 全部热门标签
 * Every hot tag of the discovery format now shown (the extra hot_tag_title holds its code), paged
 * by AllHotTagsPresenter (/page/hotTag); a tag opens its video list.
 */
public class AllHotTagsActivity extends BaseActivity implements RefreshLayoutContract.IView {

    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.swipe_container)
    private RefreshLayout mRefreshLayout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;

    private RefreshLayoutContract.IPresenter mPresenter;

    private HotTagModel hotTagModel = new HotTagModel();

    private TagAdapter mAdapter = new TagAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTitle.setText(R.string.discovery_hot_tag);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.setAdapter(mAdapter);
        new AllHotTagsPresenter(this, hotTagModel);
        mPresenter.setParams(getIntent().getExtras());
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_video_tag_detail;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestory();
        super.onDestroy();
    }

    @Override
    public void setPresenter(RefreshLayoutContract.IPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public boolean isActive() {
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
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshOrLoadComplete() {
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setLoading(false);
    }

    @Override
    public void onLoadStatus(int status) {
    }

    @Override
    public void onRefreshSuccess(boolean hasData) {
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
            return hotTagModel.getSize();
        }
    }
}
