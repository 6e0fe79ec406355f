/*
 * Shows the "mine" messages as a vertical list inside a refreshable container, with a title taken
 * from the fragment arguments. onCreateView inflates and binds the views, sets the title, and then
 * builds one MessageMineModel. That model goes to both the presenter and the adapter, so the
 * adapter draws whatever data the presenter puts into it. The fragment itself is passed to the
 * presenter as its view, which gives the presenter notifyDatasSetChanged and showEmptyView.
 * forceRefresh forwards to the presenter.
 */
package com.sohu.vr.daxiang.video.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.activity.base.RefreshableFragment;
import com.sohu.vr.daxiang.video.activity.presenters.MessageMinePresenter;
import com.sohu.vr.daxiang.video.activity.presenters.interfaces.IMessageMineContract;
import com.sohu.vr.daxiang.video.activity.presenters.model.MessageMineModel;
import com.sohu.vr.daxiang.video.adapter.MessageMineAdapter;
import com.sohu.vr.daxiang.video.custom.view.RefreshLayout;
import com.sohu.vr.daxiang.video.handler.EventSender;
import com.sohu.vr.daxiang.video.handler.interfaces.IEventSender;

/**
 * 我的相关
 */
public class MessageMineFragment extends RefreshableFragment implements IMessageMineContract.IView {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_container)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.layout_recommend_list)
    RelativeLayout layoutRecommend;

    private MessageMinePresenter minePresenter;
    private MessageMineAdapter adapter;
    private MessageMineModel model;

    /**
     * The event sender is fetched once for each fragment instance and is only used to report that
     * the view was created.
     */
    private IEventSender eventSender = EventSender.getInstance();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_mine_message, container, false);
        // Binding has to come before initViews and before any use of the annotated fields, because
        // they stay null until ButterKnife fills them from the inflated view.
        ButterKnife.bind(this, view);
        initViews();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        // A single model instance is shared by the presenter and the adapter. If either got its
        // own model, the list would no longer match the data the presenter loads.
        model = new MessageMineModel();
        minePresenter = new MessageMinePresenter(this, model);
        adapter = new MessageMineAdapter(model);
        mRecyclerView.setAdapter(adapter);

        // The event is sent last, once the list has its layout manager and adapter.
        eventSender.sendFragmentCreateViewEvent();

        return view;
    }

    /**
     * These overrides return the bound views, so they give null if called before onCreateView has
     * bound them.
     */
    @Override
    public RefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public RelativeLayout getParentView() {
        return layoutRecommend;
    }

    /**
     * Reads the optional "title" argument. With no arguments bundle, the title keeps the text it
     * has in the layout. It is called right after binding because tvTitle must already be set.
     */
    private void initViews() {
        Bundle bundle = getArguments();

        if (bundle != null) {
            String title = bundle.getString("title");
            tvTitle.setText(title);
        }

    }

    /**
     * The presenter exists only once onCreateView has run, so calling this earlier throws a
     * NullPointerException.
     */
    public void forceRefresh() {minePresenter.forceRefresh();}

    @Override
    public void notifyDatasSetChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Switches between the title and the list. When show is true the title is visible and the list
     * is gone; when false it is the other way round, so exactly one of them is on screen.
     */
    @Override
    public void showEmptyView(boolean show) {
        tvTitle.setVisibility(show ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
    }
}
