/*
 * Feeds the horizontal video list inside a set card. It reuses VideoInfoHolder rows but gives each
 * thumbnail a click that plays the set from the tapped position. The owning card supplies the
 * list, the set id and the feed id. Both ids are stored here and read only inside click listeners,
 * at tap time.
 */
package com.sohu.vr.daxiang.video.holder.video_set;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.StatisticsUtils;
import com.sohu.vr.daxiang.video.activity.base.CommonAdapter;
import com.sohu.vr.daxiang.video.activity.video.VideoUtils;
import com.sohu.vr.daxiang.video.info.VideoInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoSetHorizonAdapter extends CommonAdapter {

    private List<VideoInfo> videoInfoList;
    /**
     * The set and feed ids go into the playback intent and the click statistic, and stay null
     * until set.
     */
    private String setId;
    private String feedId;


    public String getSetId() {
        return setId;
    }

    public void setSetId(String setId) {
        this.setId = setId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public VideoSetHorizonAdapter() {
        videoInfoList = new ArrayList<>();
    }

    public void setVideoInfoList(List<VideoInfo> videoInfoList) {
        this.videoInfoList = videoInfoList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_videoset_item_video,
                parent, false);
        return new VideoInfoHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final VideoInfo videoInfo = getItem(position);
        ((VideoInfoHolder) holder).displayVideoInfo(videoInfo);
        ((VideoInfoHolder) holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent("feed_click", "", feedId);
                Intent intent = new Intent();
                intent.putExtra("set_id", setId);
                // set_index is the adapter position captured at bind time, so tapping the third
                // item sends 2.
                intent.putExtra("set_index", position);
                intent.putExtra("feed_type", 2);
                intent.putExtra("event_label", "feed");
                VideoUtils.playWithoutGlass(v.getContext(), intent, videoInfo.getVideo().getvRFormat());
            }
        });
    }

    @Override
    public int getItemCount() {
        return null == videoInfoList ? 0 : videoInfoList.size();
    }

    private VideoInfo getItem(int position) {
        return videoInfoList.get(position);
    }
}
