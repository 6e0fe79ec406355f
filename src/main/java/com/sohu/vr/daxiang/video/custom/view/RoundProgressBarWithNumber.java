/*
 * Holds the shared settings of a round progress bar: the radius, colors and stroke widths of the
 * reached and unreached ring, read from XML attributes over fixed defaults. onMeasure sizes the
 * view as a square around the circle and its ring and stores that size for subclasses to draw in.
 */
package com.sohu.vr.daxiang.video.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.Utils;

/**
 * 圆形进度条的基类：半径、已完成和未完成部分的颜色与线宽；子类负责绘制
 */
public class RoundProgressBarWithNumber extends ProgressBar {

    /**
     * ARGB values: opaque white for the reached part, and white at alpha 0x66 (102 of 255) for the
     * rest.
     */
    private static final int DEFAULT_REACHED_COLOR = 0xFFFFFFFF;
    private static final int DEFAULT_UNREACHED_COLOR = 0x66FFFFFF;

    /**
     * Shared with subclasses for drawing; the constructor makes it anti-aliased with round stroke
     * ends.
     */
    protected Paint mPaint = new Paint();

    protected int mRadius = Utils.dip2px(30);
    protected int mReachedBarColor = DEFAULT_REACHED_COLOR;
    protected int mReachedProgressBarHeight = Utils.dip2px(2);
    protected int mUnReachedBarColor = DEFAULT_UNREACHED_COLOR;
    protected int mUnReachedProgressBarHeight = Utils.dip2px(2);

    /**
     * Size of the drawing without the padding, set in onMeasure: the circle and its ring.
     */
    protected int totalWidth;
    protected int totalHeight;

    public RoundProgressBarWithNumber(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Reads the ring attributes; subclasses call it from their constructor and read their own
     * after it.
     */
    protected void obtainStyledAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RoundProgressBarWithNumber);
        // Each read falls back to the field's current value. Dimensions come back as float pixels
        // and the cast drops the fraction, so 90.6 becomes 90.
        mRadius = (int) typedArray.getDimension(R.styleable.RoundProgressBarWithNumber_radius, mRadius);
        mReachedBarColor = typedArray.getColor(R.styleable.RoundProgressBarWithNumber_progress_reached_color, mReachedBarColor);
        mReachedProgressBarHeight = (int) typedArray.getDimension(R.styleable.RoundProgressBarWithNumber_progress_reached_bar_height, mReachedProgressBarHeight);
        mUnReachedBarColor = typedArray.getColor(R.styleable.RoundProgressBarWithNumber_progress_unreached_color, mUnReachedBarColor);
        mUnReachedProgressBarHeight = (int) typedArray.getDimension(R.styleable.RoundProgressBarWithNumber_progress_unreached_bar_height, mUnReachedProgressBarHeight);
        // The TypedArray must not be used after recycle.
        typedArray.recycle();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The circle plus half the wider ring on each side, so the ring is not clipped.
        totalWidth = mRadius * 2 + Math.max(mReachedProgressBarHeight, mUnReachedProgressBarHeight);
        // Example: mRadius 90 with bars of 6 and 4 gives totalWidth 186, and the height copies it,
        // so the view is square.
        totalHeight = totalWidth;
        // resolveSize keeps this wanted size unless the parent sets an exact size or a smaller
        // upper bound.
        int width = resolveSize(totalWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
