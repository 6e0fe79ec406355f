/*
 * Draws a full-width background bar with an underline that slides to follow a ViewPager.
 * setViewPager reads the adapter's page count, and setTabCount splits the screen width into equal
 * tabs, each with one underline start position. setViewPager then registers the view as a
 * page-change listener. onPageScrolled moves the underline's left edge between those positions in
 * proportion to the scroll and requests a redraw, and onDraw paints the background and then the
 * underline.
 */
package com.sohu.vr.daxiang.video.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.DebugUtils;
import com.sohu.vr.daxiang.video.Util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个简单的页面指示控件
 */
public class LineIndicator extends View implements ViewPager.OnPageChangeListener {

    private Paint linePaint, lineBackgroundPaint;
    private int UNDERLINE_BACKGROUND = 0x88888888;
    private int UNDERLINE_COLOR = 0xffff0000;
    private int UNDERLINE_HEIGHT = 5;
    /**
     * Any width of zero or less means one tab wide; setTabCount replaces it with itemWidth.
     */
    private int UNDERLINE_WIDTH = -1;

    private List<Integer> startXList;
    private ViewPager viewPager;

    private int underlineColor = UNDERLINE_COLOR;
    private int underlineBackground = UNDERLINE_BACKGROUND;
    private int underlineHeight = UNDERLINE_HEIGHT;
    private int underlineWidth = UNDERLINE_WIDTH;

    /**
     * These are placeholders until setTabCount runs; startXList stays null until then, and only
     * setViewPager registers the scroll callback that reads it.
     */
    private int tabCount = 1, underlineLeft = 1, itemWidth = 1, screenWidth = 1;

    public LineIndicator(Context context) {
        super(context);
        init(context);
    }

    public LineIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by raw index into the LineIndicator styleable, so indices 0 to 3
        // must follow its declared order; missing attributes keep the defaults above.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineIndicator);
        underlineColor = a.getColor(1, UNDERLINE_COLOR);
        underlineBackground = a.getColor(0, UNDERLINE_BACKGROUND);
        underlineHeight = a.getDimensionPixelSize(2, UNDERLINE_HEIGHT);
        underlineWidth = a.getDimensionPixelSize(3, UNDERLINE_WIDTH);
        a.recycle();
        init(context);
    }

    private void init(Context context) {
        linePaint = new Paint();
        linePaint.setStrokeWidth(underlineHeight);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(underlineColor);
        lineBackgroundPaint = new Paint();
        lineBackgroundPaint.setStrokeWidth(underlineHeight);
        lineBackgroundPaint.setStyle(Paint.Style.FILL);
        lineBackgroundPaint.setColor(underlineBackground);
    }

    public void setViewPager(ViewPager aViewPager) {
        if (aViewPager == null || aViewPager.getAdapter() == null) {
            DebugUtils.log("pager null.");
            return;
        }
        viewPager = aViewPager;
        setTabCount(viewPager.getAdapter().getCount());
        viewPager.addOnPageChangeListener(this);
    }

    private void setTabCount(int aTabCount) {
        tabCount = Math.max(aTabCount, 1);
        startXList = new ArrayList<Integer>();
        screenWidth = ViewUtils.getScreenWitdh();
        // Tabs split the screen width, not the view width, so the view is assumed to span the
        // screen. A count of 0 is treated as 1.
        itemWidth = screenWidth / tabCount;

        if (underlineWidth <= 0) {
            underlineWidth = itemWidth;
        }

        // Centres the underline in each tab. With a 1080 px screen and 3 tabs, itemWidth is 360; a
        // 100 px underline gives firstX 180 - 50 = 130 and start positions 130, 490 and 850.
        int firstX = screenWidth / tabCount / 2 - underlineWidth / 2; // 第一个下划线的坐标原点
        for (int i = 0; i < tabCount; i++) {
            startXList.add(firstX + itemWidth * i);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Multiplying before dividing keeps the integer fraction from truncating to zero. At 1080
        // px with 3 tabs and a tab-wide underline (firstX 0), page 0 scrolled 540 px gives 0 + 360
        // * 540 / 1080 = 180.
        underlineLeft = startXList.get(position) + itemWidth * positionOffsetPixels / screenWidth;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both rectangles fill the full view height, so the visible thickness of the line comes
        // from the view's layout height.
        super.onDraw(canvas);
        // 绘制整个背景
        canvas.drawRect(0, 0, getWidth(), getHeight(), lineBackgroundPaint);
        // 绘制下划线
        canvas.drawRect(underlineLeft, 0, underlineLeft + underlineWidth, getHeight(), linePaint);
    }

}
