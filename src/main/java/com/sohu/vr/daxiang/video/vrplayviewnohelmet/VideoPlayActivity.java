/*
 * Hosts one video playback: it picks a player view from the intent's format, adds a detail panel
 * below it, and loads the video either from the intent (a local file) or through the presenters,
 * the set first and then the video. The loaded VideoInfo goes to the detail panel first and then
 * to the player. The views report back through event-bus events, handled here only between
 * onResume and onPause, for progress saving, sharing, playing the next episode, and brightness and
 * volume drags. feed_type, set_id and set_index are always read from the current intent, so
 * onNewIntent only has to rebuild the two views and reload.
 */
package com.sohu.vr.daxiang.video.vrplayviewnohelmet;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.activity.base.BaseActivity;
import com.sohu.vr.daxiang.video.activity.presenters.VideoInfoPresenter;
import com.sohu.vr.daxiang.video.activity.presenters.VideoSetInfoPresenter;
import com.sohu.vr.daxiang.video.activity.presenters.interfaces.IVideoInfoContract;
import com.sohu.vr.daxiang.video.activity.presenters.interfaces.IVideoSetInfoContract;
import com.sohu.vr.daxiang.video.activity.video.VideoUtils;
import com.sohu.vr.daxiang.video.custom.view.SettingControlBar;
import com.sohu.vr.daxiang.video.custom.view.SharePopWindow;
import com.sohu.vr.daxiang.video.custom.view.wrap.video.AbstractVideoPlayView;
import com.sohu.vr.daxiang.video.custom.view.wrap.video.NormalVideoPlayView;
import com.sohu.vr.daxiang.video.custom.view.wrap.video.ThreeDimenVideoPlayView;
import com.sohu.vr.daxiang.video.custom.view.wrap.video.VRVideoPlayView;
import com.sohu.vr.daxiang.video.custom.view.wrap.video.VideoAllDetailView;
import com.sohu.vr.daxiang.video.handler.DbHandler;
import com.sohu.vr.daxiang.video.handler.EventSender;
import com.sohu.vr.daxiang.video.handler.events.AdjustBrightnessEvent;
import com.sohu.vr.daxiang.video.handler.events.AdjustVolumeEvent;
import com.sohu.vr.daxiang.video.handler.events.BrightnessViewVidsibleEvent;
import com.sohu.vr.daxiang.video.handler.events.InitBrightnessEvent;
import com.sohu.vr.daxiang.video.handler.events.InitVolumeEvent;
import com.sohu.vr.daxiang.video.handler.events.PlayNextEvent;
import com.sohu.vr.daxiang.video.handler.events.SavePlayProgressEvent;
import com.sohu.vr.daxiang.video.handler.events.ShowShareVideoPopEvent;
import com.sohu.vr.daxiang.video.handler.events.VolumeViewVidsibleEvent;
import com.sohu.vr.daxiang.video.handler.interfaces.IEventSender;
import com.sohu.vr.daxiang.video.info.Feed;
import com.sohu.vr.daxiang.video.info.VideoInfo;
import com.sohu.vr.daxiang.video.info.VideoSetInfo;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;

/**
 * 视频播放页：上方是按视频格式选择的播放View(2D、360、3D)，下方是按feed_type填充的详情列。
 * 播放View和详情列跟随本页的生命周期，它们发给宿主的事件在本页处于前台时处理。
 */
public class VideoPlayActivity extends BaseActivity implements IVideoInfoContract.IVideoInfoView, IVideoSetInfoContract.IView {

    /**
     * SettingControlBar draws this many cells for the full range.
     */
    private static final int SETTING_COUNT_MAX = 20;

    /**
     * Holds the player view, with the brightness and volume bars stacked above it.
     */
    @ViewInject(R.id.layout_player)
    RelativeLayout layoutPlayer;
    /**
     * Holds the detail panel; it is hidden in landscape.
     */
    @ViewInject(R.id.layout_detail)
    RelativeLayout layoutDetail;

    private AbstractVideoPlayView playView;
    private VideoAllDetailView detailView;
    private SettingControlBar brightnessBar;
    private SettingControlBar volumeBar;
    private SharePopWindow sharePopWindow;

    /**
     * Both presenters take this activity as their view, so their answers come back through
     * getSetInfoResp and getVideoInfoResp.
     */
    private VideoInfoPresenter videoInfoPresenter = new VideoInfoPresenter(this);
    private VideoSetInfoPresenter videoSetInfoPresenter = new VideoSetInfoPresenter(this);
    private DbHandler dbHandler = new DbHandler();
    private IEventSender eventSender = EventSender.getInstance();
    private AudioManager audioManager;

    /**
     * Null until the video info arrives, and cleared again by onNewIntent.
     */
    private VideoInfo videoInfo;
    /**
     * Set only for feed types 2 and 4 once the set info arrives; onGetVideoInfo checks it to tell
     * a set from a single video.
     */
    private VideoSetInfo videoSetInfo;

    /**
     * Brightness (0 to 1) and volume when a drag began; the drag is measured against them.
     */
    private float initBrightness;
    private int initVolume;

    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_video_play;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched before any drag handler can run, since the volume handlers use it.
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The bars are created once here and survive onNewIntent, which rebuilds only the player
        // and detail views.
        brightnessBar = createSettingControlBar(R.mipmap.brightness);
        volumeBar = createSettingControlBar(R.mipmap.volume);

        initViews();
        // Runs after initViews, because the answers are written into both views.
        loadVideo();
    }

    /**
     * 本页已在时(singleTask)播放另一个视频：旧的播放View和详情列销毁，按新的intent重建
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Cancelling first keeps answers for the old video away from the new views.
        videoInfoPresenter.cancelTask();
        videoSetInfoPresenter.cancelTask();
        // Cleared so that a set from the old intent is not shown with the new video.
        videoInfo = null;
        videoSetInfo = null;
        // Unregistering before destroying means the lifecycle no longer calls into a destroyed
        // view.
        unregisterLifeCycle(playView);
        playView.onDestroy();
        layoutPlayer.removeView(playView);
        unregisterLifeCycle(detailView);
        detailView.onDestroy();
        layoutDetail.removeView(detailView);

        // Must come before initViews and loadVideo, which read the format, ids and index through
        // getIntent().
        setIntent(intent);
        initViews();
        loadVideo();
    }

    private void initViews() {
        // The detail panel is added, registered, reloaded and created, in that order, before the
        // player is built.
        detailView = new VideoAllDetailView(this);
        layoutDetail.addView(detailView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        registerLifeCycle(detailView);
        detailView.reLoadViews();
        detailView.onCreate();

        // A missing format falls through to the normal 2D player.
        playView = createPlayView(getIntent().getStringExtra("format"));
        // 横屏时播放区占满屏幕，详情列隐藏
        playView.setOnVideoPlayViewListener(new AbstractVideoPlayView.VideoPlayViewListener() {
            @Override
            public void onDirectionChanged(boolean isLandscape) {
                layoutDetail.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
            }
        });
        // Below the brightness and volume panels.
        layoutPlayer.addView(playView, 0);
        registerLifeCycle(playView);
        // The view's onCreate must run before setVideoInfo.
        playView.onCreate();
        // When full_screen is true the player switches to landscape at once, and through the
        // listener above this also hides the details.
        if (getIntent().getBooleanExtra("full_screen", false)) {
            playView.changeToLandscape(true);
        }
    }

    private AbstractVideoPlayView createPlayView(String format) {
        // 3D formats are checked first; other VR formats get the 360 player, and everything else,
        // null included, gets the normal one.
        if (VideoUtils.VideoType_LR3D.equals(format) || VideoUtils.VideoType_UP3D.equals(format)) {
            return new ThreeDimenVideoPlayView(this);
        }
        if (format != null && VideoUtils.isVrVideo(format)) {
            return new VRVideoPlayView(this);
        }
        return new NormalVideoPlayView(this);
    }

    /**
     * Each bar is centred over the player and starts hidden until a visibility event shows it.
     */
    private SettingControlBar createSettingControlBar(int imageResource) {
        SettingControlBar bar = new SettingControlBar(this);
        bar.setImageResource(imageResource);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.setting_control_bar_width),
                getResources().getDimensionPixelSize(R.dimen.setting_control_bar_height));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.setVisibility(View.GONE);
        layoutPlayer.addView(bar, layoutParams);
        return bar;
    }

    /**
     * A local file carries its VideoInfo; a set or series is read first and its video at set_index
     * then, like a single video, by id.
     */
    private void loadVideo() {
        // video_info must hold a VideoInfo; no request is made and videoSetInfo stays null, so the
        // details show the video on its own.
        if (getIntent().getBooleanExtra("local_video", false)) {
            onGetVideoInfo((VideoInfo) getIntent().getSerializableExtra("video_info"));
            return;
        }
        // Types 2 and 4 (set and series) load the set first; every other type, including a missing
        // extra read as 0, loads by the id extra.
        switch (getVideoType()) {
            case 2:
            case 4:
                videoSetInfoPresenter.getSetInfo(getIntent().getStringExtra("set_id"));
                break;
            default:
                videoInfoPresenter.getVideoInfo(getIntent().getStringExtra("id"));
                break;
        }
    }

    /**
     * Read from the intent on each call, so after onNewIntent it reflects the new video.
     */
    private int getVideoType() {
        return getIntent().getIntExtra("feed_type", 0);
    }

    @Override
    public void getSetInfoResp(int code, VideoSetInfo setInfo) {
        // A failed or empty answer is ignored: nothing is shown and no video request follows.
        if (code == 0 && setInfo != null) {
            videoSetInfo = setInfo;
            // set_index (default 0) picks the entry in the set's video list, and that entry's id
            // loads the video.
            videoInfoPresenter.getVideoInfo(setInfo.getVideoList().get(getIntent().getIntExtra("set_index", 0)).getVideo().getId());
        }
    }

    @Override
    public void getVideoInfoResp(int code, Object info) {
        // Other codes and result types are dropped silently.
        if (code == 0 && info instanceof VideoInfo) {
            onGetVideoInfo((VideoInfo) info);
        }
    }

    /**
     * The order is: set and index to the panel, then the video, then load, and only then the
     * player gets the video.
     */
    private void onGetVideoInfo(VideoInfo info) {
        videoInfo = info;
        if (videoSetInfo != null) {
            detailView.setVideoSetInfo(videoSetInfo);
            detailView.setVideoIndex(getIntent().getIntExtra("set_index", 0));
        }
        detailView.setVideoInfo(info);
        detailView.load();
        playView.setVideoInfo(info);
    }

    @Override
    public void getRecommendVideosResp(int code, List<Feed> list) {
    }

    @Override
    public void reportVideoResp(int code) {
    }

    /**
     * 猜你喜欢列表，供播完后的推荐
     */
    public List<Feed> getGuessYouLikeList() {
        // Asks the detail panel on each call instead of keeping a copy.
        return detailView.getGuessYouLikeList();
    }

    /**
     * 专辑、剧集的视频列表，供播完后的联播
     */
    public List<Feed> getSerialList() {
        // Returns the same list as getRelatedVideoList; both ask the detail panel.
        return detailView.getRelatedVideoList();
    }

    public List<Feed> getRelatedVideoList() {
        return detailView.getRelatedVideoList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the screen in front takes the views' events; an earlier player left in the stack
        // does not.
        eventSender.register(this);
    }

    @Override
    protected void onPause() {
        // The views save their progress while pausing, so the events are still taken then.
        super.onPause();
        eventSender.unRegister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled so their answers do not reach a destroyed activity.
        videoInfoPresenter.cancelTask();
        videoSetInfoPresenter.cancelTask();
    }

    @Override
    public void onBackPressed() {
        // Back goes only to the player view; super.onBackPressed is not called, so the activity
        // closes only if the player closes it.
        playView.onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSavePlayProgress(SavePlayProgressEvent event) {
        // A series (type 4) saves through its serial view; every other type saves by video id with
        // a null list id.
        switch (getVideoType()) {
            case 4:
                detailView.getVideoSerialView().savePlayProgress(event.getProgress(), event.getDuration());
                break;
            default:
                dbHandler.updateHistoryProgress(videoInfo.getVideo().getId(), null, event.getProgress(), event.getDuration());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowShareVideoPop(ShowShareVideoPopEvent event) {
        // The popup is created on first use and reused afterwards.
        if (sharePopWindow == null) {
            sharePopWindow = new SharePopWindow(this);
        }
        // Sets and series share both the set and the current video, type 5 uses the live sheet,
        // and every other type shares the single video.
        switch (getVideoType()) {
            case 2:
            case 4:
                sharePopWindow.updateShareSheet(videoSetInfo, videoInfo);
                break;
            case 5:
                sharePopWindow.updateShareSheetLive(videoInfo);
                break;
            default:
                sharePopWindow.updateShareSheet(videoInfo);
                break;
        }
        sharePopWindow.showMenu(this);
    }

    /**
     * 竖屏播完：剧集接着播下一集，最后一集之后回到第一集
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayNext(PlayNextEvent event) {
        // Only a series plays on; for any other type the event is ignored.
        if (getVideoType() != 4) {
            return;
        }
        List<Feed> serialList = detailView.getRelatedVideoList();
        // For example, with 10 episodes and set_index 9, index becomes 10 and wraps to 0.
        int index = getIntent().getIntExtra("set_index", 0) + 1;
        if (index >= serialList.size()) {
            index = 0;
        }
        // The new intent carries only the series id and index, so the receiving player reads the
        // set again and loads the episode at that index.
        Intent intent = new Intent();
        intent.putExtra("feed_type", 4);
        intent.putExtra("set_id", getIntent().getStringExtra("set_id"));
        intent.putExtra("set_index", index);
        intent.putExtra("full_screen", false);
        // The format comes from the next episode's own feed entry.
        VideoUtils.playWithoutGlass(this, intent, serialList.get(index).getFormat());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInitBrightness(InitBrightnessEvent event) {
        // Read when a brightness drag starts, so each drag adjusts from the brightness in effect
        // at that moment.
        initBrightness = getWindow().getAttributes().screenBrightness;
        // A negative value means the window follows the system brightness (0 to 255).
        if (initBrightness < 0) {
            // For example, a system setting of 128 gives 128 / 255 ≈ 0.50; a missing setting
            // counts as 255, full brightness.
            initBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) / 255f;
        }
    }

    /**
     * Dragging down by verticalDistance takes the brightness from full to off; never quite 0, which
     * would turn the screen off.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdjustBrightness(AdjustBrightnessEvent event) {
        // Worked example: start 0.5 and verticalDistance 1000 with distanceY 250 (down) give 0.5 -
        // 0.25 = 0.25, shown as round(0.25 * 20) = 5 cells; distanceY -800 (up) gives 1.3, clamped
        // to 1.
        float brightness = initBrightness - (float) event.getDistanceY() / event.getVerticalDistance();
        brightness = Math.max(0.01f, Math.min(1f, brightness));
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.screenBrightness = brightness;
        getWindow().setAttributes(layoutParams);
        brightnessBar.setCurrentCount(Math.round(brightness * SETTING_COUNT_MAX));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBrightnessViewVisible(BrightnessViewVidsibleEvent event) {
        brightnessBar.setVisibility(event.isVisible() ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInitVolume(InitVolumeEvent event) {
        // Read when a volume drag starts, in the music stream's own steps.
        initVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Dragging up by verticalDistance takes the volume from silent to the maximum.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdjustVolume(AdjustVolumeEvent event) {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Integer arithmetic, multiplied before dividing so small drags still move the volume: for
        // example, max 15, verticalDistance 1000, start 5 and distanceY -400 give 5 - (-400 * 15)
        // / 1000 = 5 + 6 = 11.
        int volume = initVolume - event.getDistanceY() * max / event.getVerticalDistance();
        volume = Math.max(0, Math.min(max, volume));
        // Flag 0 shows no system volume UI, so the bar here is the only feedback.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        // For example, 11 of 15 shows 11 * 20 / 15 = 14 cells, rounded down by integer division.
        volumeBar.setCurrentCount(volume * SETTING_COUNT_MAX / max);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVolumeViewVisible(VolumeViewVidsibleEvent event) {
        // Only visibility changes; the bar keeps its last count while hidden.
        volumeBar.setVisibility(event.isVisible() ? View.VISIBLE : View.GONE);
    }
}
