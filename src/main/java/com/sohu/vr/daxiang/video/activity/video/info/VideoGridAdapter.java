/*
 * Feeds a grid with one cell per Feed in the caller's list. Each cell shows the feed's title and
 * its thumbnail, loaded through ImageLoaderUtils at the "s_large" size. Tapping a cell hands that
 * feed to VideoItemUtils.clickFeed with the label "recommend".
 */
package com.sohu.vr.daxiang.video.activity.video.info;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.ImageLoaderUtils;
import com.sohu.vr.daxiang.video.activity.video.VideoItemUtils;
import com.sohu.vr.daxiang.video.info.Feed;

import java.util.List;

/**
 * 猜你喜欢的网格：封面和标题，点击按feed类型播放
 */
public class VideoGridAdapter extends BaseAdapter {

    /**
     * The caller's list, changed in place by the caller before notifyDataSetChanged.
     */
    private List<Feed> feeds;

    /**
     * The list must not be null, since getCount reads its size directly.
     */
    public VideoGridAdapter(List<Feed> feeds) {
        this.feeds = feeds;
    }

    @Override
    public int getCount() {
        return feeds.size();
    }

    @Override
    public Feed getItem(int position) {
        return feeds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled cell is reused as it is; its title, image and listener are all reset
            // below for the new position.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_grid, parent, false);
        }
        final Feed feed = feeds.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(feed.getShowTitle());
        ImageLoaderUtils.displayRemoteImg(feed.getShowThumb(), (SimpleDraweeView) convertView.findViewById(R.id.img_thumb), "s_large");
        // The new listener captures this position's feed and replaces the one set when the cell
        // showed another.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoItemUtils.clickFeed(v.getContext(), feed, "recommend");
            }
        });
        return convertView;
    }
}
