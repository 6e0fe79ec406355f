/*
 * A circular countdown control that paints a translucent filled disc, a base ring, a growing arc
 * and a centered play triangle. start() schedules a java.util.Timer task every timeInterval ms.
 * The task widens sweepAngle until a full circle has been covered over waitingTime ms, then stops
 * the timer and calls each registered IWaitingPlayListener. Paint, size and radius fields come
 * from RoundProgressBarWithNumber.
 */
package com.sohu.vr.daxiang.video.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.sohu.vr.daxiang.video.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WaitingPlayProgressBar extends RoundProgressBarWithNumber {

    /**
     * 背景色
     */
    protected int backgroundColor;
    /**
     * 中间图标的高度
     */
    protected int centerIconHeight;

    /**
     * 中间图标的宽度
     */
    protected int centerIconWidth;

    /**
     * 三角的偏移距离
     */
    protected int triangleOffset;

    /**
     * 等待时间
     */
    protected int waitingTime;

    private Timer timer;
    private TimerTask task;
    /**
     * Tick period in milliseconds, about one frame at 60 fps.
     */
    private int timeInterval = 16;
    private float sweepAngle;
    private int startAngle;
    private static final int DEFAULT_BACKGROUND_COLOR = 0x99000000;

    private List<IWaitingPlayListener> listeners;

    public WaitingPlayProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The defaults are set before reading the attributes so that the styled values replace
        // them.
        backgroundColor = DEFAULT_BACKGROUND_COLOR;
        sweepAngle = 0f;
        startAngle = 0;
        listeners = new ArrayList<>();
        obtainStyledAttributes(attrs);
    }

    public WaitingPlayProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void obtainStyledAttributes(AttributeSet attrs) {
        super.obtainStyledAttributes(attrs);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.WaitingPlayProgressBar);
        centerIconHeight = (int) typedArray.getDimension(
                R.styleable.WaitingPlayProgressBar_center_icon_height, 160);
        // With the default width of 160, triangleOffset below is (int)(0.4226 * 80) / 2 = 16 px.
        centerIconWidth = (int) typedArray.getDimension(
                R.styleable.WaitingPlayProgressBar_center_icon_height, 160);

        // 三角形向右的偏移量，使其在视觉上居中
        triangleOffset = (int) ((1 - Math.pow(3, 0.5) / 3) * (centerIconWidth / 2)) / 2;

        waitingTime = typedArray.getInt(
                R.styleable.WaitingPlayProgressBar_waiting_time, 5000);
        // Canvas angles run clockwise from 3 o'clock, so the default 270 starts the arc at 12
        // o'clock.
        startAngle = typedArray.getInt(
                R.styleable.WaitingPlayProgressBar_start_angle, 270);
        backgroundColor = typedArray.getColor(
                R.styleable.WaitingPlayProgressBar_waiting_bg_color,
                DEFAULT_BACKGROUND_COLOR);
        typedArray.recycle();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.save();
        // Drawing then uses coordinates inside the padding; save and restore keep the translation
        // from leaking.
        canvas.translate(getPaddingLeft(), getPaddingTop());

        drawBackground(canvas);
        drawBase(canvas);
        drawIdle(canvas);

        canvas.restore();
    }

    /**
     * 绘制背景色
     *
     * @param canvas
     */
    private void drawBackground(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(backgroundColor);
        canvas.drawCircle(totalWidth / 2, totalWidth / 2, mRadius, mPaint);
    }

    /**
     * 绘制背景圆环
     *
     * @param canvas
     */
    private void drawBase(Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mUnReachedBarColor);
        mPaint.setStrokeWidth(mUnReachedProgressBarHeight);

        // Draw(绘出)UnReachedBar 画出未达进度外层圆形，形成背包框
        canvas.drawCircle(totalWidth / 2, totalWidth / 2, mRadius, mPaint);
    }

    private void drawIdle(Canvas canvas) {
        drawProgress(canvas);
        drawCenterTriangle(canvas);
    }

    /**
     * 绘制进度
     *
     * @param canvas
     */
    private void drawProgress(Canvas canvas) {
        // No style is set here because drawBase has already switched mPaint to STROKE; drawing in
        // this order yields an arc, not a filled wedge.
        mPaint.setColor(mReachedBarColor);
        mPaint.setStrokeWidth(mReachedProgressBarHeight);
        canvas.drawArc(new RectF(totalWidth / 2 - mRadius, totalHeight / 2
                - mRadius, totalWidth / 2 + mRadius, totalHeight / 2 + mRadius), startAngle, sweepAngle, false, mPaint);

    }

    private void drawCenterTriangle(Canvas canvas) {
        // 画图标
        setCenterPaint();
        canvas.drawPath(getTrianglePath(), mPaint);
    }


    private void setCenterPaint() {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mReachedBarColor);
        mPaint.setStrokeWidth(mUnReachedProgressBarHeight);
    }

    private Path getTrianglePath() {
        Path path = new Path();
        // The path runs from top-left to the right-hand point at mid-height, then to bottom-left,
        // all shifted right by triangleOffset. With width 160 it spans x from center - 64 to
        // center + 96.
        path.moveTo(totalWidth / 2 - centerIconWidth / 2 + triangleOffset, totalHeight / 2
                - centerIconHeight / 2);
        path.lineTo(totalWidth / 2 + centerIconWidth / 2 + triangleOffset, totalHeight / 2);
        path.lineTo(totalWidth / 2 - centerIconWidth / 2 + triangleOffset, totalHeight / 2
                + centerIconHeight / 2);
        path.close(); // 使这些点构成封闭的Path
        return path;
    }

    public void start() {
        // Calling stop first cancels any running timer, so repeated starts never leave two tasks
        // advancing the same angle.
        stop();
        sweepAngle = 0f;
        task = new TimerTask() {
            @Override
            public void run() {
                // Each tick adds 360 / waitingTime * timeInterval degrees: 1.152 with 5000 ms and
                // 16 ms, so a full circle takes 313 ticks, about 5 s.
                sweepAngle += 360.0f / waitingTime * timeInterval;
                // The cast binds before the division, so the value passed is 0 until the sweep
                // reaches 360.
                setProgress((int) sweepAngle / 360);
                if (sweepAngle >= 360f) {
                    stop();
                    // The listeners run on the "waiting_play" timer thread, not the UI thread.
                    for (IWaitingPlayListener listener : listeners) {
                        listener.onCompleted();
                    }
                } else {
                    // The task runs off the UI thread, so it must request a redraw with
                    // postInvalidate rather than invalidate.
                    postInvalidate();
                }
            }
        };
        timer = new Timer("waiting_play");
        // Repeats every timeInterval ms, roughly one frame. Calling start again cancels the
        // earlier timer first.
        timer.schedule(task, 0, timeInterval);
    }

    public void addListener(IWaitingPlayListener listener) {
        listeners.add(listener);
    }

    /**
     * Resets the arc to empty and drops the timer. When no timer exists only the fields are
     * cleared, so it can be called at any time.
     */
    public void stop() {
        sweepAngle = 0f;
        if (timer != null) {
            timer.cancel();
        }
        task = null;
        timer = null;
    }

    public interface IWaitingPlayListener {
        void onCompleted();
    }
}
