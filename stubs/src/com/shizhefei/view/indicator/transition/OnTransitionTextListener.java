/*
 * Stand-in for shizhefei ViewPagerIndicator, which no registry serves: a small working replacement
 * with the members that the discovery screen uses.
 */
package com.shizhefei.view.indicator.transition;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * Colours and sizes the text of tab views that are TextViews: the selected colour and size on the
 * selected tab, the others on the rest, blended while the pager is between two pages.
 */
public class OnTransitionTextListener {

    private int selectColor;
    private int unSelectColor;
    private float selectSize;
    private float unSelectSize;

    /**
     * Colours and sizes are resource ids; the sizes are dimensions.
     */
    public OnTransitionTextListener setValueFromRes(Context context, int selectColorId, int unSelectColorId,
                                                    int selectSizeId, int unSelectSizeId) {
        selectColor = ContextCompat.getColor(context, selectColorId);
        unSelectColor = ContextCompat.getColor(context, unSelectColorId);
        selectSize = context.getResources().getDimension(selectSizeId);
        unSelectSize = context.getResources().getDimension(unSelectSizeId);
        return this;
    }

    /**
     * selectPercent is 1 for the selected tab, 0 for the others, in between while scrolling.
     */
    public void onTransition(View view, int position, float selectPercent) {
        if (!(view instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) view;
        textView.setTextColor(blend(unSelectColor, selectColor, selectPercent));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                unSelectSize + (selectSize - unSelectSize) * selectPercent);
    }

    private static int blend(int from, int to, float percent) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = (from >>> shift) & 0xff;
            int b = (to >>> shift) & 0xff;
            result |= (Math.round(a + (b - a) * percent) & 0xff) << shift;
        }
        return result;
    }
}
