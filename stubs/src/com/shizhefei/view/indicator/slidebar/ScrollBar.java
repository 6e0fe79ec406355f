/*
 * Stand-in for shizhefei ViewPagerIndicator, which no registry serves: a small working replacement
 * with the members that the discovery screen uses.
 */
package com.shizhefei.view.indicator.slidebar;

import android.graphics.Canvas;

/**
 * The mark under the selected tab of a ScrollIndicatorView.
 */
public interface ScrollBar {

    /**
     * Where the bar sits: BOTTOM_FLOAT draws it over the bottom edge of the tabs.
     */
    enum Gravity {
        BOTTOM_FLOAT
    }

    /**
     * Draws the bar for a tab spanning left to right, above the strip's bottom edge.
     */
    void draw(Canvas canvas, int left, int right, int bottom);
}
