package com.sohu.vr.daxiang.video.activity.main.sort;

import android.widget.RelativeLayout;

/**
 * A pager of cards that tells its cards' base elevation and the card shown at a position.
 */
public interface CardAdapter {

    float getBaseElevation();

    RelativeLayout getCardViewAt(int position);
}
