/*
 * Grid of episode numbers for one video set, with six square cells per row sized from the screen
 * width. setDatas keeps a copy of the items, baseNum offsets both the shown number and the played
 * index, and setId names the set to play. The current item gets a red badge and ignores taps.
 * Tapping any other item while the network is available builds an Intent and starts playback
 * through VideoUtils.playWithoutGlass.
 */
package com.sohu.vr.daxiang.video.adapter;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.NetStateUtils;
import com.sohu.vr.daxiang.video.Util.ViewUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.video.VideoUtils;
import com.sohu.vr.daxiang.video.adapter.data.VideoItem;

import java.util.ArrayList;
import java.util.List;

public class VideoSerialGridAdapter extends RecyclerView.Adapter<VideoSerialGridAdapter.ItemViewHolder> {
    int ITEM_HEIGHT;
    int ITEM_WIDTH;
    /**
     * The adapter's own list: setDatas clears it and copies in the caller's items, and passing
     * null throws from addAll.
     */
    private List<VideoItem> videoItems = new ArrayList<>();
    private int currentIndex = -1;
    private int baseNum = 0;
    private String setId;
    private static final int NUM_PER_ROW = 6;
    /**
     * Computed once per adapter. A 1080px-wide screen gives 180px cells, and integer division
     * drops the remainder, so 1085px also gives 180.
     */
    private int itemEdgeLength = ViewUtils.getScreenWitdh()/NUM_PER_ROW;

    public void setDatas(List<VideoItem> videoItems) {
        this.videoItems.clear();
        this.videoItems.addAll(videoItems);
        notifyDataSetChanged();
    }

    public void setBaseNum(int baseNum) {
        // Does not notify, so it only takes effect on the next bind; set it before setDatas.
        this.baseNum = baseNum;
    }

    public void setSetId(String setId) {
        this.setId = setId;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent discards the layout root's params, which is why the holder
        // sets explicit ones.
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_serial_grid, null));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return videoItems.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_serial_index)
        TextView tvSerialIndex;

        @BindView(R.id.layout_root)
        View layoutRoot;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // The MATCH_PARENT values are overwritten here, giving a square cell of itemEdgeLength
            // on each side.
            params.height = itemEdgeLength;
            params.width = itemEdgeLength;

            layoutRoot.setLayoutParams(params);
        }

        public void bind(int position) {
            // The shown number is 1-based and offset: with baseNum 20, position 0 shows "21".
            tvSerialIndex.setText(String.valueOf(baseNum + position + 1));
            tvSerialIndex.setTextColor(ContextCompat.getColor(MainApplication.getInstance(), videoItems.get(position).isCurrent() ? R.color.c4 : R.color.c6));
            // Only the current item gets the red circle; others clear the background, so a
            // recycled view drops an old badge.
            tvSerialIndex.setBackground(videoItems.get(position).isCurrent() ? ContextCompat.getDrawable(tvSerialIndex.getContext(), R.drawable.shape_badge_circle_red) : null);

            // The click handler captures the position from this bind; every data change calls
            // notifyDataSetChanged, so rebinding refreshes it.
            layoutRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoItems.get(position).isCurrent()) {
                        return;
                    }

                    // With no network the tap does nothing further here.
                    if (!NetStateUtils.checkNetworkAvailable()) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("set_id", setId);
                    // The index is zero-based: with baseNum 20, the cell showing "21" sends 20.
                    intent.putExtra("set_index", position + baseNum);
                    intent.putExtra("feed_type", 4);
                    intent.putExtra("event_label", "play_video");

                    // Requires getVideoInfo() and getVideo() to be non-null for the tapped item.
                    VideoUtils.playWithoutGlass(v.getContext(), intent, videoItems.get(position).getVideoInfo().getVideo().getvRFormat());
                }
            });
        }
    }
}
