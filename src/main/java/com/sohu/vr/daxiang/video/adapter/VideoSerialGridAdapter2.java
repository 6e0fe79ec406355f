/*
 * Feeds a GridView with one numbered cell per VideoInfo, highlighting the cell at currentIndex and
 * starting playback of an entry when its cell is tapped. The caller passes the list, sets the set
 * id and updates currentIndex. Each getView reuses a recycled cell's ViewHolder from the view tag
 * or creates one, then rebinds text, colours and the click handler for that position.
 */
package com.sohu.vr.daxiang.video.adapter;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.video.VideoUtils;
import com.sohu.vr.daxiang.video.info.VideoInfo;

import java.util.List;

/**
 * GridView adapter
 */
public class VideoSerialGridAdapter2 extends BaseAdapter {
    List<VideoInfo> videoInfoList;
    private String setId;

    int ITEM_WIDTH;
    int ITEM_HEIGHT;
    /**
     * -1 matches no position, since positions start at 0, so no cell is highlighted until
     * setCurrentIndex is called.
     */
    private int currentIndex = -1;

    public VideoSerialGridAdapter2(List<VideoInfo> videoInfoList) {
        this.videoInfoList = videoInfoList;
    }

    public void setSetId(String setId) {
        this.setId = setId;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        // The whole grid is redrawn so the old and new current cells both swap colours.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields an empty grid instead of an exception.
        return videoInfoList == null ? 0 : videoInfoList.size();
    }

    @Override
    public Object getItem(int location) {
        return videoInfoList.get(location);
    }

    @Override
    public long getItemId(int location) {
        // The position doubles as the id, so ids are only stable while the list order is
        // unchanged.
        return location;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_video_serial_grid, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled cell carries its holder in the tag set when it was first inflated, which
            // avoids repeating the view lookups.
            holder = (ViewHolder) convertView.getTag();
        }

        // Binding runs on every call because a recycled cell still shows the number, colours and
        // listener of its previous position.
        holder.bind(position);

        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.layout_root)
        View layoutRoot;
        @BindView(R.id.tv_serial_index)
        TextView tvSerialIndex;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void bind(final int position) {
            // Labels are one-based, so position 0 shows "1".
            tvSerialIndex.setText(String.valueOf(position + 1));
            tvSerialIndex.setTextColor(ContextCompat.getColor(MainApplication.getInstance(),
                    (position == currentIndex ? R.color.c4 : R.color.c6)));
            tvSerialIndex.setBackgroundColor(ContextCompat.getColor(tvSerialIndex.getContext(),
                    (position == currentIndex ? R.color.c2 : R.color.c4)));

            // A new listener replaces the old one on each bind, so a tapped cell always plays its
            // current position and not one it showed before recycling.
            layoutRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent();
                    i.putExtra("set_id", VideoSerialGridAdapter2.this.setId);
                    i.putExtra("set_index", position);
                    i.putExtra("feed_type", 2);
                    i.putExtra("event_label", "play_video");
                    // Playback receives the set id, the zero-based index, a fixed feed type of 2
                    // and the tapped entry's VR format.
                    VideoUtils.playWithoutGlass(v.getContext(), i, videoInfoList.get(position).getVideo().getvRFormat());
                }
            });
        }
    }
}
