/*
 * Shows system notifications as a vertical list inside a refreshable container, titled from the
 * fragment arguments. onCreateView binds the views, sets the title, and then makes one
 * MessageSystemModel. The same model goes to both the presenter and the adapter, so the adapter
 * reads what the presenter stores. The fragment is handed to the presenter as its view, which
 * gives the presenter notifyDatasSetChanged and showEmptyView. forceRefresh simply forwards to the
 * presenter.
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
import com.sohu.vr.daxiang.video.activity.presenters.MessageSystemPresenter;
import com.sohu.vr.daxiang.video.activity.presenters.interfaces.IMessageSystemContract;
import com.sohu.vr.daxiang.video.activity.presenters.model.MessageSystemModel;
import com.sohu.vr.daxiang.video.adapter.MessageSystemAdapter;
import com.sohu.vr.daxiang.video.custom.view.RefreshLayout;
import com.sohu.vr.daxiang.video.handler.EventSender;
import com.sohu.vr.daxiang.video.handler.interfaces.IEventSender;

/**
 * 系统通知
 */
public class MessageSystemFragment extends RefreshableFragment implements IMessageSystemContract.IView {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_container)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.layout_recommend_list)
    RelativeLayout layoutRecommend;

    private MessageSystemPresenter messagePresenter;
    private MessageSystemAdapter adapter;
    private MessageSystemModel model;

    /**
     * The sender is fetched once per fragment instance and is used only to report view creation.
     */
    private IEventSender eventSender = EventSender.getInstance();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_system_message, container, false);
        // The fields annotated with BindView stay null until this call, so initViews and the
        // RecyclerView setup below must come after it.
        ButterKnife.bind(this, view);
        initViews();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        // The model is created before the presenter and the adapter so that both receive the same
        // instance. Separate models would leave the adapter showing data the presenter never
        // fills.
        model = new MessageSystemModel();
        messagePresenter = new MessageSystemPresenter(this, model);
        adapter = new MessageSystemAdapter(model);
        mRecyclerView.setAdapter(adapter);

        // This is reported only after the list is fully wired, just before the view is returned.
        eventSender.sendFragmentCreateViewEvent();

        return view;
    }

    /**
     * These overrides expose the bound views. They return null until onCreateView has run.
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
     * If the fragment has no arguments, the title keeps the text from the layout. This needs
     * tvTitle to be bound already, which is why onCreateView calls it straight after
     * ButterKnife.bind.
     */
    private void initViews() {
        Bundle bundle = getArguments();

        if (bundle != null) {
            String title = bundle.getString("title");
            tvTitle.setText(title);
        }

    }

    /**
     * Valid only after onCreateView has created the presenter. Calling it before that throws a
     * NullPointerException.
     */
    public void forceRefresh() {messagePresenter.forceRefresh();}

    @Override
    public void notifyDatasSetChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * When show is true the title is shown and the list is hidden; when false the list is shown
     * and the title hidden. Exactly one of the two is visible at any time.
     */
    @Override
    public void showEmptyView(boolean show) {
        tvTitle.setVisibility(show ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
    }
}
