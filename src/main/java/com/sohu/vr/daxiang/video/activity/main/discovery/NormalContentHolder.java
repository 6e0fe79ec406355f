/*
 * Binds one feed entry to a grid cell, sizing the thumbnail for either a three-column portrait
 * grid or a two-column landscape grid. The constructor reads the page padding, inter-item gap and
 * screen width once, and bind recomputes the thumbnail size and side margins from those values and
 * the cell's position on every call. bind then sets the title, loads the thumbnail variant that
 * matches the layout, and builds a format label whose content depends on the feed type. Tapping
 * the root layout hands the bound feed to VideoItemUtils.clickFeed.
 */
package com.sohu.vr.daxiang.video.activity.main.discovery;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.ImageLoaderUtils;
import com.sohu.vr.daxiang.video.Util.ViewUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.video.VideoItemUtils;
import com.sohu.vr.daxiang.video.activity.video.VideoUtils;
import com.sohu.vr.daxiang.video.info.Feed;
import com.sohu.vr.daxiang.video.info.base.VideoSet;

/**
 * 首页每个视频item
 */

public class NormalContentHolder extends RecyclerView.ViewHolder {

    private RelativeLayout layoutRoot;
    private SimpleDraweeView simpleDraweeView;
    private TextView tvTitle;
    private TextView tvFormat; // 视频格式


    /**
     * Fixed per holder by the constructor; calculateItemSize and setThumb both branch on it, so
     * the size and the image variant always follow the same layout.
     */
    private int layoutType; // 布局方式：1为竖图（3列），其他为横图（双列）
    /**
     * These three are read once in the constructor and reused on every bind.
     */
    float paddingLeft; // 两侧padding
    float itemMargin; // 一行内两张图之间的水平间距
    /**
     * itemWidth and itemHeight are overwritten on each bind, so they only hold the size from the
     * last call.
     */
    float itemWidth; // 图片宽度
    float itemHeight; // 图片高度
    float screenWidth; // 屏幕宽度

    public NormalContentHolder(View itemView, int layoutType) {
        super(itemView);
        this.layoutType = layoutType;
        layoutRoot = (RelativeLayout) itemView.findViewById(R.id.layout_root_item);
        simpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.img_thumb);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        tvFormat = (TextView) itemView.findViewById(R.id.tv_format);

        paddingLeft = MainApplication.getPxFromDp(R.dimen.padding_page_lr);
        itemMargin = MainApplication.getPxFromDp(R.dimen.dimen_5);
        screenWidth = ViewUtils.getScreenWitdh();
    }

    /**
     * Two columns. The width splits what is left after both side paddings and one gap, e.g. screen
     * 1080, padding 30, gap 10 gives (1080 - 60 - 10) / 2 = 505 wide and 505 * 9 / 16 ≈ 284 high.
     */
    private void calculateHorizontalItemSize(int contentPosition) {
        // 水平布局（双列）
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) simpleDraweeView.getLayoutParams();
        itemWidth = (screenWidth - paddingLeft * 2 - itemMargin) / 2;
        itemHeight = (itemWidth * 9) / 16;
        lp.width = (int) (itemWidth);
        lp.height = (int) itemHeight;
        // Even positions are the left column (outer padding on the left, half the gap on the
        // right) and odd positions are the right column, mirrored. The two halves meet to form one
        // full gap, so the row width adds back up to the screen width.
        lp.leftMargin = (contentPosition % 2 == 0) ? (int) paddingLeft : (int) (itemMargin / 2);
        lp.rightMargin = (contentPosition % 2 == 0) ? (int) (itemMargin / 2) : (int) paddingLeft;
        simpleDraweeView.setLayoutParams(lp);
    }

    /**
     * Three columns. Using the same numbers, (1080 - 60 - 2 * 10) / 3 ≈ 333 wide and 333 * 4 / 3 ≈
     * 444 high, a portrait 3:4 image.
     */
    private void calculateVertiacalItemSize(int contentPosition) {
        // 垂直布局（3列）
        int numPerRow = 3; // 每行个数
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) simpleDraweeView.getLayoutParams();
        itemWidth = (screenWidth - paddingLeft * 2 - itemMargin * (numPerRow - 1)) / numPerRow;
        itemHeight = (itemWidth * 4) / 3;
        lp.width = (int) (itemWidth);
        lp.height = (int) itemHeight;
        // Position mod 3 picks the column. The middle cell carries the full gap on both sides, and
        // the outer cells carry only the page padding, so there is exactly one gap between
        // neighbours.
        switch (contentPosition % numPerRow) {
            case 0:
                lp.leftMargin = (int) paddingLeft;
                lp.rightMargin = 0;
                break;
            case 1:
                lp.leftMargin = (int) itemMargin;
                lp.rightMargin = (int) itemMargin;
                break;
            case 2:
                lp.leftMargin = 0;
                lp.rightMargin = (int) paddingLeft;
                break;
        }

        simpleDraweeView.setLayoutParams(lp);
    }

    /**
     * contentPosition must count cells from the start of this grid, because its parity or
     * remainder mod 3 decides the column. When feed is null nothing is rebound, and a recycled
     * holder keeps its previous content.
     */
    public void bind(final Feed feed, int contentPosition) {
        if (feed != null) {
            layoutRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoItemUtils.clickFeed(v.getContext(), feed);
                }
            });
            calculateItemSize(contentPosition);
            setTitle(feed.getShowTitle());
            setThumb(feed);
            // Starting from an empty string means feed types not listed below clear the label
            // rather than leaving text from a recycled item.
            String info = "";
            switch (feed.getType()) {
                case 0:
                case 5:
                    // In the portrait layout the label shows the format, plus the Douban score
                    // when that info exists. In the landscape layout it shows the format and the
                    // full duration.
                    if (layoutType == 1) {
                        if (feed.getVideo().getDoubanInfo() == null) {
                            info = VideoUtils.getVideoFormatStr(
                                    feed.getVideo().getVideo().getvRFormat());
                        } else {
                            info = VideoUtils.getVideoFormatStr(
                                    feed.getVideo().getVideo().getvRFormat()) + " / " + feed.getVideo().getDoubanInfo().getVideoScore()
                                    + MainApplication.getInstance().getResources().getString(R.string.score); // 格式：VR / 9.0分
                        }

                    } else {
                        info = VideoUtils.getVideoFormatStr(
                                feed.getVideo().getVideo().getvRFormat()) + " / " + VideoUtils.getFullDurationStr(feed.getVideo().getVideo().getVideoDuration());// 格式：VR / 8'22"
                    }
                    break;
                // Types 0 and 5 read from getVideo(), while types 2 and 4 read from getVideoSet().
                case 2:
                    info = VideoUtils.getVideoFormatStr(feed.getVideoSet().getVideoSet().getvRFormat());
                    break;
                case 4:
                    // 专辑格式：VR / 更新至1集
                    VideoSet videoSet = feed.getVideoSet().getVideoSet();
                    // An album that has fewer published episodes than its total uses the "latest
                    // episode" string, otherwise the "total episodes" string. For example, count 3
                    // of 10 selects latest_episode, and the count is then formatted into the
                    // chosen string.
                    String content = MainApplication.getInstance().getString(
                            (videoSet.getCount() < videoSet.getTotalEpisode()) ?
                                    R.string.latest_episode :
                                    R.string.episode_total
                    );
                    String latestEpisode = String.format(content, String.valueOf(videoSet.getCount()));
                    info =VideoUtils.getVideoFormatStr(videoSet.getvRFormat())+ " / " + latestEpisode;
                    break;
            }
            setInfo(info);
        }

    }

    private void calculateItemSize(int contentPosition) {
        switch (layoutType) {
            case 1:
                // 竖图
                calculateVertiacalItemSize(contentPosition);
                break;
            default:
                // 横图
                calculateHorizontalItemSize(contentPosition);
        }
    }

    private void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * The third argument differs per layout so that the image request matches the portrait or
     * landscape shape sized above.
     */
    private void setThumb(Feed feed) {
        switch (layoutType) {
            case 1:
                ImageLoaderUtils.displayRemoteImg(feed.getShowThumbVertical(),
                        simpleDraweeView, "s_mvertical");
                break;
            default:
                ImageLoaderUtils.displayRemoteImg(feed.getShowThumb(),
                        simpleDraweeView, "s_middle_v2");
        }

    }

    private void setInfo(String info) {
        tvFormat.setText(info);
    }


}
