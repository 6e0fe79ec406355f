/*
 * Shows a grid of recommended feeds for the current video or video set. The owner passes in a
 * VideoInfo or VideoSetInfo, then load asks a VideoInfoPresenter for recommendations keyed by
 * feed_type. The presenter answers through getRecommendVideosResp, which refills the list the grid
 * adapter was built on, and onDestroy cancels the presenter's task.
 */
package com.sohu.vr.daxiang.video.custom.view.wrap.video;

import android.app.Activity;
import android.content.Context;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.activity.presenters.VideoInfoPresenter;
import com.sohu.vr.daxiang.video.activity.presenters.interfaces.IVideoInfoContract;
import com.sohu.vr.daxiang.video.activity.video.info.VideoGridAdapter;
import com.sohu.vr.daxiang.video.activity.views.BaseRelativeLayout;
import com.sohu.vr.daxiang.video.info.Feed;
import com.sohu.vr.daxiang.video.info.VideoInfo;
import com.sohu.vr.daxiang.video.info.VideoSetInfo;

import java.util.ArrayList;
import java.util.List;

public class GuessYouLikeView extends BaseRelativeLayout implements IVideoInfoContract.IVideoInfoView, VideoAllDetailView.IManager {
    @BindView(R.id.grid_guess)
    GridView gridVideos;

    /**
     * The adapter wraps this same list instance, so it must be changed in place, never reassigned;
     * getGuessVideosList returns this same list.
     */
    protected List<Feed> guessVideosList = new ArrayList<>();
    private VideoGridAdapter adapterGrid;
    private VideoInfoPresenter presenter;

    private VideoInfo videoInfo;
    private VideoSetInfo videoSetInfo;

    public GuessYouLikeView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Inflating must come before bind, because gridVideos is looked up inside the inflated
        // layout and is required.
        inflate(context, R.layout.layout_guess_videos, this);
        ButterKnife.bind(this);

        adapterGrid = new VideoGridAdapter(guessVideosList);
        gridVideos.setAdapter(adapterGrid);
        presenter = new VideoInfoPresenter(this);
    }


    public List<Feed> getGuessVideosList() {
        return guessVideosList;
    }

    @Override
    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    @Override
    public void setVideoSetInfo(VideoSetInfo videoSetInfo) {
        this.videoSetInfo = videoSetInfo;
    }

    @Override
    public void setVideoIndex(int index) {
    }

    @Override
    public void load() {
        // feed_type 4 requests by video set id with type 4, and any other value by video id with
        // type 0; without the matching info no request is sent.
        switch (((Activity) getContext()).getIntent().getIntExtra("feed_type", 0)) {
            case 4:
                if (videoSetInfo != null) {
                    presenter.getRecommendVideos(videoSetInfo.getVideoSet().getId(), 4);
                }
                break;
            default:
                if (videoInfo != null) {
                    presenter.getRecommendVideos(videoInfo.getVideo().getId(), 0);
                }
                break;
        }
    }

    @Override
    public void getRecommendVideosResp(int errorCode, List<Feed> feedList) {
        switch (errorCode) {
            // Only code 0 replaces the list; any other code keeps the previous recommendations on
            // screen.
            case 0:
                guessVideosList.clear();
                guessVideosList.addAll(feedList);
                adapterGrid.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void getVideoInfoResp(int errorCode, Object masterInto) {
    }

    @Override
    public void reportVideoResp(int errorCode) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The parent teardown runs first, then the presenter's pending task is cancelled.
        presenter.cancelTask();
    }
}
