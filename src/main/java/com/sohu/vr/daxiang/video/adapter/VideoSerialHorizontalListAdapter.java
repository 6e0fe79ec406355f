/*
 * Drives a horizontal RecyclerView of numbered episode badges and starts playback of the tapped
 * entry. setDatas replaces the held items, setSetId supplies the set id sent with playback, and
 * setCurrentIndex marks the playing item with a red badge. Tapping the current item or tapping
 * while offline does nothing.
 */
package com.sohu.vr.daxiang.video.adapter;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.NetStateUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.video.VideoUtils;
import com.sohu.vr.daxiang.video.info.VideoInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoSerialHorizontalListAdapter extends RecyclerView.Adapter<VideoSerialHorizontalListAdapter.ItemViewHolder> {
    private List<VideoInfo> videoItems;
    private String setId;
    private int currentIndex = -1;

    /** Offset added to the clicked position when building the set index */
    private int baseNum = 0;

    /**
     * Starting from an empty list keeps getItemCount valid before setDatas is called.
     */
    public VideoSerialHorizontalListAdapter() {
        videoItems = new ArrayList<>();
    }

    public void setDatas(List<VideoInfo> videoInfos){
        videoItems.clear();
        // Items are copied into the adapter's own list, so later changes to the caller's list are
        // not seen until setDatas runs again.
        videoItems.addAll(videoInfos);
        notifyDataSetChanged();
    }

    public void setSetId(String setId) {
        this.setId = setId;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        // A full refresh lets both the old and the new current item redraw their badge.
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_video_serial_list, null));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // The count comes from the adapter's own copy of the items.
        return videoItems.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.layout_root)
        View layoutRoot;
        @BindView(R.id.tv_serial_index)
        TextView tvSerialIndex;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final int position) {
            // Labels are one-based, so position 4 shows "5".
            tvSerialIndex.setText(String.valueOf(position + 1));
            tvSerialIndex.setTextColor(ContextCompat.getColor(MainApplication.getInstance(),
                    (currentIndex == position ? R.color.c4 : R.color.c6)));
            // A non-current item gets a null background so that a recycled view does not keep the
            // red badge from its previous position.
            tvSerialIndex.setBackground(
                    currentIndex == position ? ContextCompat.getDrawable(tvSerialIndex.getContext(), R.drawable.shape_badge_circle_red) : null);

            layoutRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reopening the item that is already playing is skipped, as is any tap when no
                    // network is available.
                    if (currentIndex != position && NetStateUtils.checkNetworkAvailable()) {
                        Intent intent = new Intent();
                        intent.putExtra("set_id", setId);
                        // The sent index is position plus baseNum; with baseNum at 0, position 3
                        // sends 3.
                        intent.putExtra("set_index", position + baseNum);
                        intent.putExtra("feed_type", 4);
                        intent.putExtra("event_label", "play_video");
                        VideoUtils.playWithoutGlass(view.getContext(), intent, videoItems.get(position).getVideo().getvRFormat());
                    }
                }
            });
        }
    }
}
