/*
 * Shows an ad cell as one remote thumbnail at fixed pixel dimensions; tapping it opens the cell's
 * feed. The constructor sets the size once, and bind loads the image and attaches the click
 * handler.
 */
package com.sohu.vr.daxiang.video.activity.main.discovery;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.ImageLoaderUtils;
import com.sohu.vr.daxiang.video.activity.video.VideoItemUtils;
import com.sohu.vr.daxiang.video.info.ClassifyContent;

/**
 * 广告Holder
 */
public class ClassifyAdHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.img_thumb)
    SimpleDraweeView img_thumb;
    public ClassifyAdHolder(View itemView, int itemWidth, int itemHeight) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        // This cast requires img_thumb's parent in the layout to be a LinearLayout; any other
        // parent throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) img_thumb.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        img_thumb.setLayoutParams(layoutParams);
    }

    public void bind(final ClassifyContent classifyContent) {
        ImageLoaderUtils.displayRemoteImg(classifyContent.getFeed().getShowThumb(), img_thumb, "s_large");
        // Each bind replaces the listener, so a recycled holder opens the feed it currently shows.
        img_thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoItemUtils.clickFeed(img_thumb.getContext(),classifyContent.getFeed());
            }
        });
    }
}
