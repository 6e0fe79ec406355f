/*
 * Lists a set's videos, one row per VideoInfo with its title and thumbnail. The row at
 * currentIndex is drawn in color c1 and the others in c2. Tapping another row while the network is
 * up builds an Intent with setId, that row's index and fixed extras, and hands it to
 * VideoUtils.playWithoutGlass. The owner sets setId and currentIndex and must call
 * notifyDataSetChanged for a new highlight to show.
 */
package com.sohu.vr.daxiang.video.activity.video.info;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.ImageLoaderUtils;
import com.sohu.vr.daxiang.video.Util.NetStateUtils;
import com.sohu.vr.daxiang.video.activity.video.VideoUtils;
import com.sohu.vr.daxiang.video.info.VideoInfo;

import java.util.List;

/**
 * 专辑的视频列表：当前播放的一项高亮，点击其他项播放专辑中的该视频
 */
public class VideoSetLinearAdapter extends BaseAdapter {

    /**
     * The caller's list, changed in place by the caller before notifyDataSetChanged.
     */
    private List<VideoInfo> videoInfos;
    private String setId;
    /**
     * -1 matches no row, so nothing is highlighted and every row can start playback until an index
     * is set.
     */
    private int currentIndex = -1;

    public VideoSetLinearAdapter(List<VideoInfo> videoInfos) {
        this.videoInfos = videoInfos;
    }

    /**
     * Read only when a row is tapped, so a null set id is sent if this was never called.
     */
    public void setSetId(String setId) {
        this.setId = setId;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    @Override
    public int getCount() {
        // The list must not be null, since its size is read directly.
        return videoInfos.size();
    }

    @Override
    public VideoInfo getItem(int position) {
        return videoInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_set_linear, parent, false);
        }
        final VideoInfo videoInfo = videoInfos.get(position);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        tvTitle.setText(videoInfo.getVideo().getVideoTitle());
        // The color is set on every bind because a recycled row may have been the highlighted one.
        tvTitle.setTextColor(ContextCompat.getColor(parent.getContext(), position == currentIndex ? R.color.c1 : R.color.c2));
        ImageLoaderUtils.displayRemoteImg(videoInfo.getVideo().getVideoThumbnailUrl(), (SimpleDraweeView) convertView.findViewById(R.id.img_thumb), "s_large");
        // The listener captures this bind's position and video, replacing any left on a recycled
        // row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video playing now is not started again; nothing starts without a network.
                if (position != currentIndex && NetStateUtils.checkNetworkAvailable()) {
                    Intent intent = new Intent();
                    intent.putExtra("set_id", setId);
                    intent.putExtra("set_index", position);
                    intent.putExtra("feed_type", 2);
                    // This list sends a fixed event label and no event_video_play extra, unlike
                    // the all-videos grid.
                    intent.putExtra("event_label", "play_video");
                    VideoUtils.playWithoutGlass(v.getContext(), intent, videoInfo.getVideo().getvRFormat());
                }
            }
        });
        return convertView;
    }
}
