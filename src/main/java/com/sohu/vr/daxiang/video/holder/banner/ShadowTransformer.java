/*
 * Drives the banner's card sizes and shadows from pager scroll callbacks rather than from
 * transformPage. The constructor registers the object as a page change listener. Each
 * onPageScrolled call works out which card is leaving and which is arriving by comparing the
 * offset with the one stored from the previous call, then sets both cards' scale and elevation
 * from the same fraction. enableScaling toggles a flag that onPageScrolled reads, so scaling can
 * be switched between scrolls while elevation keeps changing.
 */
package com.sohu.vr.daxiang.video.holder.banner;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;

/**
 * Grows the card in the middle of the banner pager and lowers the cards on either side: while
 * scrolling, the leaving card shrinks from 1.1 to 1.0 times its size and its elevation falls from
 * MAX_ELEVATION_FACTOR times the base to the base, and the arriving card does the opposite.
 */
public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    /**
     * Extra scale of the card in the middle, 0.1 gives 1.1 times its size.
     */
    private static final float SCALE_FACTOR = 0.1f;

    private ViewPager mViewPager;
    /**
     * Supplies cards by position, the page count and the base elevation; a card it returns as null
     * is skipped.
     */
    private IBannerAdapter mAdapter;
    /**
     * Offset of the previous onPageScrolled call, used to tell the scroll direction.
     */
    private float mLastOffset;
    /**
     * False until enableScaling(true), since Java starts booleans at false; while false only
     * elevation is changed.
     */
    private boolean mScalingEnabled;

    public ShadowTransformer(ViewPager viewPager, IBannerAdapter adapter) {
        mViewPager = viewPager;
        // Registers itself, so the caller only has to set it as page transformer.
        viewPager.addOnPageChangeListener(this);
        mAdapter = adapter;
    }

    /**
     * Turning scaling on grows the current card at once; turning it off shrinks it back.
     */
    public void enableScaling(boolean enable) {
        // Only a change of state animates; repeating the current value leaves the card as it is.
        if (mScalingEnabled && !enable) {
            // 缩小当前卡片
            CardView currentCard = mAdapter.getCardViewAt(mViewPager.getCurrentItem());
            if (currentCard != null) {
                currentCard.animate().scaleY(1);
                currentCard.animate().scaleX(1);
            }
        } else if (!mScalingEnabled && enable) {
            // 放大当前卡片
            CardView currentCard = mAdapter.getCardViewAt(mViewPager.getCurrentItem());
            if (currentCard != null) {
                currentCard.animate().scaleY(1 + SCALE_FACTOR);
                currentCard.animate().scaleX(1 + SCALE_FACTOR);
            }
        }

        mScalingEnabled = enable;
    }

    @Override
    public void transformPage(View page, float position) {
        // The cards are changed in onPageScrolled, which knows which card leaves and which
        // arrives.
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int realCurrentPosition;
        int nextPosition;
        float baseElevation = mAdapter.getBaseElevation();
        float realOffset;
        // The first call compares against 0, and an offset is never below 0, so it always counts
        // as going right.
        boolean goingLeft = mLastOffset > positionOffset;

        // Scrolling back, position is the page on the left, which is the one arriving; for
        // example going from page 5 to 4 reports position 4 with the offset falling from 1 to 0.
        if (goingLeft) {
            realCurrentPosition = position + 1;
            nextPosition = position;
            realOffset = 1 - positionOffset;
        } else {
            nextPosition = position + 1;
            realCurrentPosition = position;
            realOffset = positionOffset;
        }

        // Past the last page when over-scrolling; there is no card to change.
        if (nextPosition > mAdapter.getCount() - 1
                || realCurrentPosition > mAdapter.getCount() - 1) {
            return;
        }

        // Either card is null while its page is not instantiated.
        CardView currentCard = mAdapter.getCardViewAt(realCurrentPosition);
        if (currentCard != null) {
            if (mScalingEnabled) {
                // At realOffset 0.25 the leaving card is 1 + 0.1 * 0.75 = 1.075 times its size and
                // the arriving one 1.025; the pair always sums to 2.1.
                currentCard.setScaleX(1 + SCALE_FACTOR * (1 - realOffset));
                currentCard.setScaleY(1 + SCALE_FACTOR * (1 - realOffset));
            }
            // Runs linearly from base times MAX_ELEVATION_FACTOR at realOffset 0 down to base at
            // 1, and is set even when scaling is off.
            currentCard.setCardElevation(baseElevation + baseElevation
                    * (IBannerAdapter.MAX_ELEVATION_FACTOR - 1) * (1 - realOffset));
        }

        CardView nextCard = mAdapter.getCardViewAt(nextPosition);
        if (nextCard != null) {
            if (mScalingEnabled) {
                nextCard.setScaleX(1 + SCALE_FACTOR * realOffset);
                nextCard.setScaleY(1 + SCALE_FACTOR * realOffset);
            }
            nextCard.setCardElevation(baseElevation + baseElevation
                    * (IBannerAdapter.MAX_ELEVATION_FACTOR - 1) * realOffset);
        }

        // The raw offset is kept, not realOffset, because the next direction test compares raw
        // offsets.
        mLastOffset = positionOffset;
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
