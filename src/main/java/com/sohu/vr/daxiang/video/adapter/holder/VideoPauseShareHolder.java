/*
 * Holds one row of a list that shows a single image chosen by the item's type. The constructor
 * keeps the item view's context and binds imgThumb, and bind then loads the drawable for the
 * resource id that getIconResId returns for the type.
 */
package com.sohu.vr.daxiang.video.adapter.holder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.adapter.data.ItemVideoPauseShare;

public class VideoPauseShareHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.img_thumb)
    ImageView imgThumb;

    private Context context;
    public VideoPauseShareHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        ButterKnife.bind(this, itemView);
    }

    public void bind(ItemVideoPauseShare data) {
        imgThumb.setImageDrawable(ContextCompat.getDrawable(context, getIconResId(data.getType())));
    }

    private int getIconResId(String type) {
        switch (type) {
            default: return 0;
        }
    }
}
