/*
 * Lazily builds a discovery page for one second-level category as a grid whose column count
 * depends on the category's page type. When the lazy view is created it binds the views, wires
 * pull-to-refresh and pull-to-load, and reads both categories from the arguments. It then builds
 * the grid, creates a DiscoveryPagerNormalPresenter and a DiscoveryNormalAdapter on the
 * presenter's model, and starts a refresh. The presenter reports back through onRefreshComplete,
 * beginLoad and onLoad, which pass paging state to the adapter. The presenter is released when the
 * lazy view is destroyed.
 */
package com.sohu.vr.daxiang.video.fragment;

import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.shizhefei.fragment.LazyFragment;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.activity.main.discovery.BannerContentHolder;
import com.sohu.vr.daxiang.video.activity.main.discovery.DiscoveryNormalAdapter;
import com.sohu.vr.daxiang.video.activity.presenters.DiscoveryPagerNormalPresenter;
import com.sohu.vr.daxiang.video.activity.presenters.interfaces.IDiscoveryPagerContract;
import com.sohu.vr.daxiang.video.activity.presenters.interfaces.RefreshContract;
import com.sohu.vr.daxiang.video.activity.util.ActivityUtils;
import com.sohu.vr.daxiang.video.custom.view.RefreshLayout;
import com.sohu.vr.daxiang.video.info.FirstCategory;
import com.sohu.vr.daxiang.video.info.SecondCategory;

public class DiscoveryPagerNormalFragment extends LazyFragment implements RefreshContract.IView, IDiscoveryPagerContract.IView {

    /**
     * Named values 0 to 2. initPresenterAndAdapter sets the model's sort type with the literal 0,
     * which equals MOST_NEW.
     */
    public static final int MOST_NEW = 0;
    public static final int MOST_HOT = 1;
    public static final int MOST_COMMENT = 2;
    @BindView(R.id.swipe_container)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.layout_root_refresh)
    RelativeLayout layoutRootRefresh;
    @BindView(R.id.iv_progress)
    ImageView iv_progress;
    private DiscoveryNormalAdapter adapter;
    private DiscoveryPagerNormalPresenter presenter;
    private BannerContentHolder bannerContentHolder;
    protected FirstCategory firstCategory;
    protected SecondCategory secondCategory;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_discovery_normal_one_page, null, false);
        ButterKnife.bind(this, view);
        setContentView(view);
        initViews();
        // The categories are read after initViews but before initRecyclerView, because the span
        // count needs secondCategory.
        firstCategory = (FirstCategory) getArguments().getSerializable("first_category");
        secondCategory = (SecondCategory) getArguments().getSerializable("second_category");
        initRecyclerView();
        // getSpanSize reads adapter only during layout, so the adapter can be created after the
        // layout manager that refers to it.
        initPresenterAndAdapter();
        // The first refresh always runs here, because this class has no opt-out flag.
        doRefresh();
    }

    public void initViews() {
        // Registers the list as the refresh layout's child before the listeners are attached.
        mRefreshLayout.setChildView(mRecyclerView);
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
     * Page type 1 gives three columns and any other value gives two; for example, page type 0
     * gives 2. Full-width rows below use the same count.
     */
    private int getSpanCount() {
        int spanCount;
        switch (secondCategory.getPageType()) {
            case 1:
                spanCount = 3;
                break;
            default:
                spanCount = 2;
                break;
        }
        return spanCount;
    }

    protected void initRecyclerView() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), getSpanCount());
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // banner and title rows take the full width
                switch (adapter.getItemViewType(position)) {
                    // Types 0, 1 and 3 span every column, and any other type fills one cell. With
                    // three columns, three ordinary items share a row.
                    case 0:
                    case 1:
                    case 3:
                        return getSpanCount();
                    default:
                        return 1;
                }
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        // Sets zero offsets on every side, so grid items sit edge to edge.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, 0);
            }
        });
    }

    @Override
    public void doRefresh() {
        // The refresh indicator is shown before the request, and onRefreshComplete hides it again.
        mRefreshLayout.setRefreshing(true);
        presenter.refreshAllData();
    }

    /**
     * Asks the presenter for the next page. Paging progress comes back through beginLoad and
     * onLoad.
     */
    protected void doLoad() {
        presenter.loadMoreData();
    }

    protected void initPresenterAndAdapter() {
        presenter = new DiscoveryPagerNormalPresenter(this);
        presenter.init(firstCategory, secondCategory);
        // Sort type 0 is set before the adapter is built and before the first refresh in
        // onCreateViewLazy.
        presenter.getNormalDiscoveryModel().setSort_type(0);
        // The adapter receives the presenter's model, the page type that also sets the span count,
        // the fragment, and the first category's code.
        adapter = new DiscoveryNormalAdapter(presenter.getNormalDiscoveryModel(),
                secondCategory.getPageType(), this, firstCategory.getCode());
        mRecyclerView.setAdapter(adapter);
    }


    @Override
    public void showHideNoNetWork(boolean show) {
        // The retry panel is placed in the root refresh layout, and tapping it runs doRefresh.
        ActivityUtils.showHideNoNetworkView(show, layoutRootRefresh, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doRefresh();
            }
        });
    }

    @Override
    public void onRefreshComplete() {
        // Clears both refreshing and loading and lets the adapter settle. It then stops and hides
        // the first-load spinner, which nothing here shows again.
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setLoading(false);
        adapter.onRefreshComplete();
        ((AnimationDrawable) iv_progress.getDrawable()).stop();
        iv_progress.setVisibility(View.GONE);
    }

    @Override
    public void onLoad(int loadStatus) {
        adapter.onLoad(loadStatus);
    }

    @Override
    public void beginLoad() {
        adapter.beginLoad();
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onDestroyViewLazy() {
        // The null check is needed because the presenter exists only once onCreateViewLazy has
        // run. It is released before the superclass tears down the view.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroyViewLazy();
    }

}
