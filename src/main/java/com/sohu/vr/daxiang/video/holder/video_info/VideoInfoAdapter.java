/*
 * Keeps an in-memory list of video entries for a RecyclerView and renders each one with the shared
 * video holder, inflated from the layout passed to the constructor. Replacing, clearing or
 * deleting entries changes the list and then refreshes the whole view with notifyDataSetChanged.
 */
package com.sohu.vr.daxiang.video.holder.video_info;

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

    private List<VideoInfo> videoInfoList = new ArrayList<>();
    private int itemResId = R.layout.recycler_recommend_item_video;

    public VideoInfoAdapter(int itemResId) {
        this.itemResId = itemResId;
    }

    /**
     * A null list is ignored and the current entries stay; otherwise the contents are replaced,
     * not appended.
     */
    public void addAll(List<VideoInfo> videoInfoList) {
        if (videoInfoList != null) {
            this.videoInfoList.clear();
            this.videoInfoList.addAll(videoInfoList);
            notifyDataSetChanged();
        }
    }

    public void removeAll() {
        videoInfoList.clear();
        notifyDataSetChanged();
    }

    /**
     * Matching entries are collected first and removed afterwards, so the list is not changed
     * while it is being iterated. Repeated ids only collect the same entry twice, which removeAll
     * handles.
     */
    public void delete(String[] ids) {
        List<VideoInfo> deleteVideoInfoList = new ArrayList<>();
        for (VideoInfo video : videoInfoList) {
            String id = video.getVideo().getId();
            for (String deleteId : ids) {
                if (id.equals(deleteId)) {
                    deleteVideoInfoList.add(video);
                }
            }
        }
        videoInfoList.removeAll(deleteVideoInfoList);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(itemResId, parent, false);
        return new VideoInfoHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The empty key passed to bind makes the holder show titles without highlighting.
        VideoInfo videoInfo = getItem(position);
        ((VideoInfoHolder) holder).bind(videoInfo, "");
    }

    @Override
    public int getItemCount() {
        return videoInfoList == null ? 0 : videoInfoList.size();
    }

    private VideoInfo getItem(int position) {
        return videoInfoList.get(position);
    }
}
