/*
 * Lazily builds a discovery page and leaves the page-specific parts to subclasses. When the lazy
 * view is created it inflates a shared layout with a pull-to-refresh list, a spinning progress
 * image and a no-network panel, and binds those views. It then asks the subclass to set up the
 * list, reads the two categories from the arguments, and asks the subclass to create the presenter
 * and adapter. Pull-down and pull-up gestures go to doRefresh and doLoad. onRefreshComplete clears
 * both busy states and removes the spinner.
 */
package com.sohu.vr.daxiang.video.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.shizhefei.fragment.LazyFragment;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.activity.presenters.interfaces.IDiscoveryPagerContract;
import com.sohu.vr.daxiang.video.activity.presenters.interfaces.RefreshContract;
import com.sohu.vr.daxiang.video.activity.util.ActivityUtils;
import com.sohu.vr.daxiang.video.custom.view.RefreshLayout;
import com.sohu.vr.daxiang.video.info.FirstCategory;
import com.sohu.vr.daxiang.video.info.SecondCategory;

public abstract class AbstractDiscoverPagerFragment extends LazyFragment implements RefreshContract.IView, IDiscoveryPagerContract.IView {

    @BindView(R.id.swipe_container)

    RefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)

    RecyclerView mRecyclerView;
    @BindView(R.id.iv_progress)
    ImageView iv_progress;
    @BindView(R.id.layout_root_refresh)
    RelativeLayout layoutRootRefresh;


    /**
     * Filled from the "first_category" and "second_category" arguments in onCreateViewLazy. They
     * are null before that point and in initRecyclerView, and null if those keys are absent.
     */
    protected FirstCategory firstCategory;
    protected SecondCategory secondCategory;

    @BindView(R.id.layout_no_network)
    RelativeLayout layoutNoNetwork;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The layout is inflated with no parent, so its root layout params are not resolved
        // against a container. setContentView then hands the view to the lazy fragment.
        View view = inflater.inflate(R.layout.fragment_discovery_one_page, null, false);
        // Binding must come before initViews, which dereferences the bound fields straight away.
        ButterKnife.bind(this, view);
        setContentView(view);
        initViews();
        initRecyclerView();
        // getArguments() must be non-null here, so a fragment created without arguments fails on
        // this line.
        firstCategory = (FirstCategory) getArguments().getSerializable("first_category");
        secondCategory = (SecondCategory) getArguments().getSerializable("second_category");
        initPresenterAndAdapter();
        // Returns true unless a subclass overrides it, so each page refreshes on first show unless
        // it opts out.
        if (autoRefresnWhenEnter()) {
            doRefresh();
        }
    }

    /**
     * Wires both gestures and starts the spinner. The cast assumes the progress image's drawable
     * is an AnimationDrawable.
     */
    public void initViews() {

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doRefresh();
            }
        });

        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                doLoad();
            }
        });

        ((AnimationDrawable) iv_progress.getDrawable()).start();
    }


    /**
     * Called from the refresh layout's load listener when the list asks for the next page.
     */
    protected abstract void doLoad();

    protected abstract void initRecyclerView();

    protected boolean autoRefresnWhenEnter() {
        return true;
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();

    }


    protected abstract void initPresenterAndAdapter();

    /**
     * Empty by default; a subclass overrides it to show paging state.
     */
    @Override
    public void beginLoad() {
    }

    @Override
    public void onLoad(int loadStatus) {
    }

    /**
     * Tapping the no-network panel retries through the same doRefresh path as a pull-down.
     */
    @Override
    public void showHideNoNetWork(boolean show) {
        ActivityUtils.showHideNoNetworkView(show, layoutNoNetwork, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doRefresh();
            }
        });
    }

    /**
     * Resets both loading and refreshing so the layout accepts the next gesture. The spinner is
     * stopped and set to GONE, and this class never shows it again.
     */
    @Override
    public void onRefreshComplete() {
        mRefreshLayout.setLoading(false);
        mRefreshLayout.setRefreshing(false);
        ((AnimationDrawable) iv_progress.getDrawable()).stop();
        iv_progress.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
    }
}
