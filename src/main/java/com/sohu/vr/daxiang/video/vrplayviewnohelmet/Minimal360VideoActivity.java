/*
 * Plays one 360-degree video without a headset: a CubeVideo script renders into a monoscopic GVR
 * surface, with a portrait detail panel and a landscape full-screen mode. Intent extras choose
 * local or remote playback, seeking, live mode and feed type. For remote videos, the detail view
 * delivers VideoInfo through mDetailListener, and only then does an availability check lead to
 * prepare. While the activity is resumed, a static VideoPlayHandler polls the position every
 * second during playback, and EventBus subscribers react to pause-view actions and network-status
 * strings. Play time is summed from onResume to onPause and reported by logEvent on a new intent
 * or when finishing.
 */
package com.sohu.vr.daxiang.video.vrplayviewnohelmet;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.DebugUtils;
import com.sohu.vr.daxiang.video.Util.NetStateUtils;
import com.sohu.vr.daxiang.video.Util.SettingUtils;
import com.sohu.vr.daxiang.video.Util.StatisticsUtils;
import com.sohu.vr.daxiang.video.Util.ViewUtils;
import com.sohu.vr.daxiang.video.activity.setting.contact.ContactUsActivity;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.base.BaseGVRActivity;
import com.sohu.vr.daxiang.video.activity.login.LoginUtils;
import com.sohu.vr.daxiang.video.activity.presenters.VideoInfoPresenter;
import com.sohu.vr.daxiang.video.activity.util.ActivityUtils;
import com.sohu.vr.daxiang.video.activity.video.VideoUtils;
import com.sohu.vr.daxiang.video.custom.view.LoadingImageView;
import com.sohu.vr.daxiang.video.custom.view.SharePopWindow;
import com.sohu.vr.daxiang.video.custom.view.wrap.BaseVideoPlayDetailView;
import com.sohu.vr.daxiang.video.custom.view.wrap.VideoModeSelectView;
import com.sohu.vr.daxiang.video.custom.view.wrap.VideoPauseClickShareView;
import com.sohu.vr.daxiang.video.custom.view.wrap.VideoPauseView;
import com.sohu.vr.daxiang.video.custom.view.wrap.VideoSerialPlayDetailView;
import com.sohu.vr.daxiang.video.custom.view.wrap.VideoSetPlayDetailView;
import com.sohu.vr.daxiang.video.custom.view.wrap.VideoSinglePlayDetailView;
import com.sohu.vr.daxiang.video.handler.DbHandler;
import com.sohu.vr.daxiang.video.handler.events.VideoPauseViewEvent;
import com.sohu.vr.daxiang.video.http.HttpManager;
import com.sohu.vr.daxiang.video.info.VideoInfo;
import com.sohu.vr.daxiang.video.vrplayviewhelmet.video.VideoActivity;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.gearvrf.GVRSurfaceView;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Its view fields are filled by xUtils injection in onCreate, so none of them may be touched
 * before x.view().inject(this).
 */
public class Minimal360VideoActivity extends BaseGVRActivity {
    /**
     * Delay in milliseconds before shown controllers fade out. It is also the timer's tick
     * interval, so only onFinish matters.
     */
    private static final int TIME_TO_HIDE = 5 * 1000;
    @ViewInject(R.id.layout_state_container)
    View layout_state_container;
    @ViewInject(R.id.layout_root_controller_bottom)
    View layoutControllerBottom;
    @ViewInject(R.id.iv_glass)
    View iv_glass;
    @ViewInject(R.id.iv_reset)
    ImageView iv_reset;
    @ViewInject(R.id.video_play_controlor_top)
    private View video_play_controlor_top;
    @ViewInject(R.id.surfaceContainer)
    RelativeLayout surfaceContainer;
    @ViewInject(R.id.layout_root)
    ViewGroup layout_root;
    @ViewInject(R.id.layout_recommend)
    RelativeLayout layoutRecommend;
    @ViewInject(R.id.img_share)
    ImageView img_share;
    @ViewInject(R.id.img_more)
    ImageView img_more;
    private SharePopWindow mSharePopupWindow;
    @ViewInject(R.id.img_play)
    ImageView playOrPauseVideo;
    @ViewInject(R.id.iv_fullOrGlass)
    ImageView iv_fullOrGlass;
    @ViewInject(R.id.iv_replay)
    ImageView iv_replay;
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.tv_duration)
    TextView tv_duration;
    @ViewInject(R.id.tv_position)
    TextView tv_position;
    @ViewInject(R.id.seek_bar)
    SeekBar seekBar;
    @ViewInject(R.id.vw_loading)
    LoadingImageView vw_loading;
    @ViewInject(R.id.layout_share)
    RelativeLayout layout_share;
    @ViewInject(R.id.net_change)
    TextView net_change;
    /**
     * Replaced by initDetailView whenever the feed type of a new intent needs another subclass.
     */
    BaseVideoPlayDetailView mDetailView;
    VideoInfo mVideoInfo;
    boolean inForeground = false;
    boolean isFromLocalVideo = false;
    boolean isFromDownloadVideo = false;
    /**
     * Nulled in onDestroy after destroy(), which is why the handler, touch listener and
     * savePlayProgress check it for null.
     */
    CubeVideo vrVideoScript;
    /**
     * Class name plus creation time, so each instance gets its own tag; onDestroy passes it to
     * HttpManager.cancelAll.
     */
    private final String TAG = this.getClass().getName() + System.currentTimeMillis();
    /**
     * Set by prepareReady(int) and cleared in onNewIntent. Until it is true, taps do not toggle
     * controllers and the play button re-runs prepareVideo instead of starting playback.
     */
    boolean prepareReady = false;
    /**
     * Set by the "video_complete" event and cleared by the script's onStart and by a finished
     * seek-bar drag. It stops the position polling and the auto-hide fade, and it gates the replay
     * icon.
     */
    boolean videoComplete = false;
    /**
     * True only after the user paused with the play button. onResume then leaves playback paused
     * when it would otherwise restart it.
     */
    boolean isManualPause = false;
    boolean controllerVisible = true;
    /**
     * Flipped only by changeOrientation; true means landscape full screen.
     */
    boolean fullScreen = false;
    WechatHandler wechatHandler;
    CountDownTimer countDownTimer;
    /**
     * While true, onResume does not resume the script and onBackPressed does nothing. onCreate
     * clears it, and WechatHandler clears it 500 ms after each onResume.
     */
    public static boolean eventCancelShare = false;

    @ViewInject(R.id.tv_play_mode)
    private TextView tvPlayMode;
    private VideoModeSelectView videoModeSelectView;

    /**
     * Static, and replaced by each onCreate. VideoPlayHandler reschedules through this field, so
     * repeated polls go to the most recently created handler.
     */
    private static VideoPlayHandler mHandler;

    /**
     * Both are read from intent extras in initOptions. canSeek defaults to true, isLive to false.
     */
    boolean canSeek;
    boolean isLive;
    VideoPauseView mVideoPauseView;
    VideoPauseClickShareView mVideoPauseClickShareView;

    /**
     * Wall-clock start of the current foreground stretch, and the play time in milliseconds summed
     * so far; logEvent resets the latter.
     */
    private long eventStart;
    private long eventDuration;

    BaseVideoPlayDetailView.IPlayDetailView mDetailListener;
    /**
     * Armed when a video completes in full screen. The "timer" event only auto-plays the next
     * video while it is true.
     */
    boolean timerTaskOpenFlag = false;
    private int titleBarHeight;
    private int statusBarHeight;
    /**
     * Read from the "recent_serial_progress" extra in onCreate, defaulting to -1.
     */
    private int recentSerialPos = -1;
    /**
     * True between the start and stop of a drag. It blocks polling from moving the thumb and keeps
     * the controllers from fading.
     */
    private boolean isDraggingSeekBar = false;
    /**
     * True while the "more" popup menu is open, which holds off the controller fade.
     */
    private boolean isChooseFunction = false;

    /**
     * Supplies the saved history position of a remote video just before it is prepared.
     */
    private DbHandler dbHandler = new DbHandler();
    private VideoInfoPresenter videoInfoPresenter = new VideoInfoPresenter(null);

    /**
     * The order matters. Views must be injected before initOptions touches img_share. initOptions
     * must set isFromLocalVideo before the no-network check. The script must exist before
     * initSeekBar and initOritationByOptions, because the latter may already prepare the video.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_minimal_360_video);

        x.view().inject(this);

        initOptions();
        eventCancelShare = false;

        wechatHandler = new WechatHandler();

        // Only remote playback needs the network. The retry listener refills the detail view from
        // the current intent once a connection is back, which restarts the VideoInfo flow.
        if (!NetStateUtils.isNetworkAvailable() && !isFromLocalVideo) {
            ActivityUtils.showHideNoNetworkView(true, layout_root, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetStateUtils.isNetworkAvailable() && mDetailView != null) {
                        mDetailView.fillVideoInfoView(getIntent());
                    }
                }
            });
        }

        recentSerialPos = getIntent().getIntExtra("recent_serial_progress", -1);

        // Restores play time gathered before the activity was recreated, so the next logEvent
        // still reports it.
        if (savedInstanceState != null) {
            eventDuration = savedInstanceState.getLong("event_duration", 0l);
        }
        // The status bar is made translucent and the content root stops fitting system windows.
        // The top controller therefore extends under the status bar, which is why its height adds
        // statusBarHeight.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setFitsSystemWindows(false);

        initViews();
        initScript();
        initSeekBar();
        initOritationByOptions();
        mHandler = new VideoPlayHandler(this);
    }

    /**
     * Reuses this activity for another video. The previous video's play time is logged while
     * getIntent() and mVideoInfo still describe it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 记录上一个播放事件
        logEvent();

        // Clearing these before reset() keeps stale completion or ready state from the old video
        // out of the new one.
        prepareReady = false;
        videoComplete = false;
        controllerVisible = true;
        vrVideoScript.reset();

        // Runs before setIntent, so a reused detail view is refilled from the new intent directly.
        // initOptions and the later calls then read the new intent through getIntent().
        initDetailView(intent);
        setIntent(intent);
        // 更新播放流程
        initOptions();
        initSeekBar();
        initOritationByOptions();
    }

    /**
     * Re-centres the view direction after a configuration change such as rotation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        vrVideoScript.resetTracker();
    }

    /**
     * Every flag falls back to a default when its extra is missing: not local, not downloaded,
     * seekable, not live.
     */
    private void initOptions() {
        isFromLocalVideo = getIntent().getBooleanExtra("local_video", false);
        isFromDownloadVideo = getIntent().getBooleanExtra("download_video", false);
        img_share.setVisibility(isFromLocalVideo ? View.GONE : View.VISIBLE);
        canSeek = getIntent().getBooleanExtra("canSeek", true);
        isLive = getIntent().getBooleanExtra("isLive", false);
    }

    /**
     * Remote playback is flagged on the script from isFromLocalVideo, so initOptions must run
     * first. The listener syncs the play icon, replay icon and position polling with the script's
     * start and pause.
     */
    private void initScript() {
        vrVideoScript = new CubeVideo(this, "VR");
        vrVideoScript.setIsRemoteVideo(!isFromLocalVideo);
        vrVideoScript.setOnScriptListener(new CubeVideo.IScriptListener() {
            @Override
            public void onStart() {
                videoComplete = false;
                startProgress();
                playOrPauseVideo.setImageResource(R.mipmap.pause);
                iv_replay.setVisibility(View.GONE);
            }

            @Override
            public void onPause() {
                playOrPauseVideo.setImageResource(R.mipmap.play);
            }
        });
        // Forces a single-view (non-stereo) surface, so getMonoscopicView supplies the view added
        // to surfaceContainer.
        setForceMonoscopic(true);
        setScript(vrVideoScript, "gvr_note4.xml");
        GVRSurfaceView surfaceView = getMonoscopicView();
        // Every touch is forwarded to the script first. On ACTION_UP, the controllers toggle only
        // once the video is prepared, while the mode list is hidden on any release.
        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (vrVideoScript != null) {
                    vrVideoScript.onTouchEvent(event);
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (prepareReady) {
                            controllerVisible = !controllerVisible;
                            showHideControllor(controllerVisible);
                        }
                        showPlayModeList(false);
                        break;
                }

                // Returning true consumes ACTION_DOWN, which is what lets the later move and up
                // events of the gesture reach this listener.
                return true;
            }
        });
        surfaceContainer.addView(surfaceView);
    }

    /**
     * Creates the mode panel lazily on first use, so callers need no null check.
     */
    private void showPlayModeList(boolean show) {
        if (videoModeSelectView == null) {
            createVideoModelSelectView();
        }
        videoModeSelectView.show(show);
    }

    /**
     * Panel of 130 dp by full screen height, aligned to the end edge. It is added last to
     * layout_root, so it draws above the other children.
     */
    private void createVideoModelSelectView() {
        videoModeSelectView = new VideoModeSelectView(this);
        RelativeLayout.LayoutParams modeLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        modeLp.addRule(RelativeLayout.ALIGN_PARENT_END);
        modeLp.height = ViewUtils.getScreenHeight();
        modeLp.width = MainApplication.getPxFromDp(R.dimen.dimen_130);
        videoModeSelectView.setLayoutParams(modeLp);
        layout_root.addView(videoModeSelectView);
    }

    private void initVideo() {
        if (mVideoInfo != null) {
            tv_title.setText(mVideoInfo.getVideo().getVideoTitle());
        }
        prepareVideo();
    }

    /**
     * The loading indicator is shown first in every case. With no VideoInfo it stays visible and
     * nothing is prepared.
     */
    private void prepareVideo() {
        showBufferingProgressBar();

        if (mVideoInfo != null) {
            // Local files are prepared at once. Remote videos first go through an availability
            // check and resume from the saved history position.
            if (isFromLocalVideo) {
                vrVideoScript.prepare(getDisplayUrl());
            } else {
                // Availability is checked before any remote prepare. The request is kept by
                // videoInfoPresenter so onDestroy can cancel it.
                videoInfoPresenter.checkVideoAvaliable(mVideoInfo.getVideo().getId(), new VideoInfoPresenter.VideoStatusListener() {
                    @Override
                    public void onAvaliable() {
                        if (vrVideoScript != null) {
                            vrVideoScript.setRecentSerialPos(dbHandler.getVideoHistory(mVideoInfo.getVideo().getId()));
                            vrVideoScript.prepare(getDisplayUrl());
                        }
                    }

                    @Override
                    public void onUnavaliable() {
                        dismissBufferingProgressBar();
                        MainApplication.toast(R.string.video_error);
                    }
                });
            }
        }
    }

    /**
     * In portrait the state container is made as tall as the screen is wide, giving a square video
     * area above the detail panel.
     */
    private void initViews() {
        statusBarHeight = ViewUtils.getStatusBarHeight();
        titleBarHeight = getResources().getDimensionPixelSize(R.dimen.title_bar_height);

        layout_state_container.getLayoutParams().height = ViewUtils.getScreenWitdh();
        layout_state_container.requestLayout();

        // The top bar spans the title bar plus the translucent status bar above it;
        // updateControllerProperty later recomputes this for full screen.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) video_play_controlor_top.getLayoutParams();
        param.height = titleBarHeight + statusBarHeight;
        video_play_controlor_top.setLayoutParams(param);

        controllerVisible = true;
        // The empty listeners make both bars clickable, so taps on them are consumed rather than
        // reaching views beneath.
        layoutControllerBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        video_play_controlor_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Feed type 0 maps to the single view, 2 to the set view and 4 to the serial view. A current
     * view of the wrong class is removed and rebuilt; otherwise it is refilled with the intent.
     */
    private void initDetailView(Intent intent) {
        int feedType = getVideoType(intent);
        if (mDetailView != null) {
            // Example: a set view is shown and the new intent has feed_type 4, so the third test
            // is true and the view is replaced. For any other type, such as 3, all three tests
            // fail and the existing view is kept.
            if ((!(mDetailView instanceof VideoSinglePlayDetailView) && feedType == 0)
                    || (!mDetailView.getClass().getName().equals(VideoSetPlayDetailView.class.getName()) && feedType == 2)
                    || (!mDetailView.getClass().getName().equals(VideoSerialPlayDetailView.class.getName()) && feedType == 4)) {
                layoutRecommend.removeView(mDetailView);
                mDetailView = null;
            }
        }

        // A fresh view gets the shared mDetailListener, which must already exist
        // (initOritationByOptions creates it first).
        if (mDetailView == null) {
            mDetailView = createBaseVideoPlayDetailView(mDetailListener);
            RelativeLayout.LayoutParams recomendLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutRecommend.addView(mDetailView, recomendLP);
        } else {
            mDetailView.fillVideoInfoView(intent);
        }
    }

    private int getVideoType(Intent intent) {
        return intent.getIntExtra("feed_type", 0);
    }

    /**
     * Chooses the subclass from the current intent's feed_type: 4 is serial, 2 is set, and any
     * other value falls back to single.
     */
    @NonNull
    private BaseVideoPlayDetailView createBaseVideoPlayDetailView(BaseVideoPlayDetailView.IPlayDetailView listener) {
        int videoType = getVideoType(getIntent());
        BaseVideoPlayDetailView videoPlayDetailView;
        switch (videoType) {
            case 4: {
                videoPlayDetailView = new VideoSerialPlayDetailView(this, listener);
                break;
            }
            case 2: {
                videoPlayDetailView = new VideoSetPlayDetailView(this, listener);
                break;
            }
            case 0:
            default: {
                videoPlayDetailView = new VideoSinglePlayDetailView(this, listener);
                break;
            }
        }
        return videoPlayDetailView;
    }

    /**
     * Re-applies every visibility that depends on fullScreen, the completion state and the pause
     * overlays. It must be called after any of them changes.
     */
    private void updateControllerProperty() {
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) video_play_controlor_top.getLayoutParams();
        // Example with a 150 px title bar and a 60 px status bar: portrait gives 210. Full screen
        // gives 150 without a navigation bar, and 210 with one, since the status bar stays shown.
        int barHeight = titleBarHeight;
        barHeight += (ViewUtils.hasNavBar() || !fullScreen) ? statusBarHeight : 0;
        param.height = barHeight;
        video_play_controlor_top.setLayoutParams(param);
        img_share.setVisibility(isFromLocalVideo ? View.GONE : View.VISIBLE);
        img_more.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        // While the replay icon is shown, the controllers are forced visible so it cannot be
        // hidden with them.
        iv_replay.setVisibility(shouldShowReplayIcon() ? View.VISIBLE : View.GONE);
        showHideControllor(controllerVisible || shouldShowReplayIcon());

        // The status bar is hidden only in full screen on devices without a navigation bar.
        ActivityUtils.setStatusBarVisible(this, (!fullScreen || ViewUtils.hasNavBar()));
    }

    /**
     * Showing restarts the 5 s auto-hide countdown; hiding does not cancel it. iv_glass is left
     * alone in full screen, because changeOrientation has already hidden it there.
     */
    private void showHideControllor(boolean show) {
        video_play_controlor_top.setVisibility(show ? View.VISIBLE : View.GONE);
        layoutControllerBottom.setVisibility(show ? View.VISIBLE : View.GONE);
        iv_reset.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!fullScreen) {
            iv_glass.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        // The timer is created once and restarted on every show, so each new show pushes the fade
        // back by a full 5 s.
        if (show) {
            if (countDownTimer == null) {
                countDownTimer = new CountDownTimer(TIME_TO_HIDE, TIME_TO_HIDE) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        // It fades only when playback is prepared, not being dragged, not complete
                        // and no menu is open. Otherwise the countdown restarts and checks again 5
                        // s later.
                        if (prepareReady && !isDraggingSeekBar && !videoComplete && !isChooseFunction) {
                            ObjectAnimator animUp = ObjectAnimator.ofFloat(video_play_controlor_top, "alpha", 1f, 0f);
                            ObjectAnimator animDown = ObjectAnimator.ofFloat(layoutControllerBottom, "alpha", 1f, 0f);
                            ObjectAnimator animRight = ObjectAnimator.ofFloat(iv_reset, "alpha", 1f, 0f);
                            ObjectAnimator animRight2 = ObjectAnimator.ofFloat(iv_glass, "alpha", 1f, 0f);
                            AnimatorSet animSet = new AnimatorSet();
                            AnimatorSet.Builder builder = animSet.play(animUp).with(animDown).with(animRight);
                            if (!fullScreen) {
                                builder.with(animRight2);
                            }
                            // A 300 ms fade of all controllers together; iv_glass joins it only in
                            // portrait.
                            animSet.setDuration(300).start();
                            animSet.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    // hide
                                    controllerVisible = false;
                                    layoutControllerBottom.setVisibility(View.GONE);
                                    video_play_controlor_top.setVisibility(View.GONE);
                                    iv_reset.setVisibility(View.GONE);
                                    if (!fullScreen) {
                                        iv_glass.setVisibility(View.GONE);
                                    }

                                    // Alpha goes back to 1 after the views are gone, so the next
                                    // show appears fully opaque instead of invisible.
                                    video_play_controlor_top.setAlpha(1f);
                                    layoutControllerBottom.setAlpha(1f);
                                    iv_reset.setAlpha(1f);
                                    if (!fullScreen) {
                                        iv_glass.setAlpha(1f);
                                    }
                                }
                            });
                        } else {
                            this.cancel();
                            this.start();
                        }
                    }
                };
            }
            // Cancelling before start resets any countdown already running, rather than letting it
            // finish early.
            countDownTimer.cancel();
            countDownTimer.start();
        }
    }

    /**
     * The replay icon appears only after completion, never for serial feeds (type 4), and only
     * while neither pause overlay is visible.
     */
    private boolean shouldShowReplayIcon() {
        return videoComplete && getVideoType(getIntent()) != 4
                && (mVideoPauseView == null || mVideoPauseView.getVisibility() != View.VISIBLE)
                && (mVideoPauseClickShareView == null || mVideoPauseClickShareView.getVisibility() != View.VISIBLE);
    }

    /**
     * xUtils binds this method to all listed view ids during inject.
     */
    @Event({R.id.img_back, R.id.iv_replay, R.id.iv_glass, R.id.iv_reset, R.id.img_play, R.id.iv_fullOrGlass, R.id.tv_play_mode, R.id.img_more, R.id.img_share})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.iv_replay: {
                // Replay restarts from position 0, the same way the "loop" event does.
                vrVideoScript.start(0);
                break;
            }
            case R.id.iv_glass:
                playWithGlass();
                break;
            case R.id.iv_reset:
                vrVideoScript.resetTracker();
                break;
            case R.id.img_play:
                playOrPause();
                break;
            // One button serves two roles: in portrait it enters full screen, and in full screen
            // it hands off to headset playback.
            case R.id.iv_fullOrGlass: {
                if (fullScreen) {
                    playWithGlass();
                } else {
                    changeOrientation();
                }
                break;
            }
            // The controllers are hidden while the mode list is open; tapping the surface then
            // closes the list.
            case R.id.tv_play_mode: {
                showPlayModeList(true);
                showHideControllor(false);
                break;
            }
            case R.id.img_more:
                showMoreFuncs(v);
                break;
            // In full screen the share overlay is placed over the video and playback is paused. In
            // portrait a share sheet pops up, but only once VideoInfo is known.
            case R.id.img_share: {
                if (fullScreen) {
                    controllerVisible = false;
                    updateControllerProperty();
                    if (mVideoPauseClickShareView != null) {
                        mVideoPauseClickShareView = null;
                        mVideoPauseClickShareView = new VideoPauseClickShareView(Minimal360VideoActivity.this, "vr");
                    } else {
                        mVideoPauseClickShareView = new VideoPauseClickShareView(Minimal360VideoActivity.this, "vr");
                    }
                    layout_share.addView(mVideoPauseClickShareView);
                    mVideoPauseClickShareView.updateShareVideoInfo(mVideoInfo);
                    mVideoPauseClickShareView.setVisibility(View.VISIBLE);
                    vrVideoScript.onPause(false);
                } else if (mVideoInfo != null) {
                    if (mSharePopupWindow == null) {
                        mSharePopupWindow = new SharePopWindow(this);
                    }

                    mSharePopupWindow.updateShareSheet(mVideoInfo);
                    mSharePopupWindow.showMenu(this);
                }
                break;
            }
        }
    }

    /**
     * isChooseFunction holds off the auto-hide while the menu is open. The dismiss listener clears
     * it again and re-shows the controllers.
     */
    private void showMoreFuncs(View view) {
        isChooseFunction = true;
        ViewUtils.showPopUpMenu(view, new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The item listener also clears the flag, in case an item is picked.
                isChooseFunction = false;
                // While finishing, the click is reported handled without opening anything.
                if (!isFinishing()) {
                    boolean result;
                    Intent intent = new Intent(Minimal360VideoActivity.this, ContactUsActivity.class);
                    // Report and feedback open the same contact screen, with feedback_type 1 or 0
                    // respectively. Both require login and return false when the user is not
                    // logged in or the item is unknown.
                    switch (item.getItemId()) {
                        case R.id.report: {
                            if (LoginUtils.checkLogined()) {
                                intent.putExtra("feedback_type", 1);
                                startActivity(intent);
                                result = true;
                            } else {
                                result = false;
                            }
                            break;
                        }
                        case R.id.feedback: {
                            if (LoginUtils.checkLogined()) {
                                intent.putExtra("feedback_type", 0);
                                startActivity(intent);
                                result = true;
                            } else {
                                result = false;
                            }
                            break;
                        }
                        default:
                            result = false;
                            break;
                    }
                    return result;
                }
                return true;
            }
        }, new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
                // 菜单关闭后一定要显示头和底部
                isChooseFunction = false;
                showHideControllor(true);
            }
        });
    }

    /**
     * The only place fullScreen changes. Icons, the play-mode button, status bar, controller
     * layout and requested orientation are all updated from the new value.
     */
    private void changeOrientation() {
        fullScreen = !fullScreen;

        if (fullScreen) {
            iv_fullOrGlass.setImageResource(R.mipmap.glass2);
            iv_glass.setVisibility(View.GONE);
        } else {
            iv_fullOrGlass.setImageResource(R.mipmap.full);
            iv_glass.setVisibility(View.VISIBLE);
        }
        // The mode button replaces the full/glass button only for local, non-downloaded videos in
        // full screen.
        showPlayModeBtn(fullScreen && isFromLocalVideo && !isFromDownloadVideo);

        ActivityUtils.setStatusBarVisible(this, (!fullScreen));
        updateControllerProperty();
        // Full screen requests landscape, anything else portrait.
        setRequestedOrientation(
                !fullScreen ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * INVISIBLE rather than GONE keeps both views' layout space, so the two can swap without
     * shifting the bar.
     */
    private void showPlayModeBtn(boolean show) {
        iv_fullOrGlass.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        tvPlayMode.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        tvPlayMode.setText(getString(R.string.mode_vr_no_glass));
    }

    /**
     * Hands playback to the headset player with request code 1003. onActivityResult reads its
     * result.
     */
    private void playWithGlass() {
        Intent intent = new Intent(Minimal360VideoActivity.this, VideoActivity.class);
        if (isFromLocalVideo) {
            if (mVideoInfo == null) {
                return;
            }

            List<VideoInfo> videoInfoList = new ArrayList<>();
            videoInfoList.add(mVideoInfo);
            intent.putExtra("videoInfoList", (Serializable) videoInfoList);
        } else {
            // For remote playback, there is nothing to hand over until the detail view has loaded
            // a non-empty list.
            if (mDetailView.getVideoInfoList() == null || mDetailView.getVideoInfoList().size() == 0) {
                return;
            }

            intent.putExtra("videoInfoList", (Serializable) mDetailView.getVideoInfoList());
            intent.putExtra("canSeek", canSeek);
            intent.putExtra("isLive", isLive);
            if (mDetailView instanceof VideoSetPlayDetailView) {
                intent.putExtra("set_index", ((VideoSetPlayDetailView) mDetailView).getVideoIndex());
            }
            // The set index is passed only for set feeds. typeConfirmed defaults to true when the
            // current intent lacks it.
            intent.putExtra("typeConfirmed", getIntent().getBooleanExtra("typeConfirmed", true));
        }

        // onActivityResult refills the detail view and adds the headset play time to
        // eventDuration.
        startActivityForResult(intent, 1003);
    }

    /**
     * Before prepareReady, the button retries prepareVideo, for example after an unavailable
     * response. Resuming uses start(-1), while replay and loop use start(0).
     */
    private void playOrPause() {
        if (prepareReady) {
            if (vrVideoScript.isPlaying()) {
                vrVideoScript.pause();
                isManualPause = true;
            } else {
                vrVideoScript.start(-1);
                isManualPause = false;
            }
        } else {
            prepareVideo();
        }
    }

    /**
     * Live and local videos play their stored URL as is. Other remote videos go through
     * VideoUtils, which picks a URL from the stored URL and the VR format. mVideoInfo must be set.
     */
    private String getDisplayUrl() {
        return (isLive || isFromLocalVideo) ? mVideoInfo.getVideo().getVideoUrl() : VideoUtils.getRecommendQuantityUrl(mVideoInfo.getVideo().getVideoUrl(), mVideoInfo.getVideo().getvRFormat(), false);
    }

    /**
     * The bar stays disabled until prepareReady enables it. Without canSeek no listener is
     * attached and its max stays 0.
     */
    private void initSeekBar() {
        seekBar.setEnabled(false);
        if (canSeek) {
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // This also fires for programmatic changes from polling (fromUser is ignored), so
                // the position text follows playback and a moving thumb hides the loading
                // indicator.
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    tv_position.setText(VideoUtils.getFullDurationStr(progress));
                    iv_replay.setVisibility(View.GONE);
                    dismissBufferingProgressBar();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    DebugUtils.log("360 onStartTrackingTouch");
                    isDraggingSeekBar = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    DebugUtils.log("360 onStopTrackingTouch");
                    isDraggingSeekBar = false;
                    videoComplete = false;
                    showBufferingProgressBar();
                    iv_replay.setVisibility(View.GONE);
                    // Dropping the thumb at the very end seeks 1000 ms before it. Example: with
                    // duration 120000, a drop at 120000 seeks to 119000, while a drop at 60000
                    // seeks to 60000.
                    if (seekBar.getProgress() == vrVideoScript.getDuration()) {
                        vrVideoScript.seekTo(seekBar.getProgress() - 1000);
                    } else {
                        vrVideoScript.seekTo(seekBar.getProgress());
                    }
                }
            });
        }
    }

    public boolean isManualPause() {
        return isManualPause;
    }

    /**
     * Local playback always goes full screen and takes VideoInfo straight from the "video_info"
     * extra. Remote playback waits for the detail view to deliver it.
     */
    private void initOritationByOptions() {
        if (isFromLocalVideo) {
            // 全屏
            if (!fullScreen) {
                changeOrientation();
            }

            mVideoInfo = (VideoInfo) getIntent().getSerializableExtra("video_info");
            initVideo();
        } else {
            // This only ever leaves full screen, when the new intent does not ask for it; a true
            // full_screen extra never switches portrait into full screen here.
            if (fullScreen && !getIntent().getBooleanExtra("full_screen", false)) {
                changeOrientation();
            }

            // Created once and reused across new intents. Each delivered VideoInfo hides the
            // no-network view and starts playback.
            if (mDetailListener == null) {
                mDetailListener = new BaseVideoPlayDetailView.IPlayDetailView() {
                    @Override
                    public void onGetVideoInfo(VideoInfo videoInfo) {
                        ActivityUtils.showHideNoNetworkView(false, layout_root, null);
                        mVideoInfo = videoInfo;
                        initVideo();
                    }
                };
            }
            initDetailView(getIntent());
        }
        // Runs last, so the controllers match the final fullScreen and video state.
        updateControllerProperty();
    }

    /**
     * Calligraphy wraps the base context so that its custom fonts apply to this activity's views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Normally the script is just resumed. With eventCancelShare set, the share overlay is closed
     * instead and playback restarts, unless the user paused it by hand.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!eventCancelShare && vrVideoScript != null) {
            vrVideoScript.onResume(true);
        }
        // When both overlays are absent, playback restarts directly. When only the completion view
        // exists, nothing restarts.
        if (eventCancelShare) {
            if (mVideoPauseClickShareView != null) {
                if (mVideoPauseClickShareView.getVisibility() == View.VISIBLE) {
                    closePauseClickView();
                    if (!isManualPause) {
                        vrVideoScript.start(-1);
                    }
                }
            } else if (mVideoPauseView == null) {
                if (!isManualPause) {
                    vrVideoScript.start(-1);
                }
            }
        }

        // EventBus is registered only while the activity is resumed, so pause-view and network
        // events arrive only then.
        inForeground = true;
        StatisticsUtils.onActivityResume(this);
        EventBus.getDefault().register(this);
        eventStart = System.currentTimeMillis();

        // Message 1 is what clears eventCancelShare 500 ms later (WechatHandler ignores what).
        // This ends the window in which back presses are ignored.
        Message msg = new Message();
        msg.what = 1;
        wechatHandler.sendMessageDelayed(msg, 500);
    }

    /**
     * Keeps the unreported play time across recreation; onCreate reads it back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("event_duration", eventDuration);
    }

    /**
     * Reports only for remote videos with known info, under the intent's event_label or "none".
     * The play time then starts again from zero.
     */
    protected void logEvent() {
        if (mVideoInfo != null && !isFromLocalVideo) {
            String eventLabel = getIntent().getStringExtra("event_label");
            if (eventLabel == null) {
                eventLabel = "none";
            }

            StatisticsUtils.onEvent("play_video", eventLabel, mVideoInfo.getVideo().getId(), eventDuration);
            eventDuration = 0;

            // 重新开始计算播放时长
            eventStart = System.currentTimeMillis();
        }
    }

    /**
     * Runs before onStop, so the time since eventStart is already added by the time a finishing
     * onStop logs it. Example: resumed at 10000 ms and paused at 70000 ms adds 60000.
     */
    @Override
    protected void onPause() {
        super.onPause();
        inForeground = false;
        if (vrVideoScript != null) {
            vrVideoScript.onPause(true);
        }
        StatisticsUtils.onActivityPause(this);
        EventBus.getDefault().unregister(this);
        // The position is saved after the script is paused, so it reflects where playback stopped.
        eventDuration += System.currentTimeMillis() - eventStart;
        DebugUtils.logFormat("360 Pause save current:%s", vrVideoScript.getCurrentPosition());
        savePlayProgress(vrVideoScript.getCurrentPosition());
    }

    /**
     * Saved only for seekable videos with a detail view and a non-negative position.
     */
    public void savePlayProgress(int progress) {
        if (canSeek && mDetailView != null && progress >= 0 && vrVideoScript != null) {
            // Positions within 1000 ms of the end are stored as Integer.MAX_VALUE. Example: with
            // duration 120000, 119500 becomes MAX_VALUE, while 60000 is stored as is.
            progress = progress + 1000 >= vrVideoScript.getDuration() ? Integer.MAX_VALUE : progress;
            mDetailView.savePlayProgress(progress);
        }
    }

    /**
     * Logs only when the activity is really finishing. onNewIntent covers the case where the
     * activity is reused.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (isFinishing()) {
            logEvent();
        }
    }

    /**
     * Back is handled only while in the foreground, in priority order: ignored during the
     * cancel-share window, then the completion view closes (leaving full screen), then the share
     * overlay closes.
     */
    @Override
    public void onBackPressed() {
        if (inForeground) {
            // Back is swallowed entirely until WechatHandler clears the flag.
            if (eventCancelShare) {
                return;
            }
            if (mVideoPauseView != null) {
                if (mVideoPauseView.getVisibility() == View.VISIBLE) {
                    timerTaskOpenFlag = false;
                    closePauseView();
                    changeOrientation();
                    vrVideoScript.onResume(false);
                    return;
                }
            }
            if (mVideoPauseClickShareView != null) {
                if (mVideoPauseClickShareView.getVisibility() == View.VISIBLE) {
                    closePauseView();
                    vrVideoScript.onResume(false);
                    return;
                }
            }
            // Remote full screen returns to portrait. Local videos, which always play full screen,
            // exit directly.
            if (fullScreen && !isFromLocalVideo) {
                changeOrientation();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * The pause view is detached from lifecycle callbacks before super.onDestroy. Then pending
     * requests, the auto-hide timer and the availability task are cancelled.
     */
    @Override
    protected void onDestroy() {
        unregisterLifeCycle(mVideoPauseView);

        super.onDestroy();
        HttpManager.getInstance().cancelAll(TAG);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        videoInfoPresenter.cancelTask();
        if (vrVideoScript != null) {
            // Nulling the script lets late callbacks in the handler and listeners see that
            // playback is gone.
            vrVideoScript.destroy();
            vrVideoScript = null;
        }
    }

    /**
     * Back is acted on at key-up only. Since super is never called and false is returned, no key
     * event reaches the view hierarchy or the default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_UP) {
            onBackPressed();
        }
        return false;
    }

    /**
     * Marks the video as prepared and sizes the seek bar to the duration in milliseconds. Live
     * videos keep the bar disabled, and non-seekable ones get max 0.
     */
    public void prepareReady(int duration) {
        prepareReady = true;

        // Remote videos save their start position right away, so history exists even if the user
        // leaves early.
        if (!isFromLocalVideo) {
            savePlayProgress(vrVideoScript.getCurrentPosition());
        }

        seekBar.setEnabled(!isLive);
        seekBar.setMax(canSeek ? duration : 0);
        tv_duration.setText(VideoUtils.getFullDurationStr(duration));
        playOrPauseVideo.setImageResource(R.mipmap.pause);
        ActivityUtils.showHideNoNetworkView(false, layout_root, null);
    }

    /**
     * Message 0 starts the one-second polling loop in VideoPlayHandler.
     */
    private void startProgress() {
        mHandler.sendEmptyMessage(0);
    }

    public void showBufferingProgressBar() {
        if (vw_loading != null) {
            vw_loading.show();
        }
    }

    public void dismissBufferingProgressBar() {
        if (vw_loading != null) {
            vw_loading.hide();
        }
    }

    /**
     * The buffered percentage is scaled to the bar's range. Example: with max 120000, 50 percent
     * sets a secondary progress of 60000.
     */
    public void updateBufferPercent(int percent) {
        if (canSeek) {
            seekBar.setSecondaryProgress(seekBar.getMax() * percent / 100);
        }
    }

    /**
     * Skipped while dragging, so polling cannot pull the thumb from under the finger. Negative
     * positions are clamped to 0.
     */
    public void updateBufferingProgressBar() {
        if (!isDraggingSeekBar && prepareReady && canSeek && vrVideoScript != null) {
            seekBar.setProgress(vrVideoScript.getCurrentPosition() >= 0 ? vrVideoScript.getCurrentPosition() : 0);
        }
    }

    /**
     * Code 1003 is the headset player started by playWithGlass. Its returned intent refills the
     * detail view, and its event_duration is added to this activity's play time.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1003: {
                if (mDetailView != null && data != null) {
                    mDetailView.fillVideoInfoView(data);
                }
                if (data != null) {
                    eventDuration += data.getLongExtra("event_duration", 0l);
                }
                break;
            }
        }
    }

    public boolean isVideoComplete() {
        return videoComplete;
    }

    /**
     * Handles actions from the pause and share overlays. Only events for the "vr" format are acted
     * on; others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetVideoPauseViewEvent(VideoPauseViewEvent event) {

        // 当前展示的视频是360视频
        if (event.getVideoFormat().equals("vr")) {
            String action = event.getEvent();
            switch (action) {
                case "cancel_share":
                    closePauseView();
                    vrVideoScript.onResume(false);
                    break;
                // Completion in full screen shows the completion view for remote videos, keeps the
                // controllers for local ones, and arms the auto-next timer either way. In
                // portrait, serial feeds advance to the next video.
                case "video_complete":
                    videoComplete = true;
                    // 全屏
                    if (fullScreen) {
                        controllerVisible = false;
                        if (isFromLocalVideo) {
                            controllerVisible = true;
                        } else {
                            if (mVideoPauseView == null) {
                                mVideoPauseView = new VideoPauseView(Minimal360VideoActivity.this, "vr");
                            } else {
                                mVideoPauseView = null;
                                mVideoPauseView = new VideoPauseView(Minimal360VideoActivity.this, "vr");
                            }
                            registerLifeCycle(mVideoPauseView);
                            layout_share.addView(mVideoPauseView);
                            mVideoPauseView.refresh(mVideoInfo, getIntent());
                            mVideoPauseView.setVisibility(View.VISIBLE);
                        }
                        timerTaskOpenFlag = true;
                    } else {
                        // Other portrait feeds just stop the loading indicator;
                        // updateControllerProperty then shows the replay icon where allowed.
                        if (mDetailView instanceof VideoSerialPlayDetailView) {
                            playNextVideoWhenPortrit();
                        } else {
                            dismissBufferingProgressBar();
                        }
                    }
                    updateControllerProperty();
                    break;
                case "change_flag":
                    closePauseView();
                    timerTaskOpenFlag = false;
                    break;
                // The overlay closes first. Only while the auto-next flag is armed is the next
                // video launched in full screen, and the flag is cleared either way.
                case "timer":
                    closePauseView();
                    if (timerTaskOpenFlag) {
                        Intent intent = new Intent();
                        intent.putExtra("feed_type", getIntent().getIntExtra("feed_type", 0));
                        intent.putExtra("full_screen", true);
                        // Feed 0 plays the first related video with the "recommend" label; feeds 2
                        // and 4 advance set_index. Any other feed type launches nothing.
                        switch (getIntent().getIntExtra("feed_type", 0)) {
                            case 0: {
                                intent.putExtra("id", mDetailView.getRelatedVideoList().get(0).getVideo().getId());
                                intent.putExtra("event_label", "recommend");
                                VideoUtils.playWithoutGlass(this, intent, mDetailView.getRelatedVideoList().get(0).getVideo().getvRFormat());
                            }
                            break;
                            case 4:
                            case 2: {
                                // The index wraps to 0 past the end. Example: set_index 4 with 5
                                // related videos gives 5, which exceeds 4, so it becomes 0. A
                                // missing set_index (-1) gives 0.
                                int index = getIntent().getIntExtra("set_index", -1) + 1;
                                intent.putExtra("set_id", getIntent().getStringExtra("set_id"));
                                if (index > mDetailView.getRelatedVideoList().size() - 1) {
                                    index = 0;
                                }
                                intent.putExtra("set_index", index);
                                VideoUtils.playWithoutGlass(this, intent, mDetailView.getRelatedVideoList().get(index).getVideo().getvRFormat());
                                break;
                            }
                        }
                    }
                    timerTaskOpenFlag = false;
                    break;
                // Loop closes the overlay, disarms auto-next and restarts from position 0.
                case "loop":
                    closePauseView();
                    timerTaskOpenFlag = false;
                    vrVideoScript.onResume(false);
                    vrVideoScript.start(0);
                    break;
                case "close_pause_share_view":
                    changeOrientation();
                    break;
            }
        }
    }

    /**
     * Same wrap-around as the "timer" case, but with full_screen false, so the next video opens in
     * portrait.
     */
    private void playNextVideoWhenPortrit() {
        Intent intent = new Intent();
        intent.putExtra("feed_type", getVideoType(getIntent()));
        intent.putExtra("full_screen", false);
        int index = getIntent().getIntExtra("set_index", -1) + 1;
        intent.putExtra("set_id", getIntent().getStringExtra("set_id"));
        if (index > mDetailView.getRelatedVideoList().size() - 1) {
            index = 0;
        }
        intent.putExtra("set_index", index);
        VideoUtils.playWithoutGlass(this, intent, mDetailView.getRelatedVideoList().get(index).getVideo().getvRFormat());
    }

    /**
     * Both overlay references are dropped together with every child of layout_share, and the
     * controllers are shown again.
     */
    private void closePauseView() {
        layout_share.removeAllViews();
        mVideoPauseView = null;
        mVideoPauseClickShareView = null;
        controllerVisible = true;
        updateControllerProperty();
    }

    /**
     * Unlike closePauseView, this keeps the mVideoPauseView reference even though all of
     * layout_share's children are removed.
     */
    private void closePauseClickView() {
        layout_share.removeAllViews();
        mVideoPauseClickShareView = null;
        controllerVisible = true;
        updateControllerProperty();
    }


    /**
     * Any String posted on EventBus arrives here. For remote videos, playback is stopped at its
     * recorded position for every status, including unrecognised ones, before the banner is
     * updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netChangeListener(String netStatus) {
        if (!isFromLocalVideo) {
            // The position is recorded before stopping, so reloadMediaplayer can continue from it.
            vrVideoScript.recordPausePosition();
            vrVideoScript.stop();
            // The show animation slides the banner down from one own height above; the hide
            // animation slides it back up over 500 ms.
            TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            mShowAction.setDuration(500);

            final TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
            mHiddenAction.setDuration(500);

            switch (netStatus) {
                case "NETWORK_UNAVAILABLE":
                    net_change.startAnimation(mShowAction);
                    net_change.setVisibility(View.VISIBLE);
                    net_change.setText(getResources().getString(R.string.net_unavalible));
                    break;
                case "MOBILE":
                    net_change.setVisibility(View.VISIBLE);
                    // On mobile data, playback reloads at once if the setting allows it. Otherwise
                    // the banner stays up until tapped, and the tap reloads it.
                    boolean isPlayOnMobile = SettingUtils.getContinueOnMobileNet();
                    if (isPlayOnMobile) {
                        net_change.setText(getResources().getString(R.string.play_in_net_mobile));
                        net_change.setEnabled(true);
                        net_change.startAnimation(mHiddenAction);
                        net_change.setVisibility(View.GONE);
                        vrVideoScript.reloadMediaplayer();
                    } else {
                        net_change.setText(getResources().getString(R.string.net_mobile));
                        net_change.setEnabled(true);
                        net_change.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                vrVideoScript.reloadMediaplayer();
                                net_change.startAnimation(mHiddenAction);
                                net_change.setVisibility(View.GONE);
                            }
                        });
                    }
                    break;
                case "WIFI":
                    vrVideoScript.reloadMediaplayer();
                    net_change.startAnimation(mHiddenAction);
                    net_change.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Static, and holds the activity through a WeakReference, so delayed poll messages do not keep
     * a destroyed activity in memory.
     */
    private static final class VideoPlayHandler extends Handler {
        private WeakReference<Minimal360VideoActivity> reference;

        public VideoPlayHandler(Minimal360VideoActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DebugUtils.log("360 handleMessage");

            // Polling stops once the activity is gone or finishing, the video has completed, or
            // playback is not running. The script's onStart calls startProgress to begin it again.
            Minimal360VideoActivity activity = reference.get();
            if (activity != null && !activity.isFinishing() && !activity.isVideoComplete()) {
                activity.updateBufferingProgressBar();
                // Each poll schedules the next one 1000 ms later, only while playing.
                if (activity.vrVideoScript != null && activity.vrVideoScript.isPlaying()) {
                    mHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    }

    public TextView getTv_duration() {
        return tv_duration;
    }

    public TextView getTv_position() {
        return tv_position;
    }

    /**
     * Inner, non-static handler whose only job is to end the cancel-share window.
     */
    class WechatHandler extends Handler {

        /**
         * The no-argument constructor binds to the creating thread's looper, which is the main
         * thread because onCreate creates it.
         */
        public WechatHandler() {
        }

        public WechatHandler(Looper L) {
            super(L);
        }

        /**
         * Every message, whatever its what, clears eventCancelShare.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Minimal360VideoActivity.eventCancelShare = false;
        }

    }

}
