/*
 * Recommendation tab of the discovery pages, built on the abstract pager fragment. It supplies a
 * two-column grid and a DiscoveryPagerRecommendPresenter with a DiscoveryRecommendAdapter over the
 * presenter's model. Its refresh and load calls set the layout's busy flag before asking the
 * presenter. After each refresh completes it redraws the whole adapter.
 */
package com.sohu.vr.daxiang.video.fragment;

import android.support.v7.widget.GridLayoutManager;

import com.sohu.vr.daxiang.video.activity.main.discovery.DiscoveryRecommendAdapter;
import com.sohu.vr.daxiang.video.activity.presenters.DiscoveryPagerRecommendPresenter;

public class DiscoveryPagerRecommentFragment extends AbstractDiscoverPagerFragment {

    private DiscoveryRecommendAdapter adapter;
    private DiscoveryPagerRecommendPresenter presenter;

    @Override
    protected void initRecyclerView() {
        // The grid is fixed at two columns; the lookup reads adapter only at layout time, after
        // initPresenterAndAdapter has set it.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // these item types take the full row
                switch (adapter.getItemViewType(position)) {
                    case 0:
                    case 1:
                    case 2:
                    case 4:
                        return 2;
                    // Any other type takes one of the two columns, so two such items share a row.
                    default:
                        return 1;
                }
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void doRefresh() {
        mRefreshLayout.setRefreshing(true);
        presenter.refreshAllData();
    }

    @Override
    protected void doLoad() {
        // The loading flag is set first, and the base onRefreshComplete clears it.
        mRefreshLayout.setLoading(true);
        presenter.loadMoreData();
    }

    @Override
    protected void initPresenterAndAdapter() {
        presenter = new DiscoveryPagerRecommendPresenter(this);
        presenter.init(firstCategory, secondCategory);
        adapter = new DiscoveryRecommendAdapter(presenter.getRecommendDiscoveryModel());
        mRecyclerView.setAdapter(adapter);
    }


    @Override
    public void onRefreshComplete() {
        super.onRefreshComplete();
        // Redraws everything after the base class has reset both flags and removed the spinner.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // The null check is needed because the presenter is created only in
        // initPresenterAndAdapter. It is released before the base teardown runs.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }


}
