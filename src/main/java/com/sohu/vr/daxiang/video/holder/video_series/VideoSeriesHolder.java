/*
 * Shows one video series card in a feed: an optional date, thumbnail, tagged title, VR format and
 * an episode-count line, inside a container sized to 16:9 of the screen width. Only the thumbnail
 * is clickable. A tap records the feed click with the feed id and content index, then opens the
 * player for the series.
 */
package com.sohu.vr.daxiang.video.holder.video_series;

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
import com.sohu.vr.daxiang.video.activity.video.VideoUtils;
import com.sohu.vr.daxiang.video.info.base.VideoSet;

public class VideoSeriesHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.img_thumb)
    SimpleDraweeView iv_img;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_date)
    TextView tv_date;

    @BindView(R.id.tv_latest_episode)
    TextView tvLatestEpisode;

    @BindView(R.id.tv_duration)
    TextView tvDuration;

    @BindView(R.id.tv_format)
    TextView tvFormat;

    @BindView(R.id.layout_container)
    View vw_container;

    /**
     * Read inside the click listener when it fires, so a later setContentIndex still changes what
     * gets logged.
     */
    private int contentIndex;

    public void setContentIndex(int contentIndex) {
        this.contentIndex = contentIndex;
    }

    public VideoSeriesHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);

        // Same sizing as the recommended row: a 720-pixel width gives 720 * 9 >> 4 = 405 pixels.
        vw_container.getLayoutParams().height = ViewUtils.getScreenWitdh() * 9 >> 4;
        vw_container.requestLayout();
    }

    public void displayVideoSeries(final VideoSet videoSet, String date, final String feedId) {
        if (tv_date != null) {
            if (date == null) {
                tv_date.setVisibility(View.GONE);
            } else {
                tv_date.setText(date);
                tv_date.setVisibility(View.VISIBLE);
            }
        }

        ImageLoaderUtils.displayRemoteImg(videoSet.getThumbnailUrl(), iv_img, "s_large");
        tv_title.setText(String.format(tv_title.getContext().getString(R.string.episode_title_tag),
                videoSet.getTitle()));
        tvFormat.setText(VideoUtils.getVideoFormatStr(videoSet.getvRFormat()));

        // While fewer episodes are out than the total, latest_episode is used; otherwise
        // episode_total is used. With 5 of 10 the first gets "5", and with 10 of 10 the second
        // gets "10". The text goes into tvDuration.
        String content = tvLatestEpisode.getContext().getString(
                videoSet.getCount() < videoSet.getTotalEpisode() ?
                        R.string.latest_episode : R.string.episode_total);
        String latestEpisode = String.format(content, String.valueOf(videoSet.getCount()));
        tvDuration.setText(latestEpisode);


        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.clickHomePageFeed(feedId, contentIndex);
                Intent intent = new Intent();
                // The player is addressed by series id with feed type 4 and a fixed home_feed
                // label, whereas single videos pass a video id and type 0.
                intent.putExtra("set_id", videoSet.getId());
                intent.putExtra("feed_type", 4);
                intent.putExtra("event_label", "home_feed");
                VideoUtils.playWithoutGlass(v.getContext(), intent, videoSet.getvRFormat());
            }
        });
    }

}
