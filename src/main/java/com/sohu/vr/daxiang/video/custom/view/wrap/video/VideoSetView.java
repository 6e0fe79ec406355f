/*
 * Lists a video set's episodes vertically in a ListView under the set's title. The setters only
 * store their values; load pushes them into the views by refilling setVideosList, the list the
 * adapter was built with, setting the current index and notifying the adapter. load reads
 * videoSetInfo directly, so setVideoSetInfo with a non-null set must come first.
 */
package com.sohu.vr.daxiang.video.custom.view.wrap.video;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.activity.video.info.VideoSetLinearAdapter;
import com.sohu.vr.daxiang.video.activity.views.BaseRelativeLayout;
import com.sohu.vr.daxiang.video.info.VideoInfo;
import com.sohu.vr.daxiang.video.info.VideoSetInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示剧集列表
 */
public class VideoSetView extends BaseRelativeLayout implements VideoAllDetailView.IManager {
    public static final int INVALID_INDEX = -1;
    /**
     * Both views are optional, so binding does not fail when the layout lacks them.
     */
    @Nullable
    @BindView(R.id.videos_linear)
    ListView listVideos;
    @Nullable
    @BindView(R.id.tag_title)
    TextView tagTitle;

    public VideoSetInfo videoSetInfo;

    protected List<VideoInfo> setVideosList = new ArrayList<>();
    protected int videoIndex;
    private VideoInfo videoInfo;
    private String setId;

    private VideoSetLinearAdapter adapterLinear;

    public VideoSetView(Context context) {
        super(context);

        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_model_set, this);
        ButterKnife.bind(this);

        // The adapter is given setVideosList, and load refills that same list and then notifies.
        adapterLinear = new VideoSetLinearAdapter(setVideosList);
        listVideos.setAdapter(adapterLinear);
    }

    @Override
    public void setVideoInfo(VideoInfo videoInfo) {
        if (videoInfo != null) {
            this.videoInfo = videoInfo;
        }
    }

    @Override
    public void setVideoSetInfo(VideoSetInfo videoSetInfo) {
        if (videoSetInfo != null) {
            this.videoSetInfo = videoSetInfo;
        }
    }

    @Override
    public void setVideoIndex(int index) {
        // Only stored; the highlight changes on the next load.
        this.videoIndex = index;
    }

    @Override
    public void load() {
        adapterLinear.setSetId(videoSetInfo.getVideoSet().getId());
        tagTitle.setText(videoSetInfo.getVideoSet().getTitle());
        // Refilled in place rather than replaced, so the adapter keeps seeing the list it was
        // given.
        setVideosList.clear();
        setVideosList.addAll(videoSetInfo.getVideoList());
        adapterLinear.setCurrentIndex(videoIndex);
        adapterLinear.notifyDataSetChanged();
    }
}
