/*
 * Builds a fresh main screen, switches to the recommend tab, scrolls its list so the requested row
 * is laid out, taps that row's thumbnail and returns the intent the tap started. Each call builds
 * its own MainActivity, so no screen state is shared between calls.
 */
package com.sohu.vr.daxiang.video.activity.main.recommend;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.activity.main.MainActivity;

import org.robolectric.Robolectric;

import static com.sohu.vr.daxiang.video.Screens.find;
import static com.sohu.vr.daxiang.video.Screens.settle;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: opens the recommend tab and taps the picture of one of its rows. */
public class RecommendRows {

    /** The intent that the tap started; row 0 is the banner, then the seed's homepage feeds. */
    public static Intent click(int row) {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(R.id.linear_recommand).performClick();
        settle();
        RecyclerView list = (RecyclerView) find(main.getWindow().getDecorView(), R.id.recyclerView);
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(row, -list.getPaddingTop());
        settle();
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.img_thumb).performClick();
        return shadowOf(main).getNextStartedActivity();
    }
}
