/*
 * Plays flat video on a SurfaceView and turns touches on the container into seek, brightness,
 * volume or click actions. The touch listener labels each gesture on its first move past a
 * threshold: a mostly horizontal move seeks, and a mostly vertical move adjusts brightness on the
 * left half or volume on the right half. Brightness and volume changes and their overlays are
 * driven only by EventBus events, while the seek overlay is a local view. DialogHandler hides
 * overlays after release. changeToLandscape fills in the layout size, seek bounds and
 * verticalDistance that the listener reads, and they stay zero until it runs.
 */
package com.sohu.vr.daxiang.video.custom.view.wrap.video;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.SettingUtils;
import com.sohu.vr.daxiang.video.Util.Utils;
import com.sohu.vr.daxiang.video.Util.ViewUtils;
import com.sohu.vr.daxiang.video.activity.video.VideoUtils;
import com.sohu.vr.daxiang.video.custom.view.wrap.VideoSeekInfoView;
import com.sohu.vr.daxiang.video.handler.events.AdjustBrightnessEvent;
import com.sohu.vr.daxiang.video.handler.events.AdjustVolumeEvent;
import com.sohu.vr.daxiang.video.handler.events.BrightnessViewVidsibleEvent;
import com.sohu.vr.daxiang.video.handler.events.InitBrightnessEvent;
import com.sohu.vr.daxiang.video.handler.events.InitVolumeEvent;
import com.sohu.vr.daxiang.video.handler.events.VolumeViewVidsibleEvent;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class NormalVideoPlayView extends BaseVideoPlayView {

    /**
     * A press that has not passed the move threshold by this many milliseconds becomes ACTION_NONE
     * on its next move, so its release is not treated as a click.
     */
    private static final long MAX_PAUSE_DURATION = 200;
    /**
     * Gesture states kept in actionState; ACTION_DOWN resets the state to ACTION_CLICK, and the
     * first move past the threshold picks seek, brightness or volume.
     */
    private static final int ACTION_CLICK = 0;
    private static final int ACTION_VOLUME = 1;
    private static final int ACTION_BRIGHTNESS = 2;
    private static final int ACTION_SEEK = 3;
    private static final int ACTION_NONE = 4;

    @BindView(R.id.surface_video)
    SurfaceView surfaceView;

    @BindView(R.id.iv_reset)
    ImageView iv_reset;//滚动显示文字的重置按钮
    @BindView(R.id.circly_reset_imageview)
    ImageView circly_reset_imageview;//画圈显示文字的重置按钮

    VideoSeekInfoView seekInfoView;

    /**
     * Milliseconds the brightness or volume overlay stays up after release; the seek overlay is
     * hidden at once instead.
     */
    private static final int DURATION_DISMISS = 3000;

    /**
     * Message codes for DialogHandler; removeMessages with the same code cancels a pending hide
     * when a new gesture of that kind starts.
     */
    private static final int MSG_DISMISS_SEEK_INFO = 1;
    private static final int MSG_DISMISS_BRIGHTNESS_INFO = 2;
    private static final int MSG_DISMISS_VOLUME_INFO = 3;

    DialogHandler mDialogHandler;
    String seekSpeed;

    long actionDownTime;//按下的时间
    int initX, initY;//起始触摸坐标
    int initBrightness;//起始亮度
    int initVolume;//起始音量
    long initPosition;//起始播放位置
    /**
     * Milliseconds of video per pixel of horizontal travel, fixed once when a seek gesture starts.
     */
    float durationPerPoint;//每一像素点对应的快进大小
    /**
     * Two thirds of the layout height, sent with every brightness and volume event as the span the
     * vertical offset is measured against.
     */
    int verticalDistance;
    int seekStartX;//快进起始有效位置
    int seekEndX;//快进结束有效位置
    int actionState;
    private int MIN_MOVE_DISTANCE;//滑动阈值，大于此阈值会响应事件
    /**
     * Size of the touch area, set in changeToLandscape; seek speed zones, the left/right split and
     * durationPerPoint all derive from it.
     */
    int layoutWidth, layoutHeight;

    public NormalVideoPlayView(Context context) {
        super(context);
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.layout_video_play;
    }

    @Override
    protected void initViews() {
        super.initViews();
        tvPlayMode.setText(getResources().getString(R.string.mode_2d_no_glass));
        iv_reset.setVisibility(View.GONE);
        circly_reset_imageview.setVisibility(View.GONE);  //画圈无眼镜模式下 不显示文字重置按钮

        surfaceView.getHolder().setKeepScreenOn(true);
        mDialogHandler = new DialogHandler(this);
        initSeekInfoView();
        //滑动阈值，大于此阈值会响应事件，这里是屏幕的1/32
        MIN_MOVE_DISTANCE = ViewUtils.getScreenWitdh() >> 5;

        // Returning true for every event consumes the whole sequence, so the listener keeps
        // getting move and up events after the down.
        layoutContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        actionState = ACTION_CLICK;//初始状态为ACTION_CLICK
                        actionDownTime = System.currentTimeMillis();
                        initX = (int) event.getX();
                        initY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Offsets are measured from the down point rather than the previous move,
                        // so every adjust event carries the total travel since the press.
                        int distanceX = (int) event.getX() - initX;
                        int distanceY = (int) event.getY() - initY;
                        //如果屏幕上下滑动的距离太小就不进行快进或者调节音量了（要大于阈值）
                        switch (actionState) {
                            case ACTION_BRIGHTNESS://视频亮度的处理
                                EventBus.getDefault().post(new AdjustBrightnessEvent(distanceY, verticalDistance));
                                break;
                            case ACTION_VOLUME://音量的处理
                                EventBus.getDefault().post(new AdjustVolumeEvent(distanceY, verticalDistance));
                                break;
                            case ACTION_SEEK:
                                adjustSeekInfo((int) event.getX(), distanceX);
                                break;
                            case ACTION_NONE:
                                break;
                            //NONE：啥不也不是的一个手势
                            case ACTION_CLICK://初始状态
                            default:
                                // The first move whose horizontal travel reaches the threshold and
                                // exceeds the vertical travel starts a seek; when both are equal
                                // neither branch is taken and the state stays undecided.
                                if (Math.abs(distanceX) >= MIN_MOVE_DISTANCE && Math.abs(distanceX) > Math.abs(distanceY)) {
                                    /**
                                     * 满足条件的时候  说明应该是进行快进或者快退
                                     */
                                    if (!prepareReady()) {
                                        actionState = ACTION_NONE;//无状态
                                        return true;
                                    }
                                    actionState = ACTION_SEEK;
                                    initPosition = mPlayer.getCurrentPosition();
                                    long totalDuration;
                                    //视频走的时间 快进的时候 走的快慢
                                    if (initY < layoutHeight * 0.3){
                                        totalDuration = mPlayer.getDuration() / 3;//触摸位置靠上时 快进较快
                                        seekSpeed = getContext().getString(R.string.video_seek_speed_fast);//较快
                                    }else if (initY > layoutHeight * 0.7){
                                        totalDuration = mPlayer.getDuration() / 10;//触摸位置靠下时 较慢
                                        seekSpeed = getContext().getString(R.string.video_seek_speed_slow);
                                    }else{
                                        totalDuration = mPlayer.getDuration() / 5;//触摸位置在中间时 速度适中
                                        seekSpeed = getContext().getString(R.string.video_seek_speed_middle);
                                    }
                                    durationPerPoint = (float) totalDuration / layoutWidth;//根据时长计算一个像素对应的时间
                                    // Cancelling a queued hide keeps an earlier gesture's message
                                    // from hiding this overlay mid-drag, and dismissing the others
                                    // leaves one overlay visible.
                                    mDialogHandler.removeMessages(MSG_DISMISS_SEEK_INFO);
                                    dismissInfoDialogs();
                                    adjustSeekInfo((int) event.getX(), distanceX);
                                    seekInfoView.setVisibility(View.VISIBLE);
                                } else if (Math.abs(distanceY) >= MIN_MOVE_DISTANCE && Math.abs(distanceY) > Math.abs(distanceX)) {
                                    // layoutWidth >> 1 is half the width; a start exactly on the
                                    // middle counts as the right, volume side.
                                    if (initX < layoutWidth >> 1) {
                                        /**
                                         * 触摸区域偏左时，进行亮度调节
                                         */
                                        actionState = ACTION_BRIGHTNESS;
                                        // The init event is posted before the first adjust event,
                                        // in the same call.
                                        EventBus.getDefault().post(new InitBrightnessEvent());
                                        mDialogHandler.removeMessages(MSG_DISMISS_BRIGHTNESS_INFO);
                                        dismissInfoDialogs();
                                        EventBus.getDefault().post(new AdjustBrightnessEvent(distanceY, verticalDistance));
                                        EventBus.getDefault().post(new BrightnessViewVidsibleEvent(true));
                                    } else {
                                        /**
                                         * 触摸区域偏右时，进行音量调节
                                         */
                                        actionState = ACTION_VOLUME;
                                        EventBus.getDefault().post(new InitVolumeEvent());
                                        mDialogHandler.removeMessages(MSG_DISMISS_VOLUME_INFO);
                                        dismissInfoDialogs();
                                        EventBus.getDefault().post(new AdjustVolumeEvent(distanceY, verticalDistance));
                                        EventBus.getDefault().post(new VolumeViewVidsibleEvent(true));
                                    }
                                } else {
                                    // Still below the threshold: a move arriving under 200 ms
                                    // after the press keeps ACTION_CLICK, a later one switches to
                                    // ACTION_NONE. A press with no move events at all stays a
                                    // click however long it is held.
                                    if (System.currentTimeMillis() - actionDownTime >= MAX_PAUSE_DURATION) {
                                        /**
                                         * 滑动距离太小且时间又太长的时候，暂时无响应事件
                                         */
                                        actionState = ACTION_NONE;
                                    }
                                }
                                break;
                        }
                        break;
                    // No break here, so a cancelled gesture falls through and ends exactly like a
                    // release.
                    case MotionEvent.ACTION_CANCEL:
                        /**
                         * 取消时按抬起处理
                         */
                    case MotionEvent.ACTION_UP:
                        int dx = (int) event.getX() - initX;
                        int dy = (int) event.getY() - initY;
                        switch (actionState) {
                            /**
                             * 触摸结束时，以下三种情况对应隐藏相应的info弹框提示
                             */
                            case ACTION_VOLUME:
                                // One last adjust with the release offset, then the overlay is
                                // hidden DURATION_DISMISS ms later unless a new volume gesture
                                // removes the message first.
                                EventBus.getDefault().post(new AdjustVolumeEvent(dy, verticalDistance));
                                mDialogHandler.sendEmptyMessageDelayed(MSG_DISMISS_VOLUME_INFO, DURATION_DISMISS);//音量对话框显示的时间
                                break;
                            case ACTION_BRIGHTNESS:
                                EventBus.getDefault().post(new AdjustBrightnessEvent(dy, verticalDistance));
                                mDialogHandler.sendEmptyMessageDelayed(MSG_DISMISS_BRIGHTNESS_INFO, DURATION_DISMISS);//亮度对话框显示的时间

                                break;
                            case ACTION_SEEK:
                                // Moves only update the overlay text; the player seeks once, here,
                                // at the release point, and the seek overlay is hidden right away.
                                adjustSeekInfo((int) event.getX(), dx);
                                adjustVideoSeek((int) event.getX(), dx);
                                mDialogHandler.sendEmptyMessage(MSG_DISMISS_SEEK_INFO);//隐藏快进对话框
                                break;
                            case ACTION_CLICK:
                                // Reached only when no move crossed the threshold and no move
                                // arrived 200 ms or more after the press.
                                onPlayViewClick();
                                break;
                            default:
                                break;
                        }
                        break;
                }
                return true;
            }
        });
    }

    @Override
    protected void createMediaPlayer() {
        super.createMediaPlayer();
        // mPlayer is created by the base call, so the surface can be attached only after it.
        mPlayer.setSurfaceView(surfaceView);//设置视频播放的surfaceview
    }

    //横屏时，当前视频画面填充屏幕的，分为两种适配模式，由视频的大小比例决定
    @Override
    protected void resizeVideoLandscape() {
        // In landscape the screen's height is the layout width and its width the layout height.
        // When the video is at least as wide as the screen it fills the width and is scaled in
        // height, otherwise it fills the height. Example: video 1920x960, screen 1080x1920: ratio
        // 2 beats 1920/1080, so width 1920 and height 960.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Before the video size is known the surface fills the whole landscape screen; this check
        // also keeps the later divisions off a zero height.
        if (videoWidth == 0 || videoHeight == 0) {
            lp.width = (int) screenHeight;
            lp.height = (int) screenWidth;
        } else {
            if ((videoWidth / videoHeight) >= (screenHeight / screenWidth)) {
                lp.width = (int) screenHeight;
                lp.height = (int) (videoHeight / (videoWidth / screenHeight));
            } else {
                lp.height = (int) screenWidth;
                lp.width = (int) (videoWidth / (videoHeight / screenWidth));
            }
        }

        surfaceView.setLayoutParams(lp);
    }

    @Override
    protected void resizeVideoPortrait() {
        //视频的大小自适应
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // With no video size yet, a full-width 16:9 box is used.
        if (videoWidth == 0 || videoHeight == 0) {
            lp.width = (int) screenWidth;
            lp.height = (int) screenWidth * 9 / 16;
        } else {
            // Videos at least 16:9 fill the width. Narrower ones fill a 16:9-high box and are
            // scaled in width. Example: a 1080x1080 video with screenWidth 1080 gets height 607
            // (from 607.5) and width 607.
            if (videoWidth / videoHeight >= (16f / 9)) {
                lp.width = (int) screenWidth;
                lp.height = (int) (videoHeight / (videoWidth / screenWidth));
            } else {
                lp.height = (int) (screenWidth * 9 / 16f);
                lp.width = (int) (videoWidth / (videoHeight / (screenWidth * 9 / 16f)));
            }
        }
        surfaceView.setLayoutParams(lp);
    }

    @Override
    protected void initVideoSize() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Surface and container both start as a full-width 16:9 box before any video dimensions
        // arrive.
        lp.width = (int) screenWidth;
        lp.height = (int) (screenWidth * 9 / 16f);
        surfaceView.setLayoutParams(lp);
        RelativeLayout.LayoutParams lpContainer = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lpContainer.width = (int) screenWidth;
        lpContainer.height = (int) (screenWidth * 9 / 16f);
        layoutContainer.setLayoutParams(lpContainer);
    }

    @Override
    protected boolean isFirstLoad() {
        // Returns true only when isGuiderShown reports true for both keys, and clears the 2D key
        // in that case, so the next call returns false. When the 360 key reports false, the 2D key
        // is cleared as well and false is returned.
        boolean isFirst = false;
        if (!SettingUtils.isGuiderShown("first_open_360_video_activity")) {
            SettingUtils.setGuiderShown("first_open_2D_video_activity", false);
        } else {
            if (SettingUtils.isGuiderShown("first_open_2D_video_activity")) {
                SettingUtils.setGuiderShown("first_open_2D_video_activity", false);
                isFirst = true;
            }
        }
        return isFirst;
    }

    @Override
    public void resetLocalVideo() {
        // After the base reset, the current player resources are released and the video is
        // prepared again.
        super.resetLocalVideo();
        releaseResource();
        prepareVideo();
    }


    @Override
    public void changeToLandscape(boolean landscape) {
        super.changeToLandscape(landscape);
        // The existing seek overlay params are changed in place and set back at the end, so only
        // the top margin changes.
        RelativeLayout.LayoutParams seekLp = (RelativeLayout.LayoutParams) seekInfoView.getLayoutParams();
        RelativeLayout.LayoutParams backgroundLp;
        if (landscape) {
            backgroundLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Landscape swaps the screen's axes: layout width is screenHeight and layout height is
            // screenWidth.
            layoutWidth = (int) screenHeight;
            layoutHeight = (int) screenWidth;
            seekLp.topMargin = Utils.dip2px(58);
        } else {
            // (int)(screenWidth * 9) >> 4 divides by 16 and rounds down, giving a 16:9 box; width
            // 1080 gives 9720 >> 4 = 607.
            backgroundLp = new RelativeLayout.LayoutParams((int) screenWidth, (int) (screenWidth * 9) >> 4);
            layoutWidth = backgroundLp.width;
            layoutHeight = backgroundLp.height;
            seekLp.topMargin = Utils.dip2px(45);
        }

        // Seeking only counts between 5% and 95% of the width. On a 1080 px layout that is x from
        // 54 to 1026; outside it the overlay shows a cancel message and release does not seek.
        seekStartX = (int) (layoutWidth * 0.05);
        seekEndX = (int) (layoutWidth * 0.95);
        verticalDistance = layoutHeight * 2 / 3;
        layoutContainer.setLayoutParams(backgroundLp);
        seekInfoView.setLayoutParams(seekLp);
    }

    private void initSeekInfoView() {
        // Built in code rather than bound; it starts hidden and centred horizontally, and
        // changeToLandscape sets its top margin.
        seekInfoView = new VideoSeekInfoView(getContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Utils.dip2px(190), Utils.dip2px(63));
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        seekInfoView.setLayoutParams(lp);
        seekInfoView.setVisibility(View.GONE);
        layoutContainer.addView(seekInfoView);
    }

    /**
     * The target time is initPosition plus durationPerPoint times the total horizontal offset,
     * clamped to 0..duration, and change is reset to match the clamp. Example: start 30000 ms, 111
     * ms per pixel, offset -400 px gives -44400 ms; the target clamps to 0 and change to -30000.
     */
    private void adjustSeekInfo(int x, int distanceX) {
        if (x >= seekStartX && x <= seekEndX) {
            long change = (long) (durationPerPoint * distanceX);
            long currentTime = initPosition + change;
            if (currentTime < 0) {
                currentTime = 0;
                change = -initPosition;
            } else if (currentTime > mPlayer.getDuration()) {
                currentTime = mPlayer.getDuration();
                change = currentTime - initPosition;
            }
            // Integer division truncates toward zero, so a change of -500 ms shows as "+0".
            long changeSeconds = change / 1000;
            StringBuilder builderProgress = new StringBuilder();
            builderProgress.append(VideoUtils.getFullDurationStr(currentTime)).append("/").append(VideoUtils.getFullDurationStr(mPlayer.getDuration()));
            StringBuilder builderSpeed = new StringBuilder();
            if (changeSeconds >= 0) {
                builderSpeed.append("+");
            }

            builderSpeed.append(changeSeconds).append(getContext().getString(R.string.second)).append("/").append(VideoUtils.getFullDurationStr(currentTime)).append(seekSpeed);
            seekInfoView.showSeekInfo(builderProgress.toString(), builderSpeed.toString());
        } else {
            // The finger is in the outer 5% at either edge, so a cancel notice is shown instead of
            // a time.
            seekInfoView.showCancelInfo();
        }
    }

    /**
     * Holds the view only through a WeakReference, so queued delayed messages keep no strong
     * reference to it; once the view is collected, messages do nothing.
     */
    private static final class DialogHandler extends Handler {

        private WeakReference<NormalVideoPlayView> reference;


        public DialogHandler(NormalVideoPlayView view) {
            reference = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            NormalVideoPlayView playView = reference.get();
            if (playView != null) {
                switch (msg.what) {
                    case MSG_DISMISS_SEEK_INFO:
                        playView.seekInfoView.setVisibility(View.GONE);
                        break;
                    case MSG_DISMISS_BRIGHTNESS_INFO:
                        EventBus.getDefault().post(new BrightnessViewVidsibleEvent(false));
                        break;
                    case MSG_DISMISS_VOLUME_INFO:
                        EventBus.getDefault().post(new VolumeViewVidsibleEvent(false));
                        break;
                }
            }
        }
    }

    /**
     * Uses the same target formula as adjustSeekInfo but clamps a target at or past the end to one
     * second before the duration. Outside the 5%–95% band nothing happens, so the player and seek
     * bar keep their position.
     */
    private void adjustVideoSeek(int x, int distanceX) {
        if (x >= seekStartX && x <= seekEndX) {
            long change = (long) (durationPerPoint * distanceX);
            long currentTime = initPosition + change;
            if (currentTime < 0) {
                currentTime = 0;
            } else if (currentTime >= mPlayer.getDuration()) {
                currentTime = mPlayer.getDuration() - 1000;
            }
            mPlayer.seekTo(currentTime);
            seekBar.setProgress((int) currentTime);
        }
    }


    /**
     * Hides the seek overlay and posts hide events for brightness and volume, so a new gesture
     * starts with no overlay showing.
     */
    private void dismissInfoDialogs() {
        seekInfoView.setVisibility(View.GONE);
        EventBus.getDefault().post(new BrightnessViewVidsibleEvent(false));
        EventBus.getDefault().post(new VolumeViewVidsibleEvent(false));
    }
}
