/*
 * Draws a one-pixel line in the split-line colour to the right of and below each grid cell, after
 * reserving that pixel in every cell's offsets.
 */
package com.sohu.vr.daxiang.video.activity.main.sort;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sohu.vr.daxiang.video.R;

/**
 * 网格分割线：每个格子的右边和下边各画一条1px的分割线
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private static final int DIVIDER_WIDTH = 1;

    private Paint paint = new Paint();

    public DividerGridItemDecoration(Context context) {
        paint.setColor(ContextCompat.getColor(context, R.color.split_line));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every cell, edge cells included, gets the extra right and bottom pixel.
        outRect.set(0, 0, DIVIDER_WIDTH, DIVIDER_WIDTH);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // right line, then bottom line (which also covers the corner)
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + DIVIDER_WIDTH, child.getBottom(), paint);
            // For a cell spanning x 0 to 100 and y 0 to 50, the right line fills x 100 to 101 by y
            // 0 to 50, and this one fills x 0 to 101 by y 50 to 51.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + DIVIDER_WIDTH, child.getBottom() + DIVIDER_WIDTH, paint);
        }
    }
}
