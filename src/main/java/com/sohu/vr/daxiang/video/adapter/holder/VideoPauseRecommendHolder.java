/*
 * Binds one recommended video in the list shown when playback pauses: its title, its thumbnail, an
 * optional countdown bar, and a click that starts playback. A finished countdown posts a
 * VideoPauseViewEvent on the default EventBus, and so does a click. Each event is tagged with the
 * video format given at construction. After posting, the click builds a new play intent from the
 * feed type of the intent passed to bind.
 */
package com.sohu.vr.daxiang.video.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.ImageLoaderUtils;
import com.sohu.vr.daxiang.video.activity.video.VideoUtils;
import com.sohu.vr.daxiang.video.custom.view.WaitingPlayProgressBar;
import com.sohu.vr.daxiang.video.handler.events.VideoPauseViewEvent;
import com.sohu.vr.daxiang.video.info.VideoInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class VideoPauseRecommendHolder extends RecyclerView.ViewHolder {
    @ViewInject(R.id.img_thumb)
    private SimpleDraweeView imgThumb;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.waitingPlayProgressBar)
    private WaitingPlayProgressBar waitingPlayProgressBar;
    Context context;
    /**
     * The format string given at construction and carried in every event this holder posts.
     */
    String videoFormat;

    public VideoPauseRecommendHolder(View itemView, Context context, String videoFormat) {
        super(itemView);
        x.view().inject(this, itemView);
        this.context = context;
        this.videoFormat = videoFormat;
    }

    /**
     * pos indexes datas and, for feed types 2 and 4, also becomes the set index. intent supplies
     * feed_type and set_id. A null list returns before anything, including the bar, is touched.
     */
    public void bind(final List<VideoInfo> datas, final int pos, final Intent intent, boolean showProgressBar) {
        if (datas == null) {
            return;
        }
        if (showProgressBar) {
            waitingPlayProgressBar.setVisibility(View.VISIBLE);
            waitingPlayProgressBar.start();
            // A listener is added on each bind that shows the bar; when the bar completes, the
            // listener posts a "timer" event.
            waitingPlayProgressBar.addListener(new WaitingPlayProgressBar.IWaitingPlayListener() {
                @Override
                public void onCompleted() {
                    EventBus.getDefault().post(new VideoPauseViewEvent("timer", videoFormat));
                }
            });
        } else {
            waitingPlayProgressBar.stop();
            waitingPlayProgressBar.setVisibility(View.GONE);
        }
        final VideoInfo data = datas.get(pos);
        if (tvTitle != null) {
            String title;
            // Feed type 4 shows an episode label built from the 1-based position, so pos 2 formats
            // as episode "3". Every other feed type uses the video's own title.
            if (intent.getIntExtra("feed_type", 0) == 4) {//按选集显示标题
                String str = tvTitle.getContext().getString(R.string.episode_current);
                title = String.format(str, String.valueOf(pos + 1));
            } else {
                title = data.getVideo().getVideoTitle();
            }
            tvTitle.setText(title);
        }

        if (imgThumb != null) {
            ImageLoaderUtils.displayRemoteImg(data.getVideo().getVideoThumbnailUrl(), imgThumb,
                    "s_large");

            imgThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The "change_flag" event is posted before the new playback starts.
                    EventBus.getDefault().post(new VideoPauseViewEvent("change_flag", videoFormat));
                    //播放逻辑
                    Intent newIntent = new Intent();
                    // Only feed_type and full_screen are copied for every feed type. The switch
                    // adds the video id for feed type 0, or the set id and position for types 2
                    // and 4. Any other feed type gets no item identifier.
                    newIntent.putExtra("feed_type", intent.getIntExtra("feed_type", 0));
                    newIntent.putExtra("full_screen", true);
                    switch (intent.getIntExtra("feed_type", 0)) {
                        case 0:
                            newIntent.putExtra("id", data.getVideo().getId());
                            newIntent.putExtra("event_label", "recommend");
                            break;
                        case 2:
                        case 4:
                            newIntent.putExtra("set_id", intent.getStringExtra("set_id"));
                            newIntent.putExtra("set_index", pos);
                            break;
                    }
                    // Plays in the clicked video's VR format, using the Context saved at
                    // construction.
                    VideoUtils.playWithoutGlass(context, newIntent, data.getVideo().getvRFormat());
                }
            });
        }
    }

}
