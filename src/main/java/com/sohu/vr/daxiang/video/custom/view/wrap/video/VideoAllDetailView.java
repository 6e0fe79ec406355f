/*
 * Builds the detail column of the video page from child views chosen by the "feed_type" intent
 * extra, and passes video data and load calls on to them. reLoadViews clears both containers and
 * the views list, then adds the function and description views plus views for the type. Each child
 * is created lazily once, registered for lifecycle callbacks and reused on later reloads. The
 * setters and load reach only children now in views, so reLoadViews has to run first. The view
 * registers with the event sender and slides the serial choose panel in or out when a
 * ShowSerialChooseViewEvent arrives.
 */
package com.sohu.vr.daxiang.video.custom.view.wrap.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.DebugUtils;
import com.sohu.vr.daxiang.video.Util.ViewUtils;
import com.sohu.vr.daxiang.video.activity.views.BaseRelativeLayout;
import com.sohu.vr.daxiang.video.activity.views.interfaces.ILifeCycle;
import com.sohu.vr.daxiang.video.handler.EventSender;
import com.sohu.vr.daxiang.video.handler.events.ShowSerialChooseViewEvent;
import com.sohu.vr.daxiang.video.handler.interfaces.IEventSender;
import com.sohu.vr.daxiang.video.info.Feed;
import com.sohu.vr.daxiang.video.info.VideoInfo;
import com.sohu.vr.daxiang.video.info.VideoSetInfo;
import com.sohu.vr.daxiang.video.info.base.VideoSet;
import com.sohu.vr.daxiang.video.info.base.VideoSetV2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description: Video页面左侧所有详情列表View <br>
 */

public class VideoAllDetailView extends BaseRelativeLayout {

    @BindView(R.id.layout_video_detail)
    ViewGroup layoutVideoDetail;
    @BindView(R.id.layout_serial_choose)
    RelativeLayout layoutSerialChoose;

    private GuessYouLikeView guessYouLikeView;
    private VideoFuncView videoFuncView;
    private VideoDescribeView videoDescribeView;
    private VideoSerialView videoSerialView;
    private VideoSerialPanelView videoSerialPanelView;
    private VideoSetView videoSetView;

    private VideoInfo videoInfo;
    private VideoSetInfo videoSetInfo;
    private int videoIndex;

    private boolean localVideo = false;
    private boolean downloadVideo = false;

    /**
     * True while the panel animation runs; requests that arrive meanwhile are dropped, not queued.
     */
    private boolean isAnimating = false;

    /**
     * Offset of the hidden panel: one screen height below its resting place, which puts it fully
     * off screen.
     */
    private int translationDistance = ViewUtils.getScreenHeight();

    /**
     * Children attached by the last reLoadViews, in the order they receive data and load calls.
     */
    private ArrayList<IManager> views = new ArrayList<>();

    private IEventSender eventSender = EventSender.getInstance();

    public VideoAllDetailView(Context context) {
        super(context);
        init(context);
        // Intent flags are read after init, so any later reLoadViews call sees them.
        initIntentExtras();
    }

    private void initIntentExtras() {
        Intent intent = ((Activity) getContext()).getIntent();
        if (intent != null) {
            localVideo = intent.getBooleanExtra("local_video", false);
            downloadVideo = intent.getBooleanExtra("download_video", false);
        }
    }

    public void reLoadViews() {
        //重新加载
        if (localVideo || downloadVideo) {
            //本地、已下载视频不加载详情View
            return;
        }
        // Clearing both containers and the list first means repeated reloads never attach a child
        // twice, while the cached child instances are kept.
        layoutVideoDetail.removeAllViews();
        layoutSerialChoose.removeAllViews();
        views.clear();

        layoutVideoDetail.addView(getVideoFuncView());
        views.add(videoFuncView);
        layoutVideoDetail.addView(getVideoDescribeView());
        views.add(videoDescribeView);

        // Type 4 adds the serial list, GuessYouLikeView and the serial choose panel; type 2 adds
        // the video set; type 0 adds GuessYouLikeView; any other type keeps only the function and
        // description views.
        switch (getVideoType()) {
            case 4:
                layoutVideoDetail.addView(getVideoSerialView());
                layoutVideoDetail.addView(getGuessYouLikeView());
                layoutSerialChoose.addView(getVideoSerialPanelView());
                views.add(videoSerialView);
                views.add(guessYouLikeView);
                views.add(videoSerialPanelView);
                break;
            case 2:
                layoutVideoDetail.addView(getVideoSetView());
                views.add(videoSetView);
                break;
            case 0:
                layoutVideoDetail.addView(getGuessYouLikeView());
                views.add(guessYouLikeView);
                break;
        }
    }

    /**
     * 获取猜你喜欢列表
     */
    public List<Feed> getGuessYouLikeList() {
        // Null until GuessYouLikeView has been created, whatever the video type.
        return guessYouLikeView == null ? null : guessYouLikeView.getGuessVideosList();
    }

    /**
     * 获取相关视频列表
     */
    public List<Feed> getRelatedVideoList() {
        List<Feed> list;
        // Types 4 and 2 turn each VideoInfo of the set into a Feed, type 0 reuses the
        // GuessYouLikeView list, and any other type gives null.
        switch (getVideoType()) {
            case 4:
            case 2:
                // Missing set info, or a set with no video list, gives null; an empty video list
                // gives an empty list.
                if (videoSetInfo == null) {
                    return null;
                } else {
                    List<VideoInfo> videoInfos = videoSetInfo.getVideoList();
                    list = new ArrayList<>();
                    if (videoInfos == null) {
                        return null;
                    }
                    for (VideoInfo videoInfo : videoInfos) {
                        Feed f = new Feed();
                        f.setContentId(videoInfo.getVideo().getId());
                        f.setTitle(videoInfo.getVideo().getVideoTitle());
                        f.setThumbnail(videoInfo.getVideo().getVideoThumbnailUrl());
                        f.setFormat(videoInfo.getVideo().getvRFormat());
                        f.setType(getVideoType());
                        VideoSetV2 videoSetV2 = new VideoSetV2();
                        videoSetV2.setUser(videoInfo.getUser());
                        // Every Feed shares the one VideoSet object from videoSetInfo, and each
                        // pass sets its list to the full video list; only the user comes from the
                        // individual video.
                        VideoSet videoSet = videoSetInfo.getVideoSet();
                        videoSet.setVideoList(videoInfos);
                        videoSetV2.setVideoSet(videoSet);
                        f.setVideoSet(videoSetV2);
                        list.add(f);
                    }
                }
                break;
            case 0:
                list = guessYouLikeView == null ? null : guessYouLikeView.getGuessVideosList();
                break;
            default:
                return null;
        }
        return list;
    }

    public VideoFuncView getVideoFuncView() {
        if (videoFuncView == null) {
            videoFuncView = new VideoFuncView(getContext());
            // Registered once, on creation; the instance is reused across reloads, so the same
            // pattern keeps every child from being registered twice.
            registerLifeCycle(videoFuncView);
        }
        return videoFuncView;
    }

    public VideoDescribeView getVideoDescribeView() {
        if (videoDescribeView == null) {
            videoDescribeView = new VideoDescribeView(getContext());
            registerLifeCycle(videoDescribeView);
        }
        return videoDescribeView;
    }

    public GuessYouLikeView getGuessYouLikeView() {
        if (guessYouLikeView == null) {
            guessYouLikeView = new GuessYouLikeView(getContext());
            registerLifeCycle(guessYouLikeView);
        }
        return guessYouLikeView;
    }

    public VideoSerialView getVideoSerialView() {
        if (videoSerialView == null) {
            videoSerialView = new VideoSerialView(getContext());
            registerLifeCycle(videoSerialView);
        }
        return videoSerialView;
    }

    public VideoSerialPanelView getVideoSerialPanelView() {
        if (videoSerialPanelView == null) {
            videoSerialPanelView = new VideoSerialPanelView(getContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            videoSerialPanelView.setLayoutParams(layoutParams);
            // Starts one screen height down, so the panel stays hidden until doShowHideChooseView
            // slides it up.
            videoSerialPanelView.setTranslationY(translationDistance);
            registerLifeCycle(videoSerialPanelView);
        }
        return videoSerialPanelView;
    }

    public VideoSetView getVideoSetView() {
        if (videoSetView == null) {
            videoSetView = new VideoSetView(getContext());
            registerLifeCycle(videoSetView);
        }
        return videoSetView;
    }

    private int getVideoType() {
        Intent intent = ((Activity) getContext()).getIntent();
        if (intent == null) {
            // With no intent, or no "feed_type" extra, the type is 0.
            return 0;
        }
        return intent.getIntExtra("feed_type", 0);
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_video_detail_all, this);
        ButterKnife.bind(this);

        // This registration pairs with the unRegister call in onDestroy.
        eventSender.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventSender.unRegister(this);
        // Only children still in views are unregistered, each after a check that it implements
        // ILifeCycle.
        for (IManager one : views) {
            if (one instanceof ILifeCycle) {
                unregisterLifeCycle((ILifeCycle) one);
            }
        }
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        // A null info is ignored; the last non-null info stays stored and the children keep
        // theirs.
        if (videoInfo != null) {
            this.videoInfo = videoInfo;
            for (IManager one : views) {
                one.setVideoInfo(videoInfo);
            }
        }
    }

    public void setVideoSetInfo(VideoSetInfo videoSetInfo) {
        // Unlike setVideoInfo, a null here is stored and passed on to every child.
        this.videoSetInfo = videoSetInfo;
        for (IManager one : views) {
            one.setVideoSetInfo(videoSetInfo);
        }
    }

    public void setVideoIndex(int videoIndex) {
        this.videoIndex = videoIndex;
        for (IManager one : views) {
            one.setVideoIndex(videoIndex);
        }
    }

    public void load() {
        for (IManager one : views) {
            one.load();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showHideSerialChooseView(ShowSerialChooseViewEvent event) {
        // Delivered on the main thread, so isAnimating and the panel are only touched there.
        doShowHideChooseView(event.isShow());
    }

    private void doShowHideChooseView(final boolean show) {
        DebugUtils.log("doShowHideChooseView : " + show);
        if (!isAnimating) {
            isAnimating = true;
            // The container is made visible before the slide so the panel can be seen moving in;
            // it is hidden only after a hide animation ends.
            layoutSerialChoose.setVisibility(VISIBLE);
            // Showing animates translationY from translationDistance to 0, and hiding does the
            // reverse, over 300 ms; on a 1920 pixel high screen a show runs from 1920 to 0.
            float startY = show ? translationDistance : 0.0f;
            float endY = show ? 0.0f : translationDistance;
            ObjectAnimator animator = ObjectAnimator.ofFloat(videoSerialPanelView, "translationY", startY, endY);
            animator.setDuration(300);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The final offset is set again so the panel ends exactly in place, and
                    // isAnimating is cleared last so the next request is accepted.
                    videoSerialPanelView.setTranslationY(show ? 0.0f : translationDistance);
                    layoutSerialChoose.setVisibility(show ? VISIBLE : GONE);
                    isAnimating = false;
                }
            });
            animator.start();
        }
    }

    /**
     * Contract for the child detail views, letting this view pass on video info, set info, the
     * index and the load call.
     */
    interface IManager{
        void setVideoInfo(VideoInfo videoInfo);

        void setVideoSetInfo(VideoSetInfo videoSetInfo);

        void setVideoIndex(int videoIndex);

        void load();
    }

}
