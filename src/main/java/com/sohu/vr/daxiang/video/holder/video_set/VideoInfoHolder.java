/*
 * Fills one row with a video's thumbnail, title, format text and duration text, and makes the
 * thumbnail start playback of that video. ButterKnife fills the annotated fields in the
 * constructor. Each displayVideoInfo call reads the VideoInfo's nested video and installs a fresh
 * click listener that builds an intent for VideoUtils.playWithoutGlass.
 */
package com.sohu.vr.daxiang.video.holder.video_set;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.ImageLoaderUtils;
import com.sohu.vr.daxiang.video.activity.video.VideoUtils;
import com.sohu.vr.daxiang.video.info.VideoInfo;

public class VideoInfoHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.img_thumb)
    SimpleDraweeView iv_img;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_format)
    TextView tv_format;
    @BindView(R.id.tv_duration)
    TextView tv_duration;

    public VideoInfoHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * Replaces whatever listener displayVideoInfo installed, so callers wanting different click
     * behaviour must call this after displayVideoInfo.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        iv_img.setOnClickListener(onClickListener);
    }

    public void displayVideoInfo(final VideoInfo videoInfo) {
        ImageLoaderUtils.displayRemoteImg(videoInfo.getVideo().getVideoThumbnailUrl(), iv_img, "s_middle_v2");
        tv_title.setText(videoInfo.getVideo().getVideoTitle());
        tv_format.setText(VideoUtils.getVideoFormatStr(videoInfo.getVideo().getvRFormat()));
        // Unboxes the duration with longValue, so a null duration throws here.
        tv_duration.setText(VideoUtils.getDurationStr(videoInfo.getVideo().getVideoDuration().longValue()));

        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goVideoInfoActivity(v.getContext(), videoInfo);
            }
        });
    }

    protected void goVideoInfoActivity(final Context context, VideoInfo videoInfo) {
        // The intent names no target class. Only the video id and feed type 0 go into it before
        // VideoUtils.playWithoutGlass receives it with the video's format.
        Intent intent = new Intent();
        intent.putExtra("id", videoInfo.getVideo().getId());
        intent.putExtra("feed_type", 0);
        VideoUtils.playWithoutGlass(context, intent, videoInfo.getVideo().getvRFormat());
    }
}
