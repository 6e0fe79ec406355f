/*
 * Shows a 3D video page. The constructor inflates the layout, binds views and sizes the root for
 * the current orientation. changeToLandscape then resizes the top controls and switches the status
 * bar and screen orientation on the hosting BaseActivity. setVideoInfo stores the info and shows
 * its thumbnail. onCreate may show a guide cover once, which a tap hides or a Timer hides after
 * counting down; timer and timeLength are shared by onCreate, the cover's click listener and the
 * timer task.
 */
package com.sohu.vr.daxiang.video.custom.view.wrap.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.ImageLoaderUtils;
import com.sohu.vr.daxiang.video.Util.SettingUtils;
import com.sohu.vr.daxiang.video.Util.ViewUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.base.BaseActivity;
import com.sohu.vr.daxiang.video.activity.util.ActivityUtils;
import com.sohu.vr.daxiang.video.handler.EventSender;
import com.sohu.vr.daxiang.video.handler.interfaces.IEventSender;
import com.sohu.vr.daxiang.video.info.VideoInfo;

import java.util.Timer;
import java.util.TimerTask;

/**
 * description: 3D视频播放页面<br>
 */

public class ThreeDimenVideoPlayView extends AbstractVideoPlayView {

    @BindView(R.id.layout_root)
    RelativeLayout layoutRoot;
    @BindView(R.id.video_play_controlor_top)
    View video_play_controlor_top;
    @Nullable
    @BindView(R.id.cover_layout)
    RelativeLayout cover_layout;
    @BindView(R.id.iv_thumbnail)
    SimpleDraweeView iv_thumbnail;//视频缩略图
    protected float videoWidth;
    protected float videoHeight;

    private IEventSender eventSender = EventSender.getInstance();

    /**
     * The screen size is read once, when the view is built, and is not refreshed on rotation, so
     * the resize methods swap the two sides themselves.
     */
    protected float screenWidth = ViewUtils.getScreenWitdh();
    protected float screenHeight = ViewUtils.getScreenHeight();

    /**
     * Starts at 0 and is not assigned anywhere in this class.
     */
    protected int statusBarHeight = 0;
    protected int titleBarHeight =  getResources().getDimensionPixelSize(R.dimen.title_bar_height);

    public ThreeDimenVideoPlayView(Context context) {
        super(context);
        // Binding has to follow inflation, and sizing has to follow binding, because the resize
        // methods and changeToLandscape use the bound layoutRoot and video_play_controlor_top.
        inflate(context, R.layout.layout_video_play_3d, this);
        ButterKnife.bind(this);
        initVideoSizeAndOrientation();

        initViews();
    }

    /**
     * Created in onCreate only when the guide cover is shown; both the cover's click listener and
     * the timer task cancel it.
     */
    private Timer timer;
    /**
     * Seconds left before the cover hides itself; only the timer task decrements it, on the UI
     * thread.
     */
    private int timeLength;

    private void initVideoSizeAndOrientation() {
        if (currentLandscape()) {
            resizeVideoLandscape();
        } else {
            resizeVideoPortrait();
        }
        changeToLandscape(currentLandscape());
    }

    @Override
    protected void resizeVideoLandscape() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The sides read at construction are swapped, so sizes read in portrait (for example 1080
        // wide and 1920 high) give a 1920 by 1080 root that fills the screen once it turns
        // landscape.
        params.width = (int) screenHeight;
        params.height = (int) screenWidth;
        layoutRoot.setLayoutParams(params);

    }

    @Override
    protected void resizeVideoPortrait() {
        // Keeps a 16:9 box as wide as the screen; the cast applies to screenWidth before the
        // integer arithmetic, so a 1080 pixel width gives 1080 * 9 / 16 = 607 pixels of height,
        // the fraction dropped.
        RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams((int)screenWidth, (int)screenWidth * 9 / 16);
        layoutRoot.setLayoutParams(backgroundParams);
    }

    @Override
    public void resetLocalVideo() {

    }

    @Override
    public void changeToLandscape(boolean landscape) {
        super.changeToLandscape(landscape);
        ViewGroup.LayoutParams layoutParams = video_play_controlor_top.getLayoutParams();
        // The status bar allowance is added in portrait, and in landscape only on devices with a
        // navigation bar.
        layoutParams.height = titleBarHeight + (landscape && !ViewUtils.hasNavBar() ? 0 : statusBarHeight);
        // Needs the hosting context to be a BaseActivity, or the cast throws ClassCastException.
        // In landscape the status bar is made transparent and hidden, in portrait opaque and
        // shown, before the requested orientation is switched.
        ActivityUtils.changeStatusBarAlpha((BaseActivity) getContext(), landscape ? 0.0f : 1.0f);
        ActivityUtils.setStatusBarVisible((BaseActivity) getContext(), !landscape);
        ((BaseActivity) getContext()).setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void showHideControllor(boolean show) {
        //do nothing
    }

    @Override
    public void onBackPressed() {
        ((Activity) getContext()).finish();
    }

    @Override
    public void exit() {
        onDestroy();
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void setVideoInfo(VideoInfo videoInfo) {
        // A null info is ignored, and the stored info and thumbnail stay as they were.
        if (videoInfo != null) {
            this.videoInfo = videoInfo;
            ImageLoaderUtils.displayRemoteImg(videoInfo.getVideo().getVideoThumbnailUrl(), iv_thumbnail, "s_large");
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Resets the top bar to statusBarHeight plus titleBarHeight, the height changeToLandscape
        // may have set without the status bar allowance.
        initViews();
        // isFirstLoad also clears a stored flag, so a later onCreate does not show the cover again
        // until that flag is set anew.
        if (isFirstLoad()) {
            cover_layout.setVisibility(View.VISIBLE);
            timeLength = MainApplication.TIME_LENGTH;
            timer = new Timer();
            BaseTimerTask timerTask = new BaseTimerTask();
            // The first tick runs at once, then one per second. With TIME_LENGTH at 3, ticks take
            // timeLength to 2, 1, 0 and -1, and the fifth tick, about four seconds in, finds it
            // below zero, cancels the timer and hides the cover.
            timer.schedule(timerTask, 0L, 1000L);

            cover_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap hides the cover early; cancelling the timer stops the countdown so the
                    // task does not hide the cover a second time.
                    ViewUtils.disappaerPortraitView(cover_layout);
                    timer.cancel();
                }
            });

        }
    }


    private void initViews() {
        video_play_controlor_top.getLayoutParams().height = statusBarHeight + titleBarHeight;
    }


    /**
     * Returns true only when both the "first_open_360_video_activity" and
     * "first_open_2D_video_activity" flags read true, and then clears the 2D flag. When the 360
     * flag reads false, the 2D flag is cleared and false returned. After any call the 2D flag
     * reads false, so the next call returns false.
     */
    protected boolean isFirstLoad() {
        boolean isFirstLoad = false;
        if (!SettingUtils.isGuiderShown("first_open_360_video_activity")) {
            SettingUtils.setGuiderShown("first_open_2D_video_activity", false);
        } else {
            if (SettingUtils.isGuiderShown("first_open_2D_video_activity")) {
                SettingUtils.setGuiderShown("first_open_2D_video_activity", false);
                isFirstLoad = true;
            }
        }
        return isFirstLoad;
    }

    private class BaseTimerTask extends TimerTask {
        /**
         * Runs on the Timer's background thread, so it only posts work; the countdown and the
         * hiding run on the UI thread through the hosting Activity.
         */
        @Override
        public void run() {
            ((Activity)getContext()).runOnUiThread(new Runnable() {
                public void run() {
                    // Once timeLength is below zero the timer stops and the cover hides; until
                    // then each tick only counts down.
                    if(timeLength < 0) {
                        if (timer != null) {
                            timer.cancel();  //取消计时器
                        }
                        ViewUtils.disappaerPortraitView(cover_layout);
                    } else {
                        timeLength--;
                    }
                }
            });
        }
    }

    /**
     * Share fires the show-share event only once video info has been set; before that the tap does
     * nothing.
     */
    @OnClick({R.id.img_back, R.id.tv_back, R.id.img_more, R.id.img_share, R.id.img_play_with_glass})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
            case R.id.tv_back:
                onBackPressed();
                break;
            case R.id.img_play_with_glass:
                watchWithGlass();
                break;
            case R.id.img_more:
                showMoreFuncs(view);
                break;
            case R.id.img_share:
                if (videoInfo != null) {
                    eventSender.sendShowShareVideoPopWindowEvent();
                }
                break;
        }
    }
}
