/*
 * Stand-in for shizhefei ViewPagerIndicator, which no registry serves: a small working replacement
 * with the members that the discovery screen uses.
 */
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

/**
 * A strip of tabs, one per page, that scrolls sideways when they don't fit. The tab views come
 * from the adapter given to IndicatorViewPager, side by side in their own widths. The scroll bar
 * is drawn under the selected tab and slides along while the pager moves; the selected tab is
 * scrolled into the middle.
 */
public class ScrollIndicatorView extends HorizontalScrollView {

    /**
     * Told which tab was clicked; IndicatorViewPager turns the pager to it.
     */
    interface OnTabClickListener {
        void onTabClick(int position);
    }

    private final LinearLayout tabLayout;
    private ScrollBar scrollBar;
    private OnTransitionTextListener onTransitionListener;
    private OnTabClickListener onTabClickListener;
    private int selectedItem;
    // the page the pager is showing from the left and how far it has moved on to the next one
    private int scrollPosition;
    private float scrollOffset;

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnTransitionListener(OnTransitionTextListener onTransitionListener) {
        this.onTransitionListener = onTransitionListener;
        updateTransitions();
    }

    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    /**
     * The adapter's view for the tab, or null if there is no such tab.
     */
    public View getItemView(int position) {
        if (position < 0 || position >= tabLayout.getChildCount()) {
            return null;
        }
        return tabLayout.getChildAt(position);
    }

    void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    /**
     * Asks the adapter for every tab again, handing it the tab's old view to reuse.
     */
    void setTabs(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter) {
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View oldView = tabLayout.getChildAt(i);
            View view = adapter.getViewForTab(i, oldView, tabLayout);
            if (view != oldView) {
                if (oldView != null) {
                    tabLayout.removeViewAt(i);
                }
                if (view.getLayoutParams() == null) {
                    view.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                tabLayout.addView(view, i);
            }
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTabClickListener != null) {
                        onTabClickListener.onTabClick(position);
                    }
                }
            });
        }
        if (tabLayout.getChildCount() > count) {
            tabLayout.removeViews(count, tabLayout.getChildCount() - count);
        }
        updateTransitions();
    }

    void setSelectedItem(int position) {
        selectedItem = position;
        scrollPosition = position;
        scrollOffset = 0;
        updateTransitions();
        final View tab = getItemView(position);
        if (tab != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(tab.getLeft() + tab.getWidth() / 2 - getWidth() / 2, 0);
                }
            });
        }
        invalidate();
    }

    void onPageScrolled(int position, float positionOffset) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        updateTransitions();
        invalidate();
    }

    private void updateTransitions() {
        if (onTransitionListener == null) {
            return;
        }
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            float selectPercent;
            if (scrollOffset == 0) {
                selectPercent = i == selectedItem ? 1 : 0;
            } else if (i == scrollPosition) {
                selectPercent = 1 - scrollOffset;
            } else if (i == scrollPosition + 1) {
                selectPercent = scrollOffset;
            } else {
                selectPercent = 0;
            }
            onTransitionListener.onTransition(tabLayout.getChildAt(i), i, selectPercent);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = getItemView(scrollOffset == 0 ? selectedItem : scrollPosition);
        if (scrollBar == null || tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = getItemView(scrollPosition + 1);
        if (scrollOffset != 0 && next != null) {
            left += (next.getLeft() - left) * scrollOffset;
            right += (next.getRight() - right) * scrollOffset;
        }
        int offset = tabLayout.getLeft();
        scrollBar.draw(canvas, Math.round(left) + offset, Math.round(right) + offset, getHeight());
    }
}
