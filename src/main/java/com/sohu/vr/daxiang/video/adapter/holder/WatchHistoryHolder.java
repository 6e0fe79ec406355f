/*
 * Shows one watch-history entry, either a single video or a video series, in a list row. bind
 * takes the entry along with the list's select mode, the entry's selected state and a listener. It
 * builds the row's texts by type, then sets the thumbnail, the corner mark and a click listener.
 * In select mode a tap asks the listener for the entry's new selected state; otherwise it starts
 * playback through VideoUtils with a history event label.
 */
package com.sohu.vr.daxiang.video.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.ImageLoaderUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.video.VideoUtils;
import com.sohu.vr.daxiang.video.info.VideoInfo;
import com.sohu.vr.daxiang.video.info.WatchHistoryInfo;
import com.sohu.vr.daxiang.video.info.base.Video;
import com.sohu.vr.daxiang.video.info.base.VideoSet;

public class WatchHistoryHolder extends RecyclerView.ViewHolder {


    @BindView(R.id.img_thumb)
    SimpleDraweeView img_thumb;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_description)
    TextView tvDescription;

    @BindView(R.id.tv_video_info)
    TextView tvVideoInfo;

    @BindView(R.id.tv_time)
    TextView tvProgress;

    @BindView(R.id.tv_corner_mark)
    TextView tvCornerMark;

    @BindView(R.id.select_icon)
    ImageView selectIcon;

    View itemView;

    public WatchHistoryHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
        this.itemView = view;
    }

    /**
     * The select-mode and selected values are captured by the click listener, so a change of mode
     * reaches this row only when it is bound again.
     */
    public void bind(final WatchHistoryInfo dataHistory, final boolean isSelectMode, final boolean selected, final IItemClickListener itemClickListener) {
        selectIcon.setVisibility(isSelectMode ? View.VISIBLE : View.GONE);
        // The icon's selected state is only written in select mode; while the icon is hidden it
        // keeps its old value.
        if (isSelectMode) {
            selectIcon.setSelected(selected);
        }

        String thumbUrl = "";
        String title = "";
        String desc = "";
        String videoInfo = "";
        String duration = "";
        // The default branch is listed first, so every type except 4 is read as a single video
        // through getVideo.
        switch (dataHistory.getType()) {
            default:
                Video video = dataHistory.getVideo().getVideo();
                thumbUrl = video.getVideoThumbnailUrl();
                title = video.getVideoTitle();
                desc = video.getShortDescribe();
                videoInfo = VideoUtils.getVideoFormatStr(video.getvRFormat());
                duration = VideoUtils.getFullDurationStr(video.getVideoDuration());
                break;

            case 4:
                VideoSet videoSet = dataHistory.getVideoSet().getVideoSet();
                thumbUrl = videoSet.getThumbnailUrl();

                // The series index is zero-based, so index 2 shows as episode 3 in the
                // episode_current pattern.
                title = videoSet.getTitle() + " " + MainApplication.getInstance().getString(R.string.episode_current, String.valueOf(dataHistory.getSeriesVideoIndex() + 1));
                desc = videoSet.getDescribe();
                videoInfo = VideoUtils.getVideoFormatStr(videoSet.getvRFormat());

                // A series whose count equals totalEpisode, for example 12 of 12, shows
                // episode_total with "12". Otherwise latest_episode_total gets a count/total pair,
                // for example "5/12" for 5 of 12.
                if (videoSet.getCount() == videoSet.getTotalEpisode()) {
                    duration = MainApplication.getInstance().getString(R.string.episode_total, String.valueOf(videoSet.getTotalEpisode()));
                } else {
                    duration = MainApplication.getInstance().getString(R.string.latest_episode_total, videoSet.getCount() + "/" + videoSet.getTotalEpisode());
                }
                break;
        }

        // The corner mark appears only on series rows.
        tvCornerMark.setVisibility(dataHistory.getType() == 4 ? View.VISIBLE : View.GONE);
        ImageLoaderUtils.displayRemoteImg(thumbUrl, img_thumb, "s_large");
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelectMode) {
                    // The listener decides the entry's new selected state and returns it, and the
                    // icon then shows that state.
                    selectIcon.setSelected(itemClickListener.onSelect(dataHistory));
                } else {
                    switch (dataHistory.getType()) {
                        default:
                            goVideoInfoActivity(v.getContext(), dataHistory.getVideo());
                            break;
                        case 4:
                            goVideoSeriesActivity(v.getContext(), dataHistory.getVideoSet().getVideoSet());
                            break;
                    }
                }
            }
        });
        tv_title.setText(title);
        tvDescription.setText(desc);
        tvVideoInfo.setText(videoInfo + " / " + duration);
        tvProgress.setText(dataHistory.getProgress());
    }

    /**
     * Puts the video id, feed_type 0 and event_label history into an intent, then passes the
     * intent and the video's VR format to VideoUtils.playWithoutGlass.
     */
    protected void goVideoInfoActivity(Context context, VideoInfo videoInfo) {
        Intent intent = new Intent();
        intent.putExtra("id", videoInfo.getVideo().getId());
        intent.putExtra("feed_type", 0);
        intent.putExtra("event_label", "history");
        VideoUtils.playWithoutGlass(context, intent, videoInfo.getVideo().getvRFormat());
    }

    /**
     * Series playback uses set_id and feed_type 4 with the same history label.
     */
    protected void goVideoSeriesActivity(Context context, VideoSet videoSet) {
        Intent intent = new Intent();
        intent.putExtra("set_id", videoSet.getId());
        intent.putExtra("feed_type", 4);
        intent.putExtra("event_label", "history");
        VideoUtils.playWithoutGlass(context, intent, videoSet.getvRFormat());
    }

    /**
     * Callback for taps in select mode; onSelect must return whether the entry is selected after
     * the tap.
     */
    public interface IItemClickListener {
        boolean onSelect(WatchHistoryInfo watchHistoryInfo);
    }
}
