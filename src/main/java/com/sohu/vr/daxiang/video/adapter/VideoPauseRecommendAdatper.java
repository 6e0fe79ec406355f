/*
 * Shows the recommended feeds after playback as thumbnails with titles, and turns a tap or a
 * finished countdown into a play-next event through the shared EventSender. Callers set the feeds
 * and the countdown options through setters, and bind reads them each time a row is drawn, so a
 * change shows only when rows rebind. Each ViewHolder remembers the position it was last bound to.
 * Both its click listener and its countdown listener send the feed at that position.
 */
package com.sohu.vr.daxiang.video.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.ImageLoaderUtils;
import com.sohu.vr.daxiang.video.custom.view.WaitingPlayProgressBar;
import com.sohu.vr.daxiang.video.handler.EventSender;
import com.sohu.vr.daxiang.video.handler.interfaces.IEventSender;
import com.sohu.vr.daxiang.video.info.Feed;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放结束后的推荐列表：点击一项，或联播时下一项倒计时结束，发出PauseViewPlayNextEvent
 */
public class VideoPauseRecommendAdatper extends RecyclerView.Adapter<VideoPauseRecommendAdatper.ViewHolder> {

    private Context context;
    private List<Feed> feeds = new ArrayList<>();
    /**
     * 联播：下一项显示倒计时，结束后自动播放
     */
    private boolean continuousPlay;
    /**
     * The row that gets the countdown when continuous play is on; it defaults to 0, the first row.
     */
    private int nextPosition;
    /**
     * Only its feed_type extra is read, to choose episode titles.
     */
    private Intent intent;
    /**
     * When true, no row starts a countdown on its next bind; a row already counting stops only
     * when it is rebound.
     */
    private boolean cancelCountDown;

    private IEventSender eventSender = EventSender.getInstance();

    public VideoPauseRecommendAdatper(Context context, String videoFormat) {
        this.context = context;
    }

    /**
     * A null list empties the list.
     */
    public void setData(List<Feed> feeds) {
        // Only the list changes here; rows redraw when the caller notifies the adapter.
        this.feeds.clear();
        if (feeds != null) {
            this.feeds.addAll(feeds);
        }
    }

    public void setContinuousPlay(boolean continuousPlay) {
        this.continuousPlay = continuousPlay;
    }

    public void setNextPosition(int nextPosition) {
        this.nextPosition = nextPosition;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setCancelCountDown(boolean cancelCountDown) {
        this.cancelCountDown = cancelCountDown;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_pause_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return feeds.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView imgThumb;
        TextView tvTitle;
        WaitingPlayProgressBar waitingPlayProgressBar;
        /**
         * Set by bind. The listeners read it when the event fires, so a recycled holder sends the
         * feed of the row it now shows.
         */
        int position;

        ViewHolder(View itemView) {
            super(itemView);
            imgThumb = (SimpleDraweeView) itemView.findViewById(R.id.img_thumb);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            waitingPlayProgressBar = (WaitingPlayProgressBar) itemView.findViewById(R.id.waitingPlayProgressBar);
            // Added once per holder; it plays whatever item the holder shows when the countdown
            // ends.
            waitingPlayProgressBar.addListener(new WaitingPlayProgressBar.IWaitingPlayListener() {
                @Override
                public void onCompleted() {
                    // Sends the feed and its index, the same event as a tap.
                    eventSender.sendPauseViewPlayNextEvent(feeds.get(position), position);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eventSender.sendPauseViewPlayNextEvent(feeds.get(position), position);
                }
            });
        }

        void bind(int position) {
            this.position = position;
            Feed feed = feeds.get(position);
            // 剧集联播时按选集显示标题
            if (continuousPlay && intent != null && intent.getIntExtra("feed_type", 0) == 4) {
                // Example: the row at position 2 gets "3" formatted into episode_current.
                tvTitle.setText(String.format(context.getString(R.string.episode_current), String.valueOf(position + 1)));
            } else {
                tvTitle.setText(feed.getTitle());
            }
            // Set items carry their thumbnail, server feeds their display thumbnail.
            ImageLoaderUtils.displayRemoteImg(feed.getThumbnail() != null ? feed.getThumbnail() : feed.getShowThumb(), imgThumb, "s_large");

            // Stopped first, so a rebind never leaves an earlier countdown running.
            waitingPlayProgressBar.stop();
            // Only one row counts down: the one at nextPosition, and only while continuous play is
            // on and the countdown is not cancelled.
            if (continuousPlay && position == nextPosition && !cancelCountDown) {
                waitingPlayProgressBar.setVisibility(View.VISIBLE);
                waitingPlayProgressBar.start();
            } else {
                waitingPlayProgressBar.setVisibility(View.GONE);
            }
        }
    }
}
