/*
 * Reserves space after each list item and draws the drawable set through setmDivider into that
 * space, across the list's width or height inside its padding. Until a drawable is set, it
 * reserves nothing and draws nothing.
 */
package com.sohu.vr.daxiang.video.activity.main.sort;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线：竖向列表画在每项下面，横向列表画在每项右边。
 * A drawable without its own size, such as a colour, is drawn one pixel thick.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;
    /**
     * Compared with LinearLayoutManager.VERTICAL; any other value is handled as horizontal.
     */
    private int mOrientation;

    public DividerItemDecoration(Context context, int orientation) {
        mOrientation = orientation;
    }

    public void setmDivider(Drawable mDivider) {
        this.mDivider = mDivider;
    }

    private int getDividerSize() {
        // Called only after mDivider has been checked for null.
        int size = mOrientation == LinearLayoutManager.VERTICAL ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
        // A ColorDrawable reports -1 for both sizes, which becomes 1 here.
        return size > 0 ? size : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, getDividerSize());
        } else {
            outRect.set(0, 0, getDividerSize(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // Adding the margin and the translation places the divider right under the item as
                // it is drawn, so it follows the item while it moves.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                // Spans between the list's left and right padding, not between the item's own
                // edges.
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + getDividerSize());
            } else {
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                mDivider.setBounds(left, parent.getPaddingTop(), left + getDividerSize(), parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }
}
