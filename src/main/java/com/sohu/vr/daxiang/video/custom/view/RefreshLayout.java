/*
 * Adds load-more to the pull-to-refresh layout by listening to the scrolling of one RecyclerView.
 * Scroll events from that list go first to the caller's own listener and then through canLoad. A
 * passing check sets the loading flag and calls the load listener. The flag stays set until the
 * caller calls setLoading(false), so only one load runs at a time.
 */
package com.sohu.vr.daxiang.video.custom.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 下拉刷新，上拉加载更多
 * Pull-down refresh comes from SwipeRefreshLayout. When the child list is scrolled to its end,
 * the layout marks itself loading and calls OnLoadListener.onLoad once; setLoading(false) allows
 * the next load.
 */
public class RefreshLayout extends SwipeRefreshLayout {

    public interface OnLoadListener {
        void onLoad();
    }

    /**
     * The list whose end triggers loading; while it is null, loading never starts.
     */
    private RecyclerView mChildView;

    private OnLoadListener mOnLoadListener;

    /**
     * The caller's listener is kept here because the listener actually added to the list is
     * mChildScrollListener.
     */
    private RecyclerView.OnScrollListener mOnScrollListener;

    private boolean isLoading = false;

    /**
     * Added to the child list; passes every scroll on to the listener set with setOnScrollListener.
     */
    private final RecyclerView.OnScrollListener mChildScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollStateChanged(recyclerView, newState);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrolled(recyclerView, dx, dy);
            }
            // Only a scroll towards the end can reach it.
            if (dy > 0 && canLoad()) {
                loadData();
            }
        }
    };

    public RefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Layouts whose code never calls setChildView get the first RecyclerView inside them.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A list already set is kept.
        if (mChildView == null) {
            RecyclerView recyclerView = findRecyclerView(this);
            if (recyclerView != null) {
                setChildView(recyclerView);
            }
        }
    }

    /**
     * Searches depth-first in child order, so a RecyclerView nested in an earlier child wins over
     * a later direct child: children [FrameLayout holding A, B] give A.
     */
    private static RecyclerView findRecyclerView(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof RecyclerView) {
                return (RecyclerView) child;
            }
            if (child instanceof ViewGroup) {
                RecyclerView found = findRecyclerView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * 设置需要监听滚动到底部的列表
     */
    public void setChildView(RecyclerView childView) {
        // Detaching from the old list stops it from triggering loads.
        if (mChildView != null) {
            mChildView.removeOnScrollListener(mChildScrollListener);
        }
        mChildView = childView;
        if (mChildView != null) {
            mChildView.addOnScrollListener(mChildScrollListener);
        }
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        mOnLoadListener = onLoadListener;
    }

    /**
     * 列表滚动的回调
     */
    public void setOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    /**
     * 加载中不会再次触发加载；加载结束时设为false
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    /**
     * A load starts only with a listener, while neither loading nor refreshing, and when the list
     * can scroll no further down.
     */
    private boolean canLoad() {
        // canScrollVertically(1) is false when the list is at its bottom; isRefreshing keeps a
        // load from starting during a pull-down refresh.
        return mOnLoadListener != null && !isLoading && !isRefreshing()
                && mChildView != null && !mChildView.canScrollVertically(1);
    }

    private void loadData() {
        // The flag is set before onLoad, so a listener that finishes at once and calls
        // setLoading(false) is not overwritten back to true.
        setLoading(true);
        mOnLoadListener.onLoad();
    }
}
