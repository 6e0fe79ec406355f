/*
 * Fills one video row from a VideoInfo: thumbnail, title with an optional highlighted search key,
 * short description, a "format / duration" line, and an upload line whose text and colour depend
 * on the video's audit status. Every view except the container may be absent, so one holder serves
 * layouts that omit some of them. Tapping the container records a feed click with the current
 * content index. Only for status 3 does it then open the player with the video id and any label
 * set beforehand.
 */
package com.sohu.vr.daxiang.video.holder.video_info;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.DateUtils;
import com.sohu.vr.daxiang.video.Util.ImageLoaderUtils;
import com.sohu.vr.daxiang.video.Util.StatisticsUtils;
import com.sohu.vr.daxiang.video.Util.StringUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.video.VideoUtils;
import com.sohu.vr.daxiang.video.info.VideoInfo;

public class VideoInfoHolder extends RecyclerView.ViewHolder {

    /**
     * Position reported with feed click statistics. It is read when the click happens, so it must
     * be set before the user taps.
     */
    private int contentIndex;
    /**
     * Pattern from the upload_time string resource, loaded once per holder and formatted with a
     * single date argument.
     */
    String uploadTimeFormatStr;

    @Nullable
    @BindView(R.id.layout_container)
    View layout_container;

    @Nullable
    @BindView(R.id.img_thumb)
    SimpleDraweeView img_thumb;

    @Nullable
    @BindView(R.id.tv_title)
    TextView tv_title;

    @Nullable
    @BindView(R.id.tv_description)
    TextView tv_desc;

    @Nullable
    @BindView(R.id.tv_video_info)
    TextView tvVideoInfo;

    @Nullable
    @BindView(R.id.tv_time)
    TextView tv_upload_time;

    /**
     * Optional event label for the player intent; when it is null, the extra is left out.
     */
    String label;

    public VideoInfoHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);

        uploadTimeFormatStr = MainApplication.getInstance().getResources().getString(R.string.upload_time);
    }

    public int getContentIndex() {
        return contentIndex;
    }

    public void setContentIndex(int contentIndex) {
        this.contentIndex = contentIndex;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * A null entry returns before any view is touched, so whatever an earlier bind displayed
     * stays.
     */
    public void bind(final VideoInfo videoInfo, String key) {
        if (videoInfo == null) {
            return;
        }
        if (img_thumb != null) {
            ImageLoaderUtils.displayRemoteImg(videoInfo.getVideo().getVideoThumbnailUrl(), img_thumb, "s_large");
        }
        if (tv_title != null) {
            if (TextUtils.isEmpty(key)) {
                tv_title.setText(videoInfo.getVideo().getVideoTitle());
            } else {
                StringUtils.highLightShowTextView(videoInfo.getVideo().getVideoTitle(), key, tv_title);
            }
        }
        if (tv_desc != null) {
            tv_desc.setText(videoInfo.getVideo().getShortDescribe());
        }
        String format = VideoUtils.getVideoFormatStr(videoInfo.getVideo().getvRFormat());
        String duration = VideoUtils.getDurationStr(videoInfo.getVideo().getVideoDuration());
        if (tvVideoInfo != null) {
            tvVideoInfo.setText(format + " / " + duration);
        }

        if (tv_upload_time != null) {
            // Statuses 0 to 2 show the censoring notice, 3 the formatted upload date, 4 and 5 the
            // unqualified notice, and 6 the deleted notice. Any other value sets nothing, so a
            // recycled holder keeps its previous text and colour.
            switch (videoInfo.getVideo().getStatus()) {
                case 0:
                case 1:
                case 2:
                    tv_upload_time.setText(R.string.video_audit_status_censoring);
                    tv_upload_time.setTextColor(ContextCompat.getColor(MainApplication.getInstance(), R.color.c6));
                    break;
                case 3:
                    String uploadTime = String.format(uploadTimeFormatStr, DateUtils.getDateYMD(videoInfo.getVideo().getVideoUploadTime()));
                    tv_upload_time.setText(uploadTime);
                    tv_upload_time.setTextColor(ContextCompat.getColor(MainApplication.getInstance(), R.color.c7));
                    break;
                case 4:
                case 5:
                    tv_upload_time.setText(R.string.video_audit_status_unqualified);
                    tv_upload_time.setTextColor(ContextCompat.getColor(MainApplication.getInstance(), R.color.c5));
                    break;
                case 6:
                    tv_upload_time.setText(R.string.video_audit_status_deleted);
                    tv_upload_time.setTextColor(ContextCompat.getColor(MainApplication.getInstance(), R.color.c2));
                    break;
            }
        }
        // Each bind replaces the listener with one that captures this entry. label and
        // contentIndex are read from the fields at click time, not at bind time.
        layout_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is logged before the status check, so taps on items that cannot play
                // are still counted.
                StatisticsUtils.clickHomePageFeed(videoInfo.getVideo().getId(), contentIndex);
                // only videos with status 3 can be played
                if (videoInfo.getVideo().getStatus() != 3) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("id", videoInfo.getVideo().getId());
                intent.putExtra("feed_type", 0);
                if (label != null) {
                    intent.putExtra("event_label", label);
                }
                VideoUtils.playWithoutGlass(v.getContext(), intent, videoInfo.getVideo().getvRFormat());
            }
        });
    }
}
