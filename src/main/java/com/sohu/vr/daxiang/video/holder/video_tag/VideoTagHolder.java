/*
 * Shows a video tag as a feed card made of a poster image and an optional date line, sized from
 * the screen width in the constructor. displayVideoTag loads the poster and sets its click
 * handler. A tap records a feed click when a feed id is present, then opens VideoTagDetailActivity
 * with the tag's name and title.
 */
package com.sohu.vr.daxiang.video.holder.video_tag;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.ImageLoaderUtils;
import com.sohu.vr.daxiang.video.Util.StatisticsUtils;
import com.sohu.vr.daxiang.video.Util.ViewUtils;
import com.sohu.vr.daxiang.video.activity.video.info.VideoTagDetailActivity;
import com.sohu.vr.daxiang.video.info.base.SingleTagInfo;

public class VideoTagHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.layout_container) View vw_container;
    @BindView(R.id.img_thumb) SimpleDraweeView iv_img;
    @BindView(R.id.tv_date)
    TextView tv_date;

    /**
     * Position sent with the feed-click statistic. It is read when the poster is tapped, not when
     * the card is displayed.
     */
    private int contentIndex;

    public void setContentIndex(int contentIndex) {
        this.contentIndex = contentIndex;
    }

    public VideoTagHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
        // Height is nine sixteenths of the screen width, rounded down by the shift: 1080 * 9 =
        // 9720 and 9720 >> 4 = 607.
        vw_container.getLayoutParams().height = (ViewUtils.getScreenWitdh() * 9) >> 4;
        vw_container.requestLayout();
    }

    public void displayVideoTag(final SingleTagInfo videoTag,
                                String date, final String feedId) {
        if (tv_date != null) {
            if (date == null) {
                tv_date.setVisibility(View.GONE);
            } else {
                tv_date.setText(date);
                tv_date.setVisibility(View.VISIBLE);
            }
        }
        ImageLoaderUtils.displayRemoteImg(videoTag.getPosterUrl(), iv_img, "s_large");

        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //热门精选统计feed点击
                if (feedId != null) {
                    StatisticsUtils.clickHomePageFeed(feedId, contentIndex);
                }
                // Runs whether or not statistics were recorded, so taps without a feed id still
                // open the tag page.
                goVideoTagActivity(v.getContext(), videoTag);
            }
        });
    }

    protected void goVideoTagActivity(final Context context, SingleTagInfo videoTag) {
        Intent intent = new Intent(context, VideoTagDetailActivity.class);
        intent.putExtra("tagName", videoTag.getName());
        intent.putExtra("tagTitle", videoTag.getTitle());
        context.startActivity(intent);
    }
}
