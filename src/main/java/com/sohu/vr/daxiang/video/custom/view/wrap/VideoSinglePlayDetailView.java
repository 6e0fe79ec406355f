/*
 * Shows the detail screen for a single video, with a grid of recommended items below it.
 * fillVideoInfoView takes the video id from the intent and asks the presenter for both the video's
 * detail and its recommendations. getRecommendVideosResp copies every recommendation into the
 * grid's feed list and keeps only plain videos in relatedVideosList. Progress is saved against the
 * video currently shown.
 */
package com.sohu.vr.daxiang.video.custom.view.wrap;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ScrollView;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.activity.presenters.VideoInfoPresenter;
import com.sohu.vr.daxiang.video.activity.presenters.interfaces.IVideoInfoContract;
import com.sohu.vr.daxiang.video.activity.util.ActivityUtils;
import com.sohu.vr.daxiang.video.activity.video.info.VideoGridAdapter;
import com.sohu.vr.daxiang.video.info.Feed;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class VideoSinglePlayDetailView extends BaseVideoPlayDetailView {

    @ViewInject(R.id.videos_grid)
    private GridView gridVideos;

    @ViewInject(R.id.scrollview)
    private ScrollView scrollview;

    private VideoGridAdapter adapterGrid;

    /**
     * The recommendations as the grid shows them; relatedVideosList holds their videos. Set in
     * initVideoList, which runs from the base constructor, so it has no initializer.
     */
    private List<Feed> relatedFeeds;

    public VideoSinglePlayDetailView(Activity activity, IPlayDetailView listener) {
        super(activity, listener);
    }

    @Override
    protected void initVideoList() {
        relatedFeeds = new ArrayList<>();
        // The adapter keeps a reference to relatedFeeds, so the later clear and addAll appear
        // after a notify.
        adapterGrid = new VideoGridAdapter(relatedFeeds);
        gridVideos.setAdapter(adapterGrid);
    }

    @Override
    public void fillVideoInfoView(Intent intent) {
        // A missing or empty "id" extra leaves the screen unfilled and sends no request.
        if (intent.getStringExtra("id") != null) {
            this.id = intent.getStringExtra("id");
            if (!TextUtils.isEmpty(this.id)) {// 提供Id可直接查询
                videoInfoPresenter.getVideoInfo(id);
                getRelatedVideos();
            }

        }
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.layout_video_play_detail;
    }

    protected void refreshVideoList() {
        adapterGrid.notifyDataSetChanged();
        // Scrolls back to the top so a new set of recommendations starts in view.
        scrollview.scrollTo(0, 0);
    }

    @Override
    protected void doFillVideoInfoView() {
        super.doFillVideoInfoView();
        tagTitle.setText(R.string.recommend);
    }

    @Override
    public void getRecommendVideosResp(int status, List<Feed> feeds) {
        // Status 0 replaces the recommendations, status 1 shows a retry view, and any other status
        // is ignored.
        switch (status) {
            case 0:
                relatedFeeds.clear();
                // The grid gets every feed, but relatedVideosList only gets the videos of type 0
                // feeds. Positions in the two lists can therefore differ: feeds [video, set,
                // video] give 3 grid cells but 2 videos.
                relatedFeeds.addAll(feeds);
                relatedVideosList.clear();
                // 推荐里的合集(type 4)没有单个视频
                for (Feed feed : feeds) {
                    if (feed.getType() == 0) {
                        relatedVideosList.add(feed.getVideo());
                    }
                }
                refreshVideoList();
                ActivityUtils.showHideNoNetworkView(false, layoutVideoList, null);
                break;
            case 1:
                // 网络错误刷新
                ActivityUtils.showHideNoNetworkView(true, layoutVideoList, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        getRelatedVideos();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void getRelatedVideos() {
        videoInfoPresenter.getRecommendVideos(this.id);
    }

    @Override
    public IVideoInfoContract.IVideoInfoPresenter getPresenter() {
        return new VideoInfoPresenter(this);
    }

    @Override
    public void savePlayProgress(int progress) {
        // Skipped until the video detail has loaded into videoInfo.
        if (videoInfo != null && progress >= 0) {
            dbHandler.updateHistoryProgress(videoInfo.getVideo().getId(), null, progress, 0);
        }
    }

}
