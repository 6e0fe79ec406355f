/*
 * Card access a shadow transformer needs; MAX_ELEVATION_FACTOR scales base elevation to the
 * maximum card elevation.
 */
package com.sohu.vr.daxiang.video.holder.banner;

import android.support.v7.widget.CardView;

public interface IBannerAdapter {
    int MAX_ELEVATION_FACTOR = 5;

    float getBaseElevation();

    CardView getCardViewAt(int position);

    int getCount();
}
