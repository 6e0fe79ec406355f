/*
 * Draws a rounded translucent panel with an icon above a strip of up to twenty small squares; the
 * number of filled squares shows the current setting. onSizeChanged lays out the panel, strip and
 * icon rectangles from the new size. setBitmap and setImageResource swap the icon and recompute
 * only its rectangle, and setCurrentCount stores the level and redraws. The constructor reads all
 * colours from resources.
 */
package com.sohu.vr.daxiang.video.custom.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.Utils;

/**
 * 带图标和格数指示的设置控制条
 */
public class SettingControlBar extends View{
    // 格子的最大数量
    private static final int SETTING_COUNT_MAX = 20;

    private int mCurrentCount = 0;

    /**
     * Sizes are converted from dp to pixels once, when the view is created.
     */
    private int itemEdge = Utils.dip2px(5);
    private int itemDivider = Utils.dip2px(1);
    private int itemMarginBottom = Utils.dip2px(15);
    private int radius = Utils.dip2px(10);

    private int color_background;
    private int color_item_background;
    private int color_item;

    private Paint mPaint =new Paint();

    private RectF mRectBackground = new RectF();
    private Bitmap mImage;

    private Rect mRectBitmap = new Rect();
    private Rect mRectItemBackground = new Rect();

    public SettingControlBar(Context context) {
        super(context);

        color_background = ContextCompat.getColor(context, R.color.c5_trans50);
        color_item_background = ContextCompat.getColor(context, R.color.c5_trans80);
        color_item = ContextCompat.getColor(context, R.color.c4);

    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        resizeBackgroundRect(w, h);
        resizeItemBackgroundRect(w, h);
        resizeBitmapRect();

    }


    public void setBitmap(Bitmap aBitmap){
         mImage = aBitmap;
         resizeBitmapRect();
         invalidate();
    }

    public void setImageResource(int resourceID){
        mImage = BitmapFactory.decodeResource(getResources(), resourceID);
        resizeBitmapRect();
        invalidate();
    }

    public Bitmap getBitmap(){
        return mImage;
    }

    public void setCurrentCount(int currentCount){
        this.mCurrentCount = currentCount;
        invalidate();
    }

    public int getCurrentCount(){
        return  this.mCurrentCount;
    }

    private void resizeBackgroundRect(int w, int h){
        mRectBackground.left = 0;
        mRectBackground.top = 0;
        mRectBackground.right = w;
        mRectBackground.bottom = h;
    }

    private void resizeItemBackgroundRect(int w, int h){
        // Centres a strip that holds twenty squares and twenty-one dividers. With itemEdge 10 and
        // itemDivider 2, the strip is 2 * 21 + 10 * 20 = 242 px wide, so a 400 px view gives left
        // 79 and right 321; the strip is one square tall, plus one divider above and one below.
        mRectItemBackground.left =  (w - itemDivider * (SETTING_COUNT_MAX + 1) -itemEdge * SETTING_COUNT_MAX)>>1 ;
        mRectItemBackground.right = w - mRectItemBackground.left;
        mRectItemBackground.bottom = h - itemMarginBottom;
        mRectItemBackground.top =   mRectItemBackground.bottom - itemDivider * 2 - itemEdge;


    }

    private void resizeBitmapRect(){
        if (mImage == null)
            return;

        // Uses the laid-out size, which is zero before the first layout, so onSizeChanged
        // recomputes this rectangle. The icon is centred in the height that remains above the
        // strip and its bottom margin.
        mRectBitmap.left=  (getWidth() - mImage.getWidth())>>1;
        mRectBitmap.top = ( getHeight() - mImage.getHeight() - itemDivider * 2 - itemEdge - itemMarginBottom)>>1 ;
        mRectBitmap.right  = mRectBitmap.left + mImage.getWidth();
        mRectBitmap.bottom = mRectBitmap.top + mImage.getHeight();
    }



    @Override
    protected void onDraw(Canvas canvas) {

        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);



        //drawBackground
        mPaint.setColor(color_background);
        canvas.drawRoundRect(mRectBackground, radius, radius, mPaint);
        //draw BitmapImage
        if (mImage != null) {
            // The destination rectangle matches the bitmap's own size, so the whole image is drawn
            // without scaling.
            canvas.drawBitmap(mImage,null, mRectBitmap, mPaint);
        }

        //draw item background
        mPaint.setColor(color_item_background);
        canvas.drawRect(mRectItemBackground, mPaint );

        //draw item
        mPaint.setColor(color_item);
        int startX = mRectItemBackground.left + itemDivider;
        int startY = mRectItemBackground.top + itemDivider;
        // Each square sits one divider to the right of the previous one. A count of zero or less
        // draws nothing, and counts up to SETTING_COUNT_MAX stay inside the strip.
        for (int i = 0; i < mCurrentCount; i++){
            canvas.drawRect( startX, startY, startX + itemEdge, startY + itemEdge , mPaint);
            startX = startX + itemDivider + itemEdge;
        }


    }
}
