/*
 * Shows the episodes of a video set as a horizontal strip, under a title that gives the episode
 * count. setVideoSetInfo copies the set's videos into setVideosList and gives them to the strip
 * adapter. setVideoIndex records the current episode, and load fills the title, then highlights
 * that episode and scrolls to it. Tapping the title sends the event with true, which asks for the
 * full episode picker to open. savePlayProgress stores the playback position of the current
 * episode in the history database. setVideoSetInfo with a non-null set must come before load,
 * because load reads videoSetInfo directly.
 */
package com.sohu.vr.daxiang.video.custom.view.wrap.video;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.activity.presenters.VideoSetInfoPresenter;
import com.sohu.vr.daxiang.video.activity.video.info.VideoSetLinearAdapter;
import com.sohu.vr.daxiang.video.activity.views.BaseRelativeLayout;
import com.sohu.vr.daxiang.video.adapter.VideoSerialHorizontalListAdapter;
import com.sohu.vr.daxiang.video.handler.DbHandler;
import com.sohu.vr.daxiang.video.handler.EventSender;
import com.sohu.vr.daxiang.video.handler.interfaces.IEventSender;
import com.sohu.vr.daxiang.video.info.VideoInfo;
import com.sohu.vr.daxiang.video.info.VideoSetInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Video Horizontal Serial List
 */
public class VideoSerialView extends BaseRelativeLayout implements VideoAllDetailView.IManager {
    /**
     * Value meaning that no episode is chosen; savePlayProgress skips any negative index.
     */
    public static final int INVALID_INDEX = -1;
    @BindView(R.id.tv_current_Episode)
    TextView tvCurrentEpisode;
    @BindView(R.id.videos_grid)
    RecyclerView recyclerView;

    public VideoSetInfo videoSetInfo;

    protected List<VideoInfo> setVideosList = new ArrayList<>();
    protected int videoIndex;
    private VideoInfo videoInfo;
    private String setId;

    private VideoSetLinearAdapter adapterLinear;
    private VideoSetInfoPresenter videoSetInfoPresenter;

    private VideoSerialHorizontalListAdapter serialListAdapter;

    private IEventSender eventSender = EventSender.getInstance();

    private DbHandler dbHandler = new DbHandler();

    public VideoSerialView(Context context) {
        super(context);

        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_model_serial, this);
        ButterKnife.bind(this);

        serialListAdapter = new VideoSerialHorizontalListAdapter();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(serialListAdapter);
    }

    @Override
    public void setVideoIndex(int videoIndex) {
        this.videoIndex = videoIndex;
        if (videoSetInfo != null) {
            // Once a set is present, the index also picks videoInfo from the set's list, so it
            // must be a valid position in that list.
            videoInfo = videoSetInfo.getVideoList().get(videoIndex);
        }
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
            // A null set is ignored; otherwise the same list object is refilled and handed to the
            // adapter again.
            this.videoSetInfo = videoSetInfo;

            setVideosList.clear();
            setVideosList.addAll(videoSetInfo.getVideoList());
            serialListAdapter.setDatas(setVideosList);
        }

    }

    @Override
    public void load() {
        doFillVideoInfoView();
        chooseAnotherFromList();
    }

    private void chooseAnotherFromList() {
        // Highlights the current episode, then brings it into view.
        serialListAdapter.setCurrentIndex(videoIndex);
        recyclerView.scrollToPosition(videoIndex);
    }

    private void doFillVideoInfoView() {
        serialListAdapter.setSetId(videoSetInfo.getVideoSet().getId());
        String title;
        // Same title rule as the full picker: "count/total" while the set is incomplete, otherwise
        // just the total.
        if (videoSetInfo.getVideoSet().getCount() < videoSetInfo.getVideoSet().getTotalEpisode()) {
            title = String.format(getContext().getString(R.string.latest_episode_total), String.valueOf(videoSetInfo.getVideoSet().getCount()) + "/" + String.valueOf(videoSetInfo.getVideoSet().getTotalEpisode()));
        } else {
            title = String.format(getContext().getString(R.string.episode_total), String.valueOf(videoSetInfo.getVideoSet().getTotalEpisode()));
        }
        tvCurrentEpisode.setText(title);


        // 点击进入剧集选择列表
        tvCurrentEpisode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // true asks for the full episode chooser to open.
                eventSender.sendShowSerialChooseViewEvent(true);
            }
        });
    }

    public void savePlayProgress(int timeProgress, int duration) {
        if (videoSetInfo == null) {
            return;
        }

        // A negative index, such as INVALID_INDEX, means there is no episode whose progress could
        // be saved.
        if (videoIndex < 0) {
            return;
        }
        if (timeProgress < 0) {
            return;
        }
        // The row is keyed by the current episode's video id and the set id; videoIndex must be a
        // valid position in setVideosList.
        dbHandler.updateHistoryProgress(setVideosList.get(videoIndex).getVideo().getId(), videoSetInfo.getVideoSet().getId(), timeProgress, duration);
    }
}
