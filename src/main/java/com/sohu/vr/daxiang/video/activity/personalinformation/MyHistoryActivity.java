/*
 * Lists the watch history in a RecyclerView inside a RefreshLayout and acts as the view of a
 * WatchHistoryPresenter; the presenter and the adapter share one WatchHistoryModel. Button taps
 * become events on the shared event sender, and this activity's own subscribers handle them by
 * updating the adapter, the choose-all flag, or asking the presenter to delete. Select mode swaps
 * the garbage icon for a cancel button and shows the bottom bar. The selected flag of tvChooseAll
 * records whether every row is selected.
 */
package com.sohu.vr.daxiang.video.activity.personalinformation;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.activity.base.BaseActivity;
import com.sohu.vr.daxiang.video.activity.common.refresh_layout.RefreshLayoutContract;
import com.sohu.vr.daxiang.video.activity.presenters.WatchHistoryPresenter;
import com.sohu.vr.daxiang.video.activity.presenters.interfaces.IWatchHistoryContract;
import com.sohu.vr.daxiang.video.activity.presenters.model.WatchHistoryModel;
import com.sohu.vr.daxiang.video.adapter.WatchHistoryAdapter;
import com.sohu.vr.daxiang.video.custom.view.RefreshLayout;
import com.sohu.vr.daxiang.video.handler.EventSender;
import com.sohu.vr.daxiang.video.handler.events.HasSelectedAllHistoryEvent;
import com.sohu.vr.daxiang.video.handler.events.WatchHistoryDeleteEvent;
import com.sohu.vr.daxiang.video.handler.events.WatchHistorySelectAllEvent;
import com.sohu.vr.daxiang.video.handler.interfaces.IEventSender;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 观看历史
 * The videos and series played on this phone, newest first, with their progress
 * (WatchHistoryPresenter, DbHandler); a row plays on from there. The garbage icon enters select
 * mode, whose bar selects all and deletes.
 */
public class MyHistoryActivity extends BaseActivity implements IWatchHistoryContract.IView {

    @ViewInject(R.id.swipe_container)
    private RefreshLayout mRefreshLayout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.iv_garbage)
    private View ivGarbage;
    @ViewInject(R.id.tv_cancel)
    private View tvCancel;
    @ViewInject(R.id.layout_func_bottom)
    private View layoutFuncBottom;
    @ViewInject(R.id.tv_choose_all)
    private TextView tvChooseAll;

    private WatchHistoryPresenter mPresenter;

    /**
     * The same model instance is handed to both the adapter and the presenter, so what the
     * presenter loads or deletes is what the adapter draws.
     */
    private WatchHistoryModel model = new WatchHistoryModel();

    private WatchHistoryAdapter adapter = new WatchHistoryAdapter(model);

    private IEventSender eventSender = EventSender.getInstance();

    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_my_history;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventSender.register(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        // The new instance is not stored from this call. mPresenter is filled only through
        // setPresenter, and both onResume and onDestroy dereference it.
        new WatchHistoryPresenter(this, model);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded on every resume, including the first one after onCreate.
        mPresenter.onResume();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so the event bus drops its reference to this
        // activity.
        eventSender.unRegister(this);
        mPresenter.onDestory();
        super.onDestroy();
    }

    @Event({R.id.iv_garbage, R.id.tv_cancel, R.id.tv_choose_all, R.id.delete_all})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_garbage:
                enterOrExitSelectMode(true);
                break;
            case R.id.tv_cancel:
                // Clears every tick before leaving select mode, since enterOrExitSelectMode itself
                // leaves the ticks as they are.
                eventSender.sendWatchHistorySelectAllEvent(false);
                enterOrExitSelectMode(false);
                break;
            case R.id.tv_choose_all:
                // Toggles from the view's selected flag: when everything is marked selected, the
                // tap asks to unselect all.
                eventSender.sendWatchHistorySelectAllEvent(!tvChooseAll.isSelected());
                break;
            case R.id.delete_all:
                // Passes the all-selected flag and null, but onDelete ignores the event's contents
                // and lets the presenter work from the model.
                eventSender.sendWatchHistoryDeleteEvent(tvChooseAll.isSelected(), null);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectAll(WatchHistorySelectAllEvent event) {
        // The adapter and the button flag change together, so tvChooseAll.isSelected() is correct
        // for the next choose-all or delete tap.
        adapter.checkAll(event.isSelectAll());
        tvChooseAll.setSelected(event.isSelectAll());
    }

    /**
     * Sent by the adapter as rows are ticked, and by the presenter (false) when the list is
     * loaded again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHasSelectedAll(HasSelectedAllHistoryEvent event) {
        tvChooseAll.setSelected(event.isHasSelectedAll());
    }

    /**
     * The presenter deletes what the model holds as selected and then leaves select mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelete(WatchHistoryDeleteEvent event) {
        mPresenter.delete();
    }

    @Override
    public void enterOrExitSelectMode(boolean selectMode) {
        adapter.enterSelectMode(selectMode);
        layoutFuncBottom.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        ivGarbage.setVisibility(selectMode ? View.GONE : View.VISIBLE);
        tvCancel.setVisibility(selectMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPresenter(RefreshLayoutContract.IPresenter presenter) {
        mPresenter = (WatchHistoryPresenter) presenter;
    }

    @Override
    public boolean isActive() {
        // Becomes false as soon as the activity starts finishing, before onDestroy has run.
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
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshOrLoadComplete() {
        // Both indicators are stopped, whichever of refresh or load-more has just finished.
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setLoading(false);
    }

    @Override
    public void onLoadStatus(int status) {
    }

    @Override
    public void onRefreshSuccess(boolean hasData) {
    }
}
