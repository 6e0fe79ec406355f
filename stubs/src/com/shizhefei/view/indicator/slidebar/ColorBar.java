/*
 * Stand-in for shizhefei ViewPagerIndicator, which no registry serves: a small working replacement
 * with the members that the discovery screen uses.
 */
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A bar of one colour, centred under the tab; as wide as the tab unless setWidth gives a width.
 */
public class ColorBar implements ScrollBar {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int height;
    private int width;
    private Gravity gravity = Gravity.BOTTOM_FLOAT;

    public ColorBar(Context context, int color, int height) {
        this.height = height;
        paint.setColor(color);
    }

    public void setGravity(Gravity gravity) {
        this.gravity = gravity;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void draw(Canvas canvas, int left, int right, int bottom) {
        int barWidth = width > 0 ? width : right - left;
        int barLeft = (left + right - barWidth) / 2;
        canvas.drawRect(barLeft, bottom - height, barLeft + barWidth, bottom, paint);
    }
}
