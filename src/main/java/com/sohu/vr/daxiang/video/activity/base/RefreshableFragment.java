/*
 * Implements the view side of RefreshLayoutContract for a fragment with one pull-to-refresh list.
 * The presenter calls setPresenter, then calls back into getRefreshLayout, getRecyclerView and the
 * completion methods as loads finish, while this class forwards onResume and destroy to the
 * presenter. When a load ends with an empty list and no network, a no-network view goes into
 * getParentView, and a tap on it calls refresh.
 */
package com.sohu.vr.daxiang.video.activity.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.NetStateUtils;
import com.sohu.vr.daxiang.video.activity.common.refresh_layout.RefreshLayoutContract;
import com.sohu.vr.daxiang.video.activity.util.ActivityUtils;
import com.sohu.vr.daxiang.video.custom.view.RefreshLayout;

import org.xutils.view.annotation.ViewInject;

/**
 * A fragment showing one pull-to-refresh list driven by a RefreshLayoutPresenter. The presenter
 * sets itself here through setPresenter and is started in onResume, which loads the list when
 * its model is still empty.
 */
public abstract class RefreshableFragment extends BaseFragment implements RefreshLayoutContract.IView {

    /**
     * Filled by x.view().inject in subclasses that use xUtils; subclasses binding their own views
     * override getRefreshLayout and getRecyclerView instead.
     */
    @ViewInject(R.id.swipe_container)
    protected RefreshLayout mRefreshLayout;
    @ViewInject(R.id.recyclerView)
    protected RecyclerView mRecyclerView;

    /**
     * Null until a presenter registers; every call on it below is guarded, so a fragment without
     * one still shows its views.
     */
    protected RefreshLayoutContract.IPresenter mPresenter;

    @Override
    public void setPresenter(RefreshLayoutContract.IPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public boolean isActive() {
        // isAdded turns false once the fragment is removed from its activity, which tells the
        // presenter to stop updating it.
        return isAdded();
    }

    @Override
    public RefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * The layout the no-network view is put into; null shows none.
     */
    public RelativeLayout getParentView() {
        return null;
    }

    /**
     * 回到顶部并刷新
     */
    public void refresh() {
        if (mPresenter != null) {
            mPresenter.forceRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            // The presenter's onDestory runs before super.onDestroy, so it stops its work while
            // the fragment is still alive; BaseFragment's subscriptions are cleared after it.
            mPresenter.onDestory();
        }
        super.onDestroy();
    }

    @Override
    public void notifyDatasSetChanged() {
        // Keeps the contract's method apart from the overridable notifyDataSetChanged hook, which
        // does nothing by default.
        notifyDataSetChanged();
    }

    /**
     * Called by notifyDatasSetChanged; subclasses that redraw their list here override it.
     */
    public void notifyDataSetChanged() {
    }

    /**
     * Stops both indicators. An empty list with no network shows the no-network view, and tapping
     * it refreshes again.
     */
    @Override
    public void onRefreshOrLoadComplete() {
        getRefreshLayout().setRefreshing(false);
        getRefreshLayout().setLoading(false);
        // An adapter that isn't set yet counts as empty, so a first load that ends with no network
        // shows the no-network view.
        RecyclerView.Adapter adapter = getRecyclerView().getAdapter();
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        ActivityUtils.showHideNoNetworkView(empty && !NetStateUtils.isNetworkAvailable(), getParentView(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }

    /**
     * The footer state is the adapter's business; subclasses pass it on.
     */
    @Override
    public void onLoadStatus(int status) {
    }

    @Override
    public void onRefreshSuccess(boolean hasData) {
        // A successful refresh always hides the no-network view, whether or not data came back.
        ActivityUtils.showHideNoNetworkView(false, getParentView(), null);
    }
}
