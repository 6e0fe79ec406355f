/*
 * Shows one feed cell in a two-column grid: a thumbnail whose left margin depends on its column, a
 * title, and a format line built from the feed's type. The constructor only stores the margins and
 * sizes. bind applies them every time because a recycled holder can move between columns.
 */
package com.sohu.vr.daxiang.video.activity.main.discovery;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.ImageLoaderUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.video.VideoItemUtils;
import com.sohu.vr.daxiang.video.activity.video.VideoUtils;
import com.sohu.vr.daxiang.video.info.ClassifyContent;
import com.sohu.vr.daxiang.video.info.base.VideoSet;

public class ClassifyFeedHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.img_thumb)
    SimpleDraweeView img_thumb;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_format)
    TextView tv_format;
    @BindView(R.id.layout_root_item)
    RelativeLayout layoutRoot;

    int marginLeftItem;
    int marginRightItem;
    int itemWidth;
    int itemHeight;

    public ClassifyFeedHolder(final View itemView, int marginLeftItem, int marginRightItem, int itemWidth, int itemHeight) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.marginLeftItem = marginLeftItem;
        this.marginRightItem = marginRightItem;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    public void bind(final ClassifyContent classifyContent) {

        // This cast requires img_thumb's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_thumb.getLayoutParams();
        // Items in the left column get marginLeftItem; all others get marginRightItem.
        if (classifyContent.isLeftItem()) {
            layoutParams.leftMargin = marginLeftItem;
        } else {
            layoutParams.leftMargin = marginRightItem;
        }
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        img_thumb.setLayoutParams(layoutParams);
        tv_title.setText(classifyContent.getFeed().getShowTitle());

        ImageLoaderUtils.displayRemoteImg(classifyContent.getFeed().getShowThumb(), img_thumb, "s_flat");
        layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoItemUtils.clickFeed(img_thumb.getContext(), classifyContent.getFeed(), "recommend");
            }
        });
        // Starts empty so that a type with no case, such as 1 or 3, clears text left over from an
        // earlier bind.
        String strFormat = "";
        switch (classifyContent.getFeed().getType()) {
            // Types 0 and 5 read a single video and show its format, then its full duration.
            case 0:
            case 5:
                strFormat = VideoUtils.getVideoFormatStr(classifyContent.getFeed().getVideo().getVideo().getvRFormat()) + " / " + VideoUtils.getFullDurationStr(classifyContent.getFeed().getVideo().getVideo().getVideoDuration());
                break;
            // Type 2 shows only the video set's format.
            case 2:
                strFormat = VideoUtils.getVideoFormatStr(classifyContent.getFeed().getVideoSet().getVideoSet().getvRFormat());
                break;
            // Type 4 is a series. With count 8 and total 12, the latest_episode template is filled
            // with "8"; with count 12 and total 12, the episode_total template is used with "12".
            case 4:
                VideoSet videoSet = classifyContent.getFeed().getVideoSet().getVideoSet();
                int finishNum = videoSet.getCount();
                int totalNum = videoSet.getTotalEpisode();
                String strTemplate = MainApplication.getInstance().getString(finishNum < totalNum ? R.string.latest_episode : R.string.episode_total);
                String strLatestEpisode = String.format(strTemplate, String.valueOf(finishNum));
                strFormat = VideoUtils.getVideoFormatStr(videoSet.getvRFormat()) + " / " + strLatestEpisode;
                break;
            default:
                break;
        }
        tv_format.setText(strFormat);
    }
}
