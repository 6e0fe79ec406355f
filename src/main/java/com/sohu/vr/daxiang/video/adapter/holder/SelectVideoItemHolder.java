/*
 * Shows one collected item, either a single video or a video series, in a list row and handles
 * taps on it. bind sets the select icon and passes the item to setItemContent, which branches on
 * the item's type to fill the thumbnail, the texts and the click listener. A tap does one of two
 * things. It either toggles the row's selection and reports the id with its new state to the
 * SelectVideoItemAdapter, or it starts playback through VideoUtils with extras naming the item.
 * The adapter given to the constructor is asked for the selection mode at tap time.
 */
package com.sohu.vr.daxiang.video.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.DateUtils;
import com.sohu.vr.daxiang.video.Util.ImageLoaderUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.video.VideoUtils;
import com.sohu.vr.daxiang.video.adapter.SelectVideoItemAdapter;
import com.sohu.vr.daxiang.video.adapter.data.ItemCollectionData;
import com.sohu.vr.daxiang.video.info.CollectionVideoInfo;
import com.sohu.vr.daxiang.video.info.CollectionVideoSeriesInfo;
import com.sohu.vr.daxiang.video.info.VideoInfo;
import com.sohu.vr.daxiang.video.info.base.VideoSet;

/**
 * 视频item文件
 */
public class SelectVideoItemHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.img_thumb)
    SimpleDraweeView img_thumb;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_description)
    TextView tvDescription;

    @BindView(R.id.tv_video_info)
    TextView tvVideoInfo;

    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.layout_container)
    View layout_container;

    @BindView(R.id.select_icon)
    ImageView selectIcon;

    /**
     * Format pattern read once per holder from the application's resources; setItemContent fills
     * it with the upload date.
     */
    String uploadTimeFormatStr;

    private SelectVideoItemAdapter adapter;

    /**
     * The adapter must not be null, because every tap calls it; the views are bound here, before
     * any bind call uses them.
     */
    public SelectVideoItemHolder(View itemView, SelectVideoItemAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        ButterKnife.bind(this, itemView);
        uploadTimeFormatStr = MainApplication.getInstance().getResources().getString(R.string.upload_time);
    }

    /**
     * Does nothing when the data or its collection info is null.
     */
    public void bind(final ItemCollectionData collectionData) {
        if (collectionData != null && collectionData.getCollectionInfo() != null) {
            selectIcon.setSelected(collectionData.isSelected());
            // The icon's visibility follows the item's own select-mode flag at bind time, while
            // the click listener asks the adapter for the mode at tap time.
            selectIcon.setVisibility(collectionData.isSelectMode() ? View.VISIBLE : View.GONE);
            setItemContent(collectionData);
        }
    }

    /**
     * Chooses the branch by type. Type 0 casts the info to CollectionVideoInfo and type 4 to
     * CollectionVideoSeriesInfo; no other type touches the views. Each view is null-checked before
     * it is used.
     */
    protected void setItemContent(final ItemCollectionData collectionData) {
        switch (collectionData.getCollectionInfo().getType()) {
            case 0:
                final VideoInfo videoInfo = ((CollectionVideoInfo) collectionData.getCollectionInfo()).getContent();

                if (img_thumb != null) {
                    ImageLoaderUtils.displayRemoteImg(videoInfo.getVideo().getVideoThumbnailUrl(), img_thumb, "s_large");
                }
                if (layout_container != null) {
                    layout_container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The icon is toggled before the adapter is told, so the adapter gets
                            // the new state; for example, tapping an unselected row reports the
                            // video id with true.
                            if (adapter.isSelectMode()) {
                                selectIcon.setSelected(!selectIcon.isSelected());
                                adapter.selectOne(videoInfo.getVideo().getId(), selectIcon.isSelected());
                            } else {
                                goVideoInfoActivity(v.getContext(), videoInfo);
                            }
                        }
                    });
                }

                if (tv_title != null) {
                    tv_title.setText(videoInfo.getVideo().getVideoTitle());
                }
                if (tvDescription != null) {
                    tvDescription.setText(videoInfo.getVideo().getShortDescribe());
                }
                if (tvVideoInfo != null) {
                    // Joins the format label and the full duration with " / ".
                    tvVideoInfo.setText(VideoUtils.getVideoFormatStr(videoInfo.getVideo().getvRFormat()) + " / " + VideoUtils.getFullDurationStr(videoInfo.getVideo().getVideoDuration()));
                }
                if (tvTime != null) {
                    // Fills the upload_time pattern with the date from DateUtils.getDateYMD, and
                    // makes the time row visible again because the series branch hides it.
                    String uploadTime = String.format(uploadTimeFormatStr, DateUtils.getDateYMD(videoInfo.getVideo().getVideoUploadTime()));
                    tvTime.setText(uploadTime);
                    tvTime.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                // Series rows report the set id, not a video id, to the adapter when selected.
                final VideoSet videoSet = ((CollectionVideoSeriesInfo) collectionData.getCollectionInfo()).getContent();
                if (img_thumb != null) {
                    ImageLoaderUtils.displayRemoteImg(videoSet.getThumbnailUrl(), img_thumb, "s_large");
                }
                if (layout_container != null) {
                    layout_container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (adapter.isSelectMode()) {
                                selectIcon.setSelected(!selectIcon.isSelected());
                                adapter.selectOne(videoSet.getId(), selectIcon.isSelected());
                            } else {
                                goVideoSeriesActivity(v.getContext(), videoSet);
                            }
                        }
                    });
                }

                if (tv_title != null) {
                    tv_title.setText(videoSet.getTitle());
                }
                if (tvDescription != null) {
                    tvDescription.setText(videoSet.getDescribe());
                }
                if (tvVideoInfo != null) {
                    // While count is below totalEpisode the latest_episode pattern is used,
                    // otherwise episode_total, and both get count as text. For example, 3 of 10
                    // fills latest_episode with "3", and 10 of 10 fills episode_total with "10".
                    String context = tvVideoInfo.getContext().getString(videoSet.getCount() < videoSet.getTotalEpisode() ? R.string.latest_episode : R.string.episode_total);
                    String latestEpisode = String.format(context, String.valueOf(videoSet.getCount()));
                    tvVideoInfo.setText(VideoUtils.getVideoFormatStr(videoSet.getvRFormat()) + " / " + latestEpisode);
                }

                if (tvTime != null) {
                    // Series rows show no upload time.
                    tvTime.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Puts the video id and feed_type 0, matching the branch that calls it, into an intent, then
     * passes the intent and the video's VR format to VideoUtils.playWithoutGlass.
     */
    protected void goVideoInfoActivity(Context context, VideoInfo videoInfo) {
        Intent intent = new Intent();
        intent.putExtra("id", videoInfo.getVideo().getId());
        intent.putExtra("feed_type", 0);
        VideoUtils.playWithoutGlass(context, intent, videoInfo.getVideo().getvRFormat());
    }

    /**
     * Series playback uses set_id and feed_type 4, and labels the event as collection.
     */
    protected void goVideoSeriesActivity(Context context, VideoSet videoSet) {
        Intent intent = new Intent();
        intent.putExtra("set_id", videoSet.getId());
        intent.putExtra("feed_type", 4);
        intent.putExtra("event_label", "collection");
        VideoUtils.playWithoutGlass(context, intent, videoSet.getvRFormat());
    }
}
