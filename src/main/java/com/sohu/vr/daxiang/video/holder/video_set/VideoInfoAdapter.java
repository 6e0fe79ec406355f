/*
 * Supplies a RecyclerView with one VideoInfoHolder per VideoInfo. Every row inflates the same item
 * layout, and each bound item is handed to its holder to display. The whole list is replaced
 * through setVideoInfoList, which also refreshes the view.
 */
package com.sohu.vr.daxiang.video.holder.video_set;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.activity.base.CommonAdapter;
import com.sohu.vr.daxiang.video.info.VideoInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoInfoAdapter extends CommonAdapter {

    private List<VideoInfo> videoInfoList;

    public VideoInfoAdapter() {
        // Starts with an empty list so getItemCount returns 0 before any data arrives.
        videoInfoList = new ArrayList<>();
    }

    public void setVideoInfoList(List<VideoInfo> videoInfoList) {
        // Keeps the caller's list reference rather than a copy, and accepts null, which
        // getItemCount treats as zero rows.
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoInfo videoInfo = getItem(position);
        ((VideoInfoHolder) holder).displayVideoInfo(videoInfo);
    }

    @Override
    public int getItemCount() {
        return null == videoInfoList ? 0 : videoInfoList.size();
    }

    private VideoInfo getItem(int position) {
        return videoInfoList.get(position);
    }
}
