/*
 * Fixes the holder type to RecyclerView.ViewHolder, so any adapter of the app can be held as a
 * CommonAdapter.
 */
package com.sohu.vr.daxiang.video.activity.base;

import android.support.v7.widget.RecyclerView;

/**
 * Base of the app's list adapters; each subclass makes and binds its own holders.
 */
public abstract class CommonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public CommonAdapter() {
        super();
    }
}
