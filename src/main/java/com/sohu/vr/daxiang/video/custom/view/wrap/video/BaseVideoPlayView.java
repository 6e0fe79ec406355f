/*
 * A base video player view that sits between a DXPlayer and the on-screen controls, and handles
 * the logic shared by subclasses. Setup runs in a fixed order: the constructor reads intent
 * extras, onCreate builds handlers, animations, views and the player, and setVideoInfo picks a
 * play URL and prepares it. Player callbacks drive the UI state: onPrepared seeks and starts,
 * onSeekComplete resumes, and onCompletion posts an EventBus event that this same view handles to
 * show the end screen. Lifecycle methods, network-change events and share events all go through
 * the shared flags inForeground, isManualPause and eventCancelShare to decide whether playback may
 * resume.
 */
package com.sohu.vr.daxiang.video.custom.view.wrap.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.sohu.dxvr.DXPlayer;
import com.sohu.dxvr.event.OnCompletionListener;
import com.sohu.dxvr.event.OnErrorListener;
import com.sohu.dxvr.event.OnInfoListener;
import com.sohu.dxvr.event.OnPreparedListener;
import com.sohu.dxvr.event.OnSeekCompleteListener;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.DebugUtils;
import com.sohu.vr.daxiang.video.Util.NetStateUtils;
import com.sohu.vr.daxiang.video.Util.SettingUtils;
import com.sohu.vr.daxiang.video.Util.StatisticsUtils;
import com.sohu.vr.daxiang.video.Util.ViewUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.base.BaseActivity;
import com.sohu.vr.daxiang.video.activity.dialog.VrAlertDialog;
import com.sohu.vr.daxiang.video.activity.presenters.VideoInfoPresenter;
import com.sohu.vr.daxiang.video.activity.presenters.interfaces.IVideoInfoContract;
import com.sohu.vr.daxiang.video.activity.util.ActivityUtils;
import com.sohu.vr.daxiang.video.activity.video.VideoUtils;
import com.sohu.vr.daxiang.video.custom.view.LoadingImageView;
import com.sohu.vr.daxiang.video.custom.view.wrap.VideoModeSelectView;
import com.sohu.vr.daxiang.video.custom.view.wrap.VideoPauseClickShareView;
import com.sohu.vr.daxiang.video.custom.view.wrap.VideoPauseView;
import com.sohu.vr.daxiang.video.db.model.EventLog;
import com.sohu.vr.daxiang.video.handler.DbHandler;
import com.sohu.vr.daxiang.video.handler.EventSender;
import com.sohu.vr.daxiang.video.handler.events.EndShareEvent;
import com.sohu.vr.daxiang.video.handler.events.VideoPauseViewEvent;
import com.sohu.vr.daxiang.video.handler.interfaces.IEventSender;
import com.sohu.vr.daxiang.video.http.HttpUtil;
import com.sohu.vr.daxiang.video.info.Feed;
import com.sohu.vr.daxiang.video.info.VideoDefinition;
import com.sohu.vr.daxiang.video.info.VideoInfo;
import com.sohu.vr.daxiang.video.vrplayviewnohelmet.DefinitionListVIewAdpter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用于处理共同的逻辑
 */
public abstract class BaseVideoPlayView extends AbstractVideoPlayView implements IVideoInfoContract.IVideoInfoView {
    /**
     * Appends the creation time to the class name, so each instance gets its own tag.
     */
    private final String TAG = this.getClass().getName() + System.currentTimeMillis();

    /**
     * Sentinel returned by SettingUtils.getDefinition when the user has never picked a definition
     * by hand.
     */
    private static final int INVALID_INDEX = -1;
    /**
     * Delay in milliseconds before the controller fades out after being shown.
     */
    private static final int TIME_TO_HIDE = 5000;
    /**
     * Bit flags matched against VideoDefinition.getCode() with a bitwise AND, so a definition can
     * be tagged for several networks at once; a code of 3 matches both CODE_MOBILE and CODE_WIFI.
     */
    private static final int CODE_MOBILE = 1;
    private static final int CODE_WIFI = 2;
    private static final int CODE_GLASS = 4;

    /**
     * Read from ViewUtils in initVars; subclasses use these and the video size to lay out the
     * surface.
     */
    protected float screenWidth;
    protected float screenHeight;
    /**
     * Height of the top controller bar is titleBarHeight plus statusBarHeight; statusBarHeight is
     * set to 0 in initVars.
     */
    protected int titleBarHeight;
    protected int statusBarHeight;
    /**
     * Set in onPrepared from the decoded frame size, with width and height swapped for rotated
     * video.
     */
    protected float videoHeight;
    protected float videoWidth;
    /**
     * Optional container that receives the lazily created play-mode selector.
     */
    @Nullable
    @BindView(R.id.layout_container)
    RelativeLayout layoutContainer;
    //test event
    private long eventStart;
    /**
     * Foreground play time in milliseconds, added up in onPause and reported and cleared by
     * logEvent.
     */
    private long eventDuration;

    /**
     * Set when the portrait share pop-up is requested and cleared by EndShareEvent; while true,
     * onResume does not auto-resume playback.
     */
    private boolean isLandscapeShare = false;
    /**
     * Static flag shared by all instances; each onResume posts a delayed message to WechatHandler
     * that clears it 500 ms later, so it only blocks resume and back handling for that short
     * window.
     */
    public static boolean eventCancelShare = false;

    /**
     * True only while a player exists and reports the Completed state.
     */
    public boolean isVideoComplete() {
        return mPlayer != null && mPlayer.getState() == DXPlayer.StateType.Completed;
    }

    //--------------------- player
    protected DXPlayer mPlayer;
    /**
     * Both flags come from the launching intent in initIntentExtras before onCreate runs;
     * localVideo skips the availability check, history, statistics and sharing.
     */
    private boolean localVideo = false;
    private boolean downloadVideo = false;
    /**
     * No-op in this class; local playback state lives in localVideo and is fixed by the intent.
     */
    @Override
    public void resetLocalVideo() {
    }

    /**
     * Milliseconds to seek to on the next onPrepared; -1 or 0 means no pending seek, and
     * onPrepared sets it back to -1 after seeking.
     */
    protected int curDuration = -1; //毫秒
    /**
     * Tracks whether the host activity is between onResume and onPause; auto-start, network
     * handling and pause-view events are all gated on it.
     */
    boolean inForeground= false;
    WechatHandler wechatHandler;
    /**
     * Set only by the play button; while true nothing restarts playback on its own.
     */
    boolean isManualPause = false; //代表手动暂停
    /**
     * While true, updateProgressUI leaves the seek bar alone so the user's thumb position is not
     * overwritten, and the controller does not auto-hide.
     */
    private boolean isDraggingSeekBar = false;
    /**
     * What the controller visibility should be apart from the replay case;
     * updateControllerProperty ORs it with shouldShowReplayIcon.
     */
    boolean controllerVisible = true;
    /**
     * One-shot flag that makes the next onSeekComplete skip its auto-start after the portrait
     * share button paused playback.
     */
    private boolean isClickShare = false;
    /**
     * URL handed to DXPlayer.setDataSource; set by initPlayUrl or by a definition choice.
     */
    private String playUrl;
    /**
     * Last two network states from onNetworkChange; onError code 0 and clickImagePlayButton check
     * currentNetState.
     */
    private String currentNetState;
    private String preNetState;
    /**
     * Optional overlay shown on first load and hidden by BaseTimerTask or a tap.
     */
    @Nullable
    @BindView(R.id.cover_layout)
    RelativeLayout cover_layout;
    /**
     * Seconds left before the first-load cover hides itself; counted down by BaseTimerTask.
     */
    private int timeLength;
    private Timer timer;
    /**
     * Available resolutions of the current video; exactly one entry carries the selected flag
     * after chooseProperDefinition or a list click.
     */
    List<VideoDefinition> listDefinition = new ArrayList<>();
    /**
     * Used in onPrepared to read the saved play position for a remote video.
     */
    private DbHandler dbHandler = new DbHandler();
    @BindView(R.id.relay_video_quality)
    View relay_video_quality;
    @BindView(R.id.video_quality)
    TextView video_quality;
    @BindView(R.id.list_definition)
    ListView list_definition;


    /**
     * Playback position in milliseconds saved before a definition switch; non-zero values take
     * priority over saved history in onPrepared, which then resets it to 0.
     */
    int currentPosBeforeChangeDefinition;//切换清晰度前的播放时间
    /**
     * 清晰度列表适配器
     */
    DefinitionListVIewAdpter definitionListVIewAdpter;
    //top
    @Nullable
    @BindView(R.id.video_play_controlor_top)
    View video_play_controlor_top;
    /**
     * Top-bar buttons; updateControllerProperty hides img_more in landscape and img_share for
     * local videos.
     */
    @Nullable
    @BindView(R.id.img_more)
    ImageView img_more;
    @Nullable
    @BindView(R.id.img_share)
    ImageView img_share;
    //bottom
    @Nullable
    @BindView(R.id.layout_root_controller_bottom)
    View video_play_controlor_bottom;
    /**
     * Its selected state means a pause icon is shown, so selected equals playing as far as the
     * controls know; showPlayOrPauseBtn keeps this inverted mapping.
     */
    @Nullable
    @BindView(R.id.img_play)
    ImageView imgPlay;
    /**
     * Replay icon shown only when shouldShowReplayIcon holds.
     */
    @Nullable
    @BindView(R.id.iv_replay)
    View iv_replay;
    @Nullable
    @BindView(R.id.img_play_with_glass)
    View imgPlayGlass;
    @Nullable
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @Nullable
    @BindView(R.id.tv_position)
    TextView tvPosition;
    @Nullable
    @BindView(R.id.seek_bar)
    SeekBar seekBar;
    /**
     * Doubles as a fullscreen button in portrait and a headset button in landscape, see
     * changeToLandscape and onClick.
     */
    @Nullable
    @BindView(R.id.iv_fullOrGlass)
    ImageView imgFullscreen;
    /**
     * Shown instead of imgFullscreen only for landscape local, non-downloaded videos.
     */
    @Nullable
    @BindView(R.id.tv_play_mode)
    TextView tvPlayMode;
    /**
     * Root of both controller bars; showHideControllor toggles it and fades it out.
     */
    @Nullable
    @BindView(R.id.layout_root_controllor)
    RelativeLayout layoutRootControllor;
    /**
     * Parent for the pause/end and click-share overlays, both added lazily.
     */
    @Nullable
    @BindView(R.id.layout_share)
    RelativeLayout layout_share;
    /**
     * Slide-in banner for network warnings; whether it is enabled decides if it reacts to taps.
     */
    @Nullable
    @BindView(R.id.net_change)
    TextView tvNetChange;
    /**
     * Created in initVars; posts one progress refresh per second while the player keeps playing.
     */
    private Handler progressUpdateHandler;
    //分享界面
    VideoPauseView mVideoPauseView;
    /**
     * Landscape share overlay, created on the first landscape share click; its existence also
     * changes onResume behavior.
     */
    VideoPauseClickShareView mVideoPauseClickShareView;
    @Nullable
    @BindView(R.id.vw_loading)
    LoadingImageView vw_loading;

    /**
     * Runs the remote availability check before each remote prepare; its task is cancelled in
     * onDestroy.
     */
    private VideoInfoPresenter videoInfoPresenter = new VideoInfoPresenter(this);

    //模式选择
    private VideoModeSelectView videoModeSelectView;
    //动画
    private TranslateAnimation mShowAction;
    private TranslateAnimation mHiddenAction;

    //event
    private IEventSender eventSender = EventSender.getInstance();

    /**
     * Inflation and view binding must come before registering for events and reading extras,
     * because event handlers touch bound views and localVideo must be known before onCreate.
     */
    public BaseVideoPlayView(Context context) {
        super(context);
        inflate(context, getContentViewResourceId(), this);
        ButterKnife.bind(this);
        eventSender.register(this);
        initIntentExtras();
    }

    /**
     * Assumes the view's context is an Activity; every intent extra read in this class goes
     * through here.
     */
    private Intent getIntent() {
        Intent intent = ((Activity)getContext()).getIntent();
        return intent;
    }

    /**
     * Reports accumulated foreground play time for a remote video. It uses the EventLog from the
     * intent when there is one, and otherwise a generic play_video event labelled by the
     * event_label extra or "none". It then resets the counter and restarts timing.
     */
    protected void logEvent() {
        if (videoInfo == null) {
            return;
        }
        if (localVideo) {
            return;
        }
        EventLog log = (EventLog) getIntent().getSerializableExtra("event_video_play");
        String eventLabel = getIntent().getStringExtra("event_label");
        if (eventLabel == null) {
            eventLabel = "none";
        }
        if (log == null) {
            StatisticsUtils.onEvent("play_video", eventLabel, videoInfo.getVideo().getId(), eventDuration);
        } else {
            StatisticsUtils.onEvent(log.setDuration(eventDuration));
        }
        eventDuration = 0;
        eventStart = System.currentTimeMillis();
    }

    /**
     * Subclasses may override to supply a different layout; it must contain the ids bound here
     * that are not marked Nullable.
     */
    protected int getContentViewResourceId() {
        return R.layout.layout_video_play;
    }

    /**
     * Entry point for a new video. It resets the player, rebuilds the definition list and play
     * URL, then prepares at once for local files. For remote files on mobile data it first asks
     * for confirmation unless the app-wide permission is already set. When the dialog is shown,
     * preparation and the controller refresh wait for the user's answer.
     */
    @Override
    public void setVideoInfo(VideoInfo info) {
        if (info == null) {
            return;
        }
        videoInfo = info;
        // Reset before choosing a new URL so the next initVideo sees a non-ready state and
        // prepares again.
        mPlayer.reset();
        listDefinition = videoInfo.getResolution();
        initPlayUrl();
        definitionListVIewAdpter.refresh(listDefinition);
        // Local files always play in landscape, and any pending seek is dropped.
        if (localVideo) {
            if (!currentLandscape()) {
                changeToLandscape(true);
            }
            curDuration = -1;
            initVideo();
        } else {
            if (!MainApplication.canWatchVideoWithMobileNetwork && NetStateUtils.hasMobileConnection()) {
                new VrAlertDialog.Builder((Activity)getContext())
                        .setTitle(R.string.alert_title)
                        .setDesc(R.string.warn_mobile_network_play)
                        .setYes(R.string.alert_confirm)
                        .setNo(R.string.alert_cancel)
                        .setListener(new VrAlertDialog.AlertListener() {
                            // Accepting plays and also sets the app-wide flag, so later videos and
                            // network changes skip this prompt.
                            @Override
                            public void onPositive() {
                                initVideo();
                                MainApplication.canWatchVideoWithMobileNetwork = true;
                            }

                            @Override
                            public void onNegative() {

                            }
                        } ).build();
                return;
            }
            initVideo();
        }
        updateControllerProperty();
    }

    //region 生命周期处理
    protected abstract boolean isFirstLoad();

    /**
     * Must run before initPlayer because the player callbacks use progressUpdateHandler, and
     * before onResume because it uses wechatHandler.
     */
    protected void initVars() {
        screenWidth = ViewUtils.getScreenWitdh();
        screenHeight = ViewUtils.getScreenHeight();
        statusBarHeight = 0;
        titleBarHeight = getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        eventCancelShare = false;
        controllerVisible = true;
        progressUpdateHandler = new UpdateHandler(this);
        wechatHandler = new WechatHandler();
    }

    /**
     * Sizes the video for the current orientation, then applies the matching controller layout
     * through changeToLandscape.
     */
    private void initVideoSizeAndOrientation() {
        if (currentLandscape()) {
            resizeVideoLandscape();
        } else {
            resizeVideoPortrait();
        }
        changeToLandscape(currentLandscape());
    }

    /**
     * 重置分享取消标记
     */
    class WechatHandler extends Handler {
        /**
         * Any message clears eventCancelShare; onResume sends one with a 500 ms delay.
         */
        public WechatHandler() {
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            eventCancelShare = false;
        }
    }

    /**
     * Runs once a second on a timer thread and moves work to the UI thread. It counts timeLength
     * down, and once it goes below zero it cancels the timer and hides the cover. With a start
     * value of 3, ticks at 0, 1, 2 and 3 s take it to -1, and the tick at 4 s hides the cover.
     */
    public class BaseTimerTask extends TimerTask {
        @Override
        public void run() {
            ((Activity)getContext()).runOnUiThread(new Runnable() {
                public void run() {
                    if (timeLength < 0) {
                        if (timer != null) {
                            timer.cancel();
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
     * Created lazily by the first showHideControllor(true) call and restarted on every later one.
     */
    CountDownTimer countDownTimer;

    /**
     * Steps run in dependency order: handlers, animations, views and adapter, player with
     * listeners, then sizing and controller state. On first load it also shows the cover and
     * starts the one-second countdown that hides it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        initVars();
        initAnim();
        initViews();
        initPlayer();
        initVideoSizeAndOrientation();
        updateControllerProperty();
        if (isFirstLoad()) {
            cover_layout.setVisibility(VISIBLE);
            timeLength = MainApplication.TIME_LENGTH;
            timer = new Timer();
            BaseTimerTask timerTask = new BaseTimerTask();
            // Zero delay makes the first tick run at once, so the cover stays up for about
            // timeLength + 1 seconds.
            timer.schedule(timerTask, 0, 1000);
            cover_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtils.disappaerPortraitView(cover_layout);
                    timer.cancel();
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Decides whether coming back to the foreground should resume playback. A normal return
     * resumes unless a share flow is pending. A visible click-share overlay is closed and playback
     * resumes unless the user paused. During the cancel-share window, playback resumes without
     * closing the overlay. It then marks the view foreground, restarts event timing and schedules
     * the flag reset.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!eventCancelShare) {
            // Skipped once the click-share view has ever been created, and also while a portrait
            // share is pending; those cases are handled by the branches below or by EndShareEvent.
            if (!inForeground && mVideoPauseClickShareView == null && !isLandscapeShare) {
                doOnResume();
                showHideControllor(true);
            }

            if (mVideoPauseClickShareView != null && mVideoPauseClickShareView.getVisibility() == VISIBLE) {
                closePauseView();
                if (!isManualPause) {
                    doOnResume();
                }
            }
        }

        if (eventCancelShare) {
            if (mVideoPauseClickShareView != null && mVideoPauseClickShareView.getVisibility() == VISIBLE) {
                if (!isManualPause) {
                    doOnResume();
                }
            }
        }

        // Set after the checks above, because they use the previous value to tell a real return
        // from the background.
        inForeground = true;
        eventStart = System.currentTimeMillis();

        Message message = new Message();
        message.what = 1;
        wechatHandler.sendMessageDelayed(message, 500);
    }

    /**
     * Ready means prepared far enough to start, seek or read the duration: any state past Born,
     * Initialized and Preparing, including Completed.
     */
    protected boolean prepareReady() {
        return mPlayer != null
                && mPlayer.getState() != DXPlayer.StateType.Born
                && mPlayer.getState() != DXPlayer.StateType.Initialized
                && mPlayer.getState() != DXPlayer.StateType.Preparing;
    }

    /**
     * Restarts playback only when prepared, paused, not paused by the user and not finished.
     */
    private void doOnResume() {
        if (mPlayer != null && !mPlayer.isPlaying() && prepareReady() && !isManualPause && !isVideoComplete()) {
            start();
        }
    }

    /**
     * Statistics are sent only when the activity is really finishing, so plain backgrounding keeps
     * adding to eventDuration.
     */
    @Override
    public void onStop() {
        super.onStop();
        DebugUtils.log("MediaPlayer >> doOnPause");
        if (((Activity)getContext()).isFinishing()) {
            logEvent();
        }
    }

    /**
     * Cancels the availability request, stops event delivery and the hide timer, then releases the
     * player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        videoInfoPresenter.cancelTask();
        eventSender.unRegister(this);
        countDownTimer.cancel();
        releaseResource();
    }

    @Override
    public void exit() {
        onDestroy();
    }

    /**
     * Nulling mPlayer lets createMediaPlayer build a fresh instance and makes the null-guarded
     * checks return false.
     */
    protected void releaseResource() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Static with a weak reference so queued progress messages do not keep the view alive. Each
     * message refreshes the progress UI and schedules the next one a second later for as long as
     * the player is playing. It stops on its own when playback pauses, completes or the activity
     * finishes.
     */
    static private class UpdateHandler extends Handler {

        private WeakReference<BaseVideoPlayView> activityWeakReference;

        public UpdateHandler(BaseVideoPlayView activity) {
            this.activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseVideoPlayView activity = activityWeakReference.get();
            if (activity == null) {
                return;
            }
            if (!activity.isVideoPlaying() || ((Activity)activity.getContext()).isFinishing() || activity.isVideoComplete()) {
                return;
            }

            activity.updateProgressUI();
            if (activity.mPlayer != null && activity.mPlayer.isPlaying()) {
                activity.progressUpdateHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    }

    //endregion

    protected void initViews() {
        // Tapping an unselected definition moves the selected flag to it, switches the URL,
        // re-prepares at the current position and saves its quality for chooseProperDefinition.
        // Tapping the selected one only closes the list.
        definitionListVIewAdpter = new DefinitionListVIewAdpter();
        list_definition.setAdapter(definitionListVIewAdpter);
        list_definition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!listDefinition.get(position).getFlag()) {
                    listDefinition.get(position).getTitle();
                    listDefinition.get(position).setFlag(true);
                    for (int i = 0; i < listDefinition.size(); i++) {
                        if (i != position) {
                            listDefinition.get(i).setFlag(false);
                        }
                    }
                    playUrl = getVideoDefinitionUrl(position);
                    changeVideoDefinition(listDefinition.get(position).getTitle());
                    SettingUtils.recordDefinition(listDefinition.get(position).getQuality());
                }
                showDefinitionView(false);
            }
        });

        // Sizes the top bar for portrait; changeToLandscape recomputes the height when orientation
        // changes.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) video_play_controlor_top.getLayoutParams();
        layoutParams.height = titleBarHeight + statusBarHeight;
        video_play_controlor_top.setLayoutParams(layoutParams);

        //拦截点击事件，避免传到下层视图
        video_play_controlor_bottom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        video_play_controlor_top.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Kept disabled until onPrepared, which enables it only for non-live videos.
        seekBar.setEnabled(false);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Also fires for setProgress calls from updateProgressUI, not only for drags, so the
            // position text and the hidden loading and replay views follow playback as well.
            @Override
            public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
                if (!isVideoComplete()) {
                    showLoadingUI(false);
                    tvPosition.setText(VideoUtils.getFullDurationStr(progress));
                    iv_replay.setVisibility(GONE);
                }
            }

            @Override
            public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
                DebugUtils.log("Normal onStartTrackingTouch");
                isDraggingSeekBar = true;
            }

            // Seeking to the very end is pulled back by one second so the player does not finish
            // immediately; with a 60000 ms duration, a drag to 60000 seeks to 59000.
            // onSeekComplete then hides the loading view and resumes.
            @Override
            public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
                DebugUtils.log("Normal onStopTrackingTouch");
                isDraggingSeekBar = false;
                if (!localVideo) {
                    showLoadingUI(true);
                }
                iv_replay.setVisibility(GONE);
                if (isVideoComplete()) {
                    showPlayOrPauseBtn(false);
                }
                if (mPlayer != null) {
                    if (seekBar.getProgress() == mPlayer.getDuration()) {
                        mPlayer.seekTo(seekBar.getProgress() - 1000);
                    } else {
                        mPlayer.seekTo(seekBar.getProgress());
                    }
                }
            }
        });
    }

    /**
     * 切换清晰度
     *
     */
    private void changeVideoDefinition(String definition) {
        video_quality.setText(definition);
        currentPosBeforeChangeDefinition = (int) mPlayer.getCurrentPosition();
        prepareVideo();
        showHideControllor(false);
    }

    /**
     * Missing extras default to remote, non-downloaded playback.
     */
    private void initIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            localVideo = getIntent().getBooleanExtra("local_video", false);
            downloadVideo = getIntent().getBooleanExtra("download_video", false);
        }
    }

    /**
     * Prepares only when the player is not already prepared, so repeated setVideoInfo calls or
     * resumes do not reload a ready stream.
     */
    private void initVideo() {
        DebugUtils.log("MediaPlayer >> initVideo : " + curDuration);
        //已准备好时不再重复准备
        if (videoInfo != null && !prepareReady()) {
            prepareVideo();
        }
    }

    /**
     * Re-runs initPlayer, which reuses an existing player but attaches its listeners again, then
     * prepares. Remote videos are first checked with the presenter and are prepared only in the
     * onAvaliable callback; if unavailable, the loading view is hidden and an error toast is
     * shown.
     */
    protected void prepareVideo() {
        DebugUtils.log("MediaPlayer >> prepareVideo : " + curDuration);
        initPlayer();
        if (!localVideo) {
            videoInfoPresenter.checkVideoAvaliable(videoInfo.getVideo().getId(), new VideoInfoPresenter.VideoStatusListener() {
                @Override
                public void onAvaliable() {
                    doPrepareVideo();
                }

                @Override
                public void onUnavaliable() {
                    showLoadingUI(false);
                    MainApplication.toast(R.string.video_error);
                }
            });
        } else {
            doPrepareVideo();
        }
    }

    /**
     * Disables seeking until the new source reports prepared. Exceptions from setDataSource or
     * prepare are only logged, so the loading view may stay up until another callback hides it.
     */
    private void doPrepareVideo() {
        try {
            DebugUtils.log("MediaPlayer >> doPrepareVideo : " + curDuration);
            if (mPlayer != null) {
                seekBar.setEnabled(false);
                DebugUtils.log("MediaPlayer >> setDataSource : " + playUrl);
                mPlayer.setDataSource(playUrl);
                mPlayer.prepare();
            }
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
            DebugUtils.logFormat("Normal doPrepareVideo >> IllegalStateException ", e.toString());
        }
        catch (Exception e) {
            e.printStackTrace();
            DebugUtils.log("MediaPlayer >> doPrepareVideo Exception: " + e.toString());
        }
    }

    /**
     * Builds the player at most once per lifetime; releaseResource must null it before a new one
     * can be created.
     */
    protected void createMediaPlayer() {
        if (mPlayer == null) {
            mPlayer = new DXPlayer(MainApplication.getInstance(), HttpUtil.getOkHttpClient(), false);
            mPlayer.init();
        }
    }

    /**
     * Converts the display rotation into an orientation and sends it through
     * onConfigurationChanged, so the video is resized for the actual screen after preparing.
     * ROTATION_90 and ROTATION_270 count as landscape, and any other value as portrait.
     */
    private void initWithCurrentOrientation() {
        WindowManager windowManager = ((Activity)getContext()).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Configuration config = new Configuration();
        switch (display.getRotation()) {
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                config.orientation = Configuration.ORIENTATION_LANDSCAPE;
                this.onConfigurationChanged(config);
                break;
            default :
                config.orientation = Configuration.ORIENTATION_PORTRAIT;
                this.onConfigurationChanged(config);
                break;
        }
    }

    /**
     * Toggles playback from the play button's selected state. Pausing here marks a manual pause,
     * which stops every automatic resume path. Playing clears it, prepares first if the player has
     * only been initialized, and hides a mobile-data banner.
     */
    private void clickImagePlayButton() {
        if (imgPlay.isSelected()) {
            isManualPause = true;
            pause();
        } else {
            isManualPause = false;
            if (mPlayer.getState() == DXPlayer.StateType.Initialized) {
                doPrepareVideo();
            } else {
                start();
            }
            if ("MOBILE".equals(currentNetState)) {
                hideNetChangeTips();
            }
        }
    }

    /**
     * The play button and the progress loop update only when the player really reports playing
     * after start, so a start that fails leaves the play icon visible.
     */
    private void start() {
        DebugUtils.log("MediaPlayer >> start func : ");
        if (!mPlayer.isPlaying()) {
            mPlayer.start();
            DebugUtils.log("MediaPlayer >> start func do: ");
            iv_replay.setVisibility(GONE);
        }

        if (mPlayer.isPlaying()) {
            showPlayOrPauseBtn(false);
            progressUpdateHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * Saves progress on every pause so history and curDuration stay current.
     */
    private void pause() {
        showPlayOrPauseBtn(true);
        mPlayer.pause();
        DebugUtils.log("MediaPlayer >> pause func do: ");
        savePlayProgress();
    }

    /**
     * Adds the foreground time since eventStart to eventDuration before pausing, and clears
     * inForeground so callbacks arriving in the background do not start playback.
     */
    @Override
    public void onPause() {
        super.onPause();
        DebugUtils.log("MediaPlayer >> onPause");
        inForeground = false;
        eventDuration += (System.currentTimeMillis() - eventStart);
        doOnPause();
    }

    private void doOnPause() {
        DebugUtils.log("MediaPlayer >> doOnPause");
        if (mPlayer.isPlaying()) {
            pause();
        }
    }


    /**
     * Treats a feed_type extra equal to 5 as live; live playback disables seeking, history and
     * progress saving.
     */
    private boolean isLive() {
        return getVideoType(getIntent()) == 5;
    }

    /**
     * Shows the loading view, makes sure a player exists and attaches every listener. Callbacks
     * captured here read mPlayer and curDuration when they run, not when they are attached.
     */
    private void initPlayer() {
        showLoadingUI(true);

        createMediaPlayer();
        mPlayer.setLooping(false);
        DebugUtils.log("MediaPlayer >> new MediaPlayer : ");
        mPlayer.setOnPreparedListener(new OnPreparedListener() {
            // On prepare: enable seeking unless live, record the frame size, show the duration,
            // fit the layout to the orientation, then seek to the resume point and start if
            // allowed.
            @Override
            public void onPrepared() {
                DebugUtils.log("MediaPlayer onPrepared : " + mPlayer.getCurrentPosition() + " duration: " + mPlayer.getDuration() + " curr " + curDuration);
                seekBar.setEnabled(!isLive());
                // For a 1920x1080 stream with 90 degrees rotation, videoWidth becomes 1080 and
                // videoHeight 1920, matching how it is shown.
                switch (mPlayer.getVideoRotationDegrees()) {
                    case 90:
                    case 270:
                        videoHeight = mPlayer.getVideoWidth();
                        videoWidth = mPlayer.getVideoHeight();
                        break;
                    default :
                        videoHeight = mPlayer.getVideoHeight();
                        videoWidth = mPlayer.getVideoWidth();
                        break;
                }

                int duration = (int) mPlayer.getDuration();
                tvDuration.setText(VideoUtils.getFullDurationStr(duration));
                seekBar.setMax(duration);
                initWithCurrentOrientation();
                // A position saved before a definition switch wins over the stored history, and is
                // consumed here so a later prepare goes back to history.
                if (!localVideo && !isLive()) { //历史播放时间
                    if (currentPosBeforeChangeDefinition == 0) {
                        curDuration = dbHandler.getVideoHistory(videoInfo.getVideo().getId());
                    } else {
                        curDuration = currentPosBeforeChangeDefinition;
                        currentPosBeforeChangeDefinition = 0;
                    }
                    DebugUtils.log("MediaPlayer >> onPrepared getHistory : " + curDuration);
                    DebugUtils.logFormat("history progress >> id: %s, read: %s", videoInfo.getVideo().getId(), curDuration);
                }
                DebugUtils.log("MediaPlayer >> seekTo : " + curDuration);
                if (curDuration > 0) {
                    mPlayer.seekTo(curDuration);
                    curDuration = -1;
                }
                // Prepared in the background or after a user pause: stays paused until resumed.
                if (!isManualPause && inForeground) {
                    DebugUtils.log("MediaPlayer >> onPrepared : start" + isManualPause + inForeground);
                    start();
                }
            }
        });
        // The end screen is not shown directly: an event is posted and picked up by
        // onGetVideoPauseViewEvent, which respects orientation and foreground.
        mPlayer.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {
                DebugUtils.log("MediaPlayer >> onCompletion : " + curDuration);
                DebugUtils.log("Normal onCompletion >> ");
                showPlayOrPauseBtn(true);
                EventBus.getDefault().post(new VideoPauseViewEvent("video_complete", "2d"));
                savePlayProgress();
            }
        });
        mPlayer.setOnSeekCompleteListener(new OnSeekCompleteListener() {
            // Restarts playback after a seek unless an overlay is up, the user paused, or the view
            // is in the background. A pending isClickShare flag swallows exactly one such restart
            // and is then cleared.
            @Override
            public void onSeekComplete() {
                if (!localVideo && !isLive()) {
                    curDuration = (int) mPlayer.getCurrentPosition();
                }
                DebugUtils.log("MediaPlayer >> onSeekComplete : " + curDuration);
                // Reached only when the end overlay exists but is hidden; if it does not exist,
                // the else branch below handles the seek.
                if (mVideoPauseView != null && mVideoPauseView.getVisibility() != VISIBLE) {
                    DebugUtils.log("Normal onSeekComplete >> ");
                    showLoadingUI(false);
                    if (!isManualPause && inForeground) {
                        start();
                    }
                } else if (mVideoPauseClickShareView == null || mVideoPauseClickShareView.getVisibility() != VISIBLE) {
                    DebugUtils.log("Normal onSeekComplete >> ");
                    showLoadingUI(false);
                    if (!isManualPause && inForeground && !isVideoComplete()) {
                        if (!isClickShare) {
                            start();
                        } else {
                            isClickShare = false;
                        }
                    }
                }
                updateProgressUI();
            }
        });
        mPlayer.setOnInfoListener(new OnInfoListener() {
            // start is true when buffering begins; the loading view is shown then, except when the
            // replay icon is due, so both are never visible together.
            @Override
            public void onInfo(final boolean start) {
                if (start) {
                    showLoadingUI(!shouldShowReplayIcon());
                } else {
                    showLoadingUI(false);
                }
            }
        });
        mPlayer.setOnErrorListener(new OnErrorListener() {
            // Code 0 warns only if the last reported network state is unavailable. Codes 1 and 2
            // share the not-found toast, 3 shows the render toast and others show a generic one.
            // Local playback then closes the activity. In every case the UI falls back to a paused
            // state with progress saved.
            @Override
            public void onError(int code) {
                DebugUtils.logFormat("MediaPlayer >> onError : code:%s", code);
                switch(code) {
                    case 0:
                        if ("NETWORK_UNAVAILABLE".equals(currentNetState)) {
                            pauseAndWarnNoNetwork();
                            showHideControllor(true);
                        }
                        break;
                    case 1:
                    case 2:
                        Toast.makeText(MainApplication.getInstance(), R.string.video_error_not_found, Toast.LENGTH_LONG).show();
                        break;
                    case 3:
                        Toast.makeText(MainApplication.getInstance(), R.string.video_error_render, Toast.LENGTH_LONG).show();
                        break;
                    default:
                        Toast.makeText(MainApplication.getInstance(), R.string.video_error_unexpected, Toast.LENGTH_LONG).show();
                        break;
                }
                if (localVideo) {
                    ((Activity)getContext()).finish();
                }
                showLoadingUI(false);
                showPlayOrPauseBtn(true);
                savePlayProgress();
            }
        });
    }

    /**
     * Returns an empty string when there are no definitions; otherwise position must be a valid
     * list index.
     */
    private String getVideoDefinitionUrl(int position) {
        return (listDefinition == null || listDefinition.size() == 0) ? "" : listDefinition.get(position).getPlayUrl();
    }

    private void showLoadingUI(boolean show) {
        if (show) {
            vw_loading.show();
        } else {
            vw_loading.hide();
        }
    }

    /**
     * Inverted on purpose: play true shows the play icon, which is the unselected state.
     */
    private void showPlayOrPauseBtn(boolean play) {
        imgPlay.setSelected(!play);
    }

    /**
     * Snaps the seek bar and position text to the full duration, because the last periodic update
     * may have stopped short of the end.
     */
    private void forceUpdateUIWhenComplete() {
        if (mPlayer != null) {
            seekBar.setProgress((int) mPlayer.getDuration());
            tvPosition.setText(VideoUtils.getFullDurationStr(mPlayer.getDuration()));
        }
    }

    protected abstract void initVideoSize();

    /**
     * Resizes for the new orientation and refreshes the controls; also called directly by
     * initWithCurrentOrientation with a built Configuration.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            resizeVideoLandscape();
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            resizeVideoPortrait();
        }
        updateControllerProperty();
    }

    private void initPlayUrl() {
        if (videoInfo != null) {
            if (localVideo) {
                playUrl = "file://" + videoInfo.getVideo().getVideoUrl();
            } else if (getVideoType(getIntent()) == 5) {
                playUrl = videoInfo.getVideo().getVideoUrl();
                video_quality.setText("");
                video_quality.setVisibility(GONE);
            } else {
                listDefinition = videoInfo.getResolution();
                VideoDefinition videoDefinition = chooseProperDefinition();
                if (videoDefinition == null) {
                    playUrl = videoInfo.getVideo().getVideoUrl();
                    video_quality.setText("");
                    video_quality.setVisibility(GONE);
                } else {
                    video_quality.setText(videoDefinition.getTitle());
                    video_quality.setVisibility(VISIBLE);
                    playUrl = videoDefinition.getPlayUrl();
                }
            }
        }
    }

    /**
     * Picks the definition to play and flags it. With a stored preference, it takes the quality
     * closest to it, and on a tie the lower one. Without one, it takes the first entry whose code
     * bits match the current network. It falls back to the first entry. Returns null only when the
     * list is empty.
     */
    private VideoDefinition chooseProperDefinition() {
        VideoDefinition definition = null;
        if (listDefinition == null || listDefinition.size() == 0) {
            return definition;
        }
        //先选用户手动选择过的，没有则按照网络选
        if (SettingUtils.getDefinition() != INVALID_INDEX) {
            int quality = SettingUtils.getDefinition();
            int position = 0;
            for (int i = 1; i < listDefinition.size(); i++) {
                // A negative diff means entry i is closer than the current best. With qualities
                // [3, 1] and a stored 2, both are 1 away, so the tie rule picks index 1 (quality
                // 1).
                int diff = Math.abs(listDefinition.get(i).getQuality() - quality) - Math.abs(listDefinition.get(position).getQuality()-quality);
                if (diff < 0) {
                    //当前比position更符合
                    position = i;
                } else if (diff == 0) {
                    //当前与position一样符合, 选择码率低的
                    if (listDefinition.get(i).getQuality() < listDefinition.get(position).getQuality()) {
                        position = i;
                    }
                }
            }

            for (int i = 0; i < listDefinition.size(); i++) {
                if (i == position) {
                    listDefinition.get(i).setFlag(true);
                    break;
                }
            }
            definition = listDefinition.get(position);
        } else {
            // Wi-Fi is checked first; with no Wi-Fi any connection is treated as mobile, so code
            // is either 2 or 1.
            int code = NetStateUtils.hasWifiConnection() ? CODE_WIFI : CODE_MOBILE;
            //选择当前网络下的第一个清晰度
            for (int i = 0; i < listDefinition.size(); i++) {
                if ((listDefinition.get(i).getCode() & code) > 0) {
                    listDefinition.get(i).setFlag(true);
                    definition = listDefinition.get(i);
                    break;
                }
            }
        }

        if (definition == null) {
            listDefinition.get(0).setFlag(true);
            definition = listDefinition.get(0);
        }
        return definition;
    }

    /**
     * Applies the derived visibility of the controls. The controller stays up while the replay
     * icon is due, more is portrait only, quality is landscape remote only and share is remote
     * only. The status bar is visible in portrait, or in landscape on devices with a navigation
     * bar.
     */
    private void updateControllerProperty() {
        showHideControllor(controllerVisible || shouldShowReplayIcon());
        iv_replay.setVisibility(shouldShowReplayIcon() ? VISIBLE : GONE);
        img_more.setVisibility(currentLandscape() ? GONE : VISIBLE);
        video_quality.setVisibility(shouldShowQuality() ? VISIBLE : GONE);

        img_share.setVisibility(localVideo ? GONE : VISIBLE);

        ActivityUtils.setStatusBarVisible((Activity)getContext(), !currentLandscape() || ViewUtils.hasNavBar());
    }

    /**
     * Hiding is immediate. Showing restarts a single five-second timer whose onFinish fades the
     * controller out over 300 ms. If the player is not ready, the user is dragging, the video has
     * finished or isChooseFunction is set, onFinish calls the timer's own start to wait another
     * five seconds instead.
     */
    @Override
    public void showHideControllor(boolean show) {
        layoutRootControllor.setVisibility(show ? VISIBLE : GONE);
        if (show) {
            if (countDownTimer == null) {
                countDownTimer = new CountDownTimer(TIME_TO_HIDE, TIME_TO_HIDE) {
                    @Override
                    public void onTick(long l) {
                    }

                    @Override
                    public void onFinish() {
                        if (!prepareReady() || isDraggingSeekBar || isVideoComplete() || isChooseFunction) {
                            // Inside this anonymous CountDownTimer, cancel and start are the
                            // timer's methods, not the view's start, so this only restarts the
                            // countdown.
                            cancel();
                            start();
                            return;
                        }

                        ObjectAnimator animUp = ObjectAnimator.ofFloat(layoutRootControllor, "alpha", 1f, 0f);
                        animUp.setDuration(300).addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                controllerVisible = false;
                                layoutRootControllor.setVisibility(GONE);
                                // Alpha is restored after hiding so the next show appears fully
                                // opaque without its own animation.
                                layoutRootControllor.setAlpha(1);
                            }
                        });
                        animUp.start();
                    }
                };
            }
            countDownTimer.cancel();
            countDownTimer.start();
        }
    }

    /**
     * Defaults to 0 when the extra is missing.
     */
    private int getVideoType(Intent intent) {
        return intent.getIntExtra("feed_type", 0);
    }

    /**
     * The replay icon appears only after completion and only while neither overlay covers the
     * player.
     */
    private boolean shouldShowReplayIcon() {
        return isVideoComplete()
                && (mVideoPauseView == null || mVideoPauseView.getVisibility() != VISIBLE)
                && (mVideoPauseClickShareView == null || mVideoPauseClickShareView.getVisibility() != VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE keeps the slot's space, so swapping the two controls does not
     * shift the layout.
     */
    private void showPlayModeBtn(boolean show) {
        imgFullscreen.setVisibility(show ? INVISIBLE : VISIBLE);
        tvPlayMode.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    /**
     * Both slide the banner by its own height over 500 ms: show moves it from -100% to 0, hide
     * from 0 to -100%.
     */
    private void initAnim() {
        mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        mShowAction.setDuration(500);

        mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f
        );
        mHiddenAction.setDuration(500);
    }

    /**
     * Runs on the main thread via EventBus; ignored for local files and while in the background.
     * WIFI clears the banner and resumes. MOBILE pauses and shows a tappable banner unless mobile
     * playback is already allowed by the app flag or the setting. NETWORK_UNAVAILABLE is recorded
     * only, and reacted to in onError code 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChange(final String netState) {
        if (localVideo || !inForeground) {
            return;
        }
        DebugUtils.log("Network " + netState);
        preNetState = currentNetState;
        currentNetState = netState;

        switch(netState) {
            case "WIFI":
                hideNetChangeTips();
                tvNetChange.setEnabled(false);
                recoveryPlay();
                break;
            case "MOBILE":
                if (!MainApplication.canWatchVideoWithMobileNetwork && !SettingUtils.getContinueOnMobileNet()) {
                    pause();
                    tvNetChange.startAnimation(mShowAction);
                    tvNetChange.setVisibility(VISIBLE);
                    tvNetChange.setText(getResources().getString(R.string.change_to_mobile_network));
                    tvNetChange.setEnabled(true);
                    // Accepting mobile data sets the app-wide flag, so later changes to mobile
                    // data skip this banner.
                    tvNetChange.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MainApplication.canWatchVideoWithMobileNetwork = true;
                            start();
                            hideNetChangeTips();
                        }
                    });
                } else {
                    tvNetChange.setVisibility(GONE);
                    recoveryPlay();
                }
                break;
            case "NETWORK_UNAVAILABLE":
                break;
        }
    }

    private void hideNetChangeTips() {
        if (tvNetChange != null && tvNetChange.getVisibility() == VISIBLE) {
            tvNetChange.startAnimation(mHiddenAction);
            tvNetChange.setVisibility(GONE);
        }
    }

    /**
     * Resumes only when the user did not pause and the button shows play, so clickImagePlayButton
     * always takes its play branch here.
     */
    private void recoveryPlay() {
        if (!isManualPause && !imgPlay.isSelected()) {
            clickImagePlayButton();
        }
    }

    /**
     * Returns early when the no-network banner is already up, so repeated errors do not pause
     * again or replay the slide-in. The banner is disabled and does not react to taps.
     */
    private void pauseAndWarnNoNetwork() {
        if (tvNetChange.getVisibility() == VISIBLE && tvNetChange.getText().equals(getResources().getString(R.string.net_unavalible))) {
            return;
        }
        TranslateAnimation mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        mShowAction.setDuration(500);

        pause();
        tvNetChange.startAnimation(mShowAction);
        tvNetChange.setEnabled(false);
        tvNetChange.setVisibility(VISIBLE);
        tvNetChange.setText(getResources().getString(R.string.net_unavalible));
    }

    /**
     * 获取当前播放状态
     *
     */
    public boolean isVideoPlaying() {
        // Returns false when there is no player, or when the player throws IllegalStateException
        // in its current state.
        boolean isPlaying = false;
        if (mPlayer != null) {
            try {
                isPlaying = mPlayer.isPlaying();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return isPlaying;
    }

    /**
     * Skipped until the player is prepared and while the user drags; the secondary progress shows
     * the buffered position.
     */
    private void updateProgressUI() {
        if (!prepareReady() || isDraggingSeekBar) {
            return;
        }

        seekBar.setProgress((int) mPlayer.getCurrentPosition());
        seekBar.setSecondaryProgress((int) (mPlayer.getBufferedPosition()));
        tvPosition.setText(VideoUtils.getFullDurationStr(mPlayer.getCurrentPosition()));
    }


    /**
     * Creates the selector on first use, even when only asked to hide it.
     */
    private void showPlayModeList(boolean show) {
        if (videoModeSelectView == null) {
            createVideoModelSelectView();
        }
        videoModeSelectView.show(show);
    }

    /**
     * Full screen height, a fixed width from dimen_130, aligned to the end edge of
     * layoutContainer.
     */
    private void createVideoModelSelectView() {
        videoModeSelectView = new VideoModeSelectView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        layoutParams.height = ViewUtils.getScreenHeight();
        layoutParams.width = MainApplication.getPxFromDp(R.dimen.dimen_130);

        videoModeSelectView.setLayoutParams(layoutParams);
        layoutContainer.addView(videoModeSelectView);
    }

    /**
     * Optional lets binding skip ids that a subclass layout does not contain. In landscape, the
     * full-screen button switches to headset viewing; in portrait it switches to landscape.
     * Sharing in landscape shows the inline share overlay and pauses. In portrait it asks for the
     * share pop-up, sets the flags that stop auto-resume, and pauses.
     */
    @Optional
    @OnClick({R.id.img_back, R.id.iv_replay, R.id.img_play, R.id.tv_play_mode,  R.id.iv_fullOrGlass,
            R.id.video_quality, R.id.img_play_with_glass, R.id.img_more, R.id.img_share})
    void onClick(final View v) {
        switch (v.getId()) {
            case R.id.img_back:
            case R.id.tv_back:
                onBackPressed();
                break;
            case R.id.iv_replay:
                start();
                break;
            case R.id.img_play:
                DebugUtils.log("Normal onClick >> layout_play");
                clickImagePlayButton();
                break;
            case R.id.iv_fullOrGlass:
                if (currentLandscape()) {
                    watchWithGlass();
                } else {
                    changeToLandscape(true);
                }
                break;
            case R.id.tv_play_mode:
                showPlayModeList(true);
                showHideControllor(false);
                break;
    		// Refreshes the adapter so the selected flags from chooseProperDefinition or the last
    		// click are shown.
    		case R.id.video_quality: //切换清晰度
    		    definitionListVIewAdpter.refresh(listDefinition);
                showHideControllor(false);
                showDefinitionView(true);
                break;
            case R.id.img_play_with_glass:
                watchWithGlass();
                break;
            case R.id.img_more:
                showMoreFuncs(v);
                break;
            case R.id.img_share:
                if (currentLandscape()) {
                    controllerVisible = false;
                    updateControllerProperty();
                    if (mVideoPauseClickShareView == null) {
                        mVideoPauseClickShareView = new VideoPauseClickShareView(getContext(), "2d");
                        layout_share.addView(mVideoPauseClickShareView);
                    }
                    mVideoPauseClickShareView.updateShareVideoInfo(videoInfo);
                    mVideoPauseClickShareView.setVisibility(VISIBLE);
                    iv_replay.setVisibility(GONE);
                    // Pauses without setting isManualPause, so closing the overlay through
                    // onResume or cancel_share resumes playback.
                    doOnPause();
                } else {
                    if (videoInfo != null) {
                        eventSender.sendShowShareVideoPopWindowEvent();
                        isLandscapeShare = true;
                        isClickShare = true;
                        doOnPause();
                    }
                }
                break;
        }
    }

    /**
     * Taps on the video toggle the controller only when the definition list is hidden, so a tap
     * that closes the list does not also flip the controls. The mode list and definition list are
     * always closed.
     */
    protected void onPlayViewClick() {
        DebugUtils.log("Normal onClick >> surface_video");
        if (relay_video_quality.getVisibility() != VISIBLE) {
            controllerVisible = !controllerVisible;
            showHideControllor(controllerVisible);
        }
        //关闭模式切换
        showPlayModeList(false);
        //关闭清晰度列表
        showDefinitionView(false);
    }


    /**
     * 展示视频清晰度列表
     *
     * @param show true:展示/false：隐藏
     */
    private void showDefinitionView(boolean show) {
        // Showing uses the landscape show helper; hiding is an immediate GONE.
        if (show) {
            ViewUtils.showLandscapeView(relay_video_quality);
        } else {
            relay_video_quality.setVisibility(GONE);
        }
    }

    /**
     * Ends a portrait share: restores the controller, resumes unless the user paused or the video
     * finished, and clears the flag that blocked onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEndShareEvent(EndShareEvent endShareEvent) {
        controllerVisible = true;
        updateControllerProperty();
        doOnResume();
        isLandscapeShare = false;
    }

    /**
     * Reacts only to events for 2d playback while in the foreground. loop closes overlays and
     * restarts. change_flag only closes them. close_pause_share_view closes them and returns to
     * portrait. cancel_share closes them and resumes. video_complete, posted by onCompletion,
     * shows the end overlay for remote landscape playback or asks for the next video in portrait,
     * then pins the progress to the end.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetVideoPauseViewEvent(VideoPauseViewEvent event) {
        if (!event.getVideoFormat().equals("2d") || !inForeground) {
            return;
        }
        switch (event.getEvent()) {
            case "loop":
                closePauseView();
                start();
                break;
            case "change_flag":
                closePauseView();
                break;
            case "close_pause_share_view":
                closePauseView();
                changeToLandscape(false);
                break;
            case "cancel_share":
                closePauseView();
                doOnResume();
                break;
            case "video_complete":
                if (currentLandscape()) {
                    if (!localVideo) {
                        if (mVideoPauseView == null) {
                            mVideoPauseView = new VideoPauseView(getContext(), "2d");
                            // The overlay is created and registered with the activity lifecycle
                            // once; later completions only refill its lists and video info.
                            activity.registerLifeCycle(mVideoPauseView);
                            layout_share.addView(mVideoPauseView);
                        }
                        mVideoPauseView.setGuessList(activity.getGuessYouLikeList());
                        mVideoPauseView.setSerialList(activity.getSerialList());
                        mVideoPauseView.refresh(videoInfo, getIntent());
                        mVideoPauseView.setVisibility(VISIBLE);
                    }
                } else {
                    eventSender.sendPlayNextEvent();
                }
                updateControllerProperty();
                forceUpdateUIWhenComplete();
                break;
            default:
                break;
        }
    }

    /**
     * Builds an intent from the next feed: type 0 passes a content id with the recommend label,
     * types 2 and 4 pass a set id and index, and any other type launches nothing.
     */
    private void playNextVideo(VideoPauseViewEvent event) {
        Feed feed = event.getNextFeed();

        Intent intent = new Intent();
        intent.putExtra("feed_type", feed.getType());
        intent.putExtra("full_screen", true);
        switch (feed.getType()) {
            case 0:
                intent.putExtra("id", feed.getContentId());
                intent.putExtra("event_label", "recommend");
                VideoUtils.playWithoutGlass(getContext(), intent, feed.getFormat());
                break;
            case 2:
            case 4:
                intent.putExtra("set_id", feed.getContentId());
                intent.putExtra("set_index", event.getIndex());
                VideoUtils.playWithoutGlass(getContext(), intent, feed.getFormat());
                break;
            default:
                break;
        }
    }

    /**
     * 关闭PauseView，恢复播放控制条
     */
    private void closePauseView() {
        if (mVideoPauseView != null) {
            mVideoPauseView.setVisibility(GONE);
        }
        if (mVideoPauseClickShareView != null) {
            mVideoPauseClickShareView.setVisibility(GONE);
        }
        controllerVisible = true;
        updateControllerProperty();
    }

    /**
     * 关闭分享视图，恢复播放控制条
     */
    private void closePauseClickView() {
        if (mVideoPauseClickShareView != null) {
            mVideoPauseClickShareView.setVisibility(GONE);
        }
        controllerVisible = true;
        updateControllerProperty();
    }

    /**
     * Ignored in the background and during the cancel-share window after resume. Closes the end
     * overlay and returns to portrait first, then closes the share overlay and resumes. After
     * that, remote landscape returns to portrait, and anything else finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (!inForeground || eventCancelShare) {
            return;
        }

        if (mVideoPauseView != null && mVideoPauseView.getVisibility() == VISIBLE) {
            closePauseView();
            changeToLandscape(false);
        } else {
            if (mVideoPauseClickShareView != null && mVideoPauseClickShareView.getVisibility() == VISIBLE) {
                closePauseView();
                doOnResume();
            } else {
                if (currentLandscape() && !localVideo) {
                    changeToLandscape(false);
                } else {
                    ((Activity)getContext()).finish();
                }
            }
        }
    }

    /**
     * Always updates curDuration. For remote non-live videos it also sends the position, or
     * Integer.MAX_VALUE once completed, together with the duration. Needs a non-null player.
     */
    private void savePlayProgress() {
        curDuration = (int) mPlayer.getCurrentPosition();
        if (!localVideo && !isLive()) {
            eventSender.sendSavePlayProgress(mPlayer.getState() == DXPlayer.StateType.Completed ? Integer.MAX_VALUE : curDuration, (int) mPlayer.getDuration());
        }
    }

    /**
     * Applies orientation-specific controls after the base class switches. The top bar drops the
     * status bar height only in landscape without a navigation bar. The status bar is made
     * transparent and hidden in landscape, and the activity is locked to the requested
     * orientation.
     */
    @Override
    public void changeToLandscape(boolean scape) {
        super.changeToLandscape(scape);

        relay_video_quality.setVisibility(GONE);
        showPlayModeBtn(scape && localVideo && !downloadVideo);
        imgFullscreen.setImageDrawable(ContextCompat.getDrawable(getContext(), scape ? R.mipmap.glass2 : R.drawable.selector_controller_full));
        imgPlayGlass.setVisibility(scape ? GONE : VISIBLE);

        ViewGroup.LayoutParams layoutParams = video_play_controlor_top.getLayoutParams();
        layoutParams.height = titleBarHeight + (scape && !ViewUtils.hasNavBar() ? 0 : statusBarHeight);
        ActivityUtils.changeStatusBarAlpha((BaseActivity) getContext(), scape ? 0f : 1f);
        ActivityUtils.setStatusBarVisible((BaseActivity) getContext(), !scape);
        ((BaseActivity) getContext()).setRequestedOrientation(scape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        updateControllerProperty();
        updateProgressUI();
    }

    /**
     * True only in landscape for a remote video with at least one definition.
     */
    private boolean shouldShowQuality() {
        return currentLandscape() && !localVideo && list_definition != null && listDefinition.size() > 0;
    }

    /**
     * Part of the presenter view contract; this class ignores these responses and only uses the
     * presenter's availability check.
     */
    @Override
    public void getVideoInfoResp(int code, Object masterInto) {

    }

    @Override
    public void getRecommendVideosResp(int code, List<Feed> feed) {

    }

    @Override
    public void reportVideoResp(int code) {

    }

}
