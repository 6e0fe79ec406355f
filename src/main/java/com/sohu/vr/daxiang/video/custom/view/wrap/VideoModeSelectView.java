/*
 * Shows an overlay of four play-mode buttons, VR or flat, each with or without glasses, and
 * switches playback when one is tapped. show(true) highlights a default mode read from the host
 * Activity's intent and restarts a five-second timer that fades the overlay out. Tapping a
 * no-glass mode restarts playback through VideoUtils.playWithoutGlass and hides the overlay; a
 * glass mode rewrites the format on the intent's VideoInfo and starts VideoUtils.playWithGlass.
 * The view reads its intent through getContext(), so it must be created with an Activity context.
 */
package com.sohu.vr.daxiang.video.custom.view.wrap;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sohu.code.externalsensor.utils.TextUtils;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.video.VideoUtils;
import com.sohu.vr.daxiang.video.info.VideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频模式选择界面，VR！FLAT * WearGlass ! NoGlass
 */
public class VideoModeSelectView extends RelativeLayout implements View.OnClickListener {
    /**
     * Links each mode to its button so choosePlayMode can recolour all four in one pass; filled by
     * init.
     */
    private HashMap<PlayMode, TextView> viewsMap = new HashMap<>();

    /**
     * Milliseconds the overlay stays up after show(true) before fading; also the timer's tick
     * interval, so only onFinish does work.
     */
    private static final int TIME_TO_HIDE = 5000;

    @BindView(R.id.tv_vr_no_glass)
    TextView tv_vr_no_glass;
    @BindView(R.id.tv_vr_glass)
    TextView tv_vr_glass;
    @BindView(R.id.tv_2d_no_glass)
    TextView tv_2d_no_glass;
    @BindView(R.id.tv_2d_glass)
    TextView tv_2d_glass;

    /**
     * Last mode picked by a tap; starts null and is not changed by show(), so the first tap on a
     * no-glass mode always goes through.
     */
    private PlayMode currentPlayMode;

    /**
     * Taken from the intent's video_info extra on the first glass tap and kept; the glass cases
     * change its format in place.
     */
    private VideoInfo mVideoInfo;


    public VideoModeSelectView(Context context) {
        super(context);
        inflate(context, R.layout.layout_video_play_mode_select, this);
        // bind must come first: init stores the bound buttons in viewsMap and sets their
        // listeners.
        ButterKnife.bind(this);
        init(context);
    }

    public void init(Context context) {
        viewsMap.put(PlayMode.VR_NO_GLASS, tv_vr_no_glass);
        viewsMap.put(PlayMode.VR_GLASS, tv_vr_glass);
        viewsMap.put(PlayMode.FLAT_NO_GLASS, tv_2d_no_glass);
        viewsMap.put(PlayMode.FLAT_GLASS, tv_2d_glass);

        tv_vr_no_glass.setOnClickListener(this);
        tv_vr_glass.setOnClickListener(this);
        tv_2d_no_glass.setOnClickListener(this);
        tv_2d_glass.setOnClickListener(this);
        // Makes the whole overlay clickable, so taps on its background are consumed rather than
        // reaching views beneath.
        setOnClickListener(this);

    }

    /**
     * Reads the format extra, falling back to r3DLR when there is no intent or TextUtils.isEmpty
     * reports the extra empty.
     */
    private String getVideoFormat() {
        Intent intent = ((Activity) getContext()).getIntent();
        if (intent == null) {
            return "r3DLR";
        }
        String format = intent.getStringExtra("format");
        if (TextUtils.isEmpty(format)) {
            return "r3DLR";
        }
        return format;
    }

    public void show(boolean show) {
        setVisibility(show ? VISIBLE : GONE);

        if (show) {
            // FORMAT: VR;/ r3DLR
            if ("r3DLR".equals(getVideoFormat())) {
                choosePlayMode(PlayMode.FLAT_NO_GLASS);
            }
            if ("VR".equals(getVideoFormat())) {
                choosePlayMode(PlayMode.VR_NO_GLASS);
            }
        }


        if (show) {

            // The timer is created once and reused; cancel then start restarts the full five
            // seconds, so calling show(true) again postpones hiding.
            if (countDownTimer == null) {
                countDownTimer = new CountDownTimer(TIME_TO_HIDE, TIME_TO_HIDE) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        ObjectAnimator animUp = ObjectAnimator.ofFloat(VideoModeSelectView.this, "alpha", 1.0f, 0.0f);
                        animUp.setDuration(300)
                                .addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        // Hides, then resets alpha to 1 so the next show(true)
                                        // starts fully opaque instead of invisible.
                                        setVisibility(GONE);
                                        setAlpha(1.0f);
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

    CountDownTimer countDownTimer;

    /**
     * Chosen mode gets c2, the rest c4; c7 is for unsupported modes, but isPlayModeSupport returns
     * true for all four, so choosing FLAT_NO_GLASS yields one c2 and three c4 buttons.
     */
    private void choosePlayMode(PlayMode mode) {
        for (Map.Entry<PlayMode, TextView> entry : viewsMap.entrySet()) {
            int color = R.color.c7;
            if (isPlayModeSupport(mode)) {
                if (mode == entry.getKey()) {
                    color = R.color.c2;
                } else {
                    color = R.color.c4;
                }
            }
            entry.getValue().setTextColor(ContextCompat.getColor(MainApplication.getInstance().getApplicationContext(), color));
        }
    }

    private boolean isPlayModeSupport(PlayMode mode) {
        switch (mode) {
            case VR_NO_GLASS:
                break;
            case VR_GLASS:
                break;
            case FLAT_NO_GLASS:
                break;
            case FLAT_GLASS:
                break;
        }
        return true;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_vr_no_glass:
                // vr
                if (currentPlayMode != PlayMode.VR_NO_GLASS) {
                    choosePlayMode(PlayMode.VR_NO_GLASS);
                    MainApplication.toast(String.format(getResources().getString(R.string.play_mode_change),
                            getResources().getString(R.string.mode_vr_no_glass)));
                    VideoUtils.playWithoutGlass(getContext(), ((Activity) getContext()).getIntent(), "VR");
                    setVisibility(GONE);
                    currentPlayMode = PlayMode.VR_NO_GLASS;
                }
                break;

            case R.id.tv_vr_glass:
                // The glass cases have no repeat guard, do not recolour or hide the overlay, and
                // show the toast before knowing whether a VideoInfo exists.
                MainApplication.toast(String.format(getResources().getString(R.string.play_mode_change),
                        getResources().getString(R.string.mode_vr_glass)));

                if (null == mVideoInfo) {
                    mVideoInfo = (VideoInfo) ((Activity) getContext()).getIntent().getSerializableExtra("video_info");
                }

                // With no VideoInfo from cache or intent, only the toast appears and
                // currentPlayMode stays as it was.
                if (null != mVideoInfo) {
                    mVideoInfo.getVideo().setvRFormat("VR");
                    watchWithGlass();
                    currentPlayMode = PlayMode.VR_GLASS;
                }

                break;

            case R.id.tv_2d_no_glass:
                // 2d
                if (currentPlayMode != PlayMode.FLAT_NO_GLASS) {
                    choosePlayMode(PlayMode.FLAT_NO_GLASS);
                    MainApplication.toast(String.format(getResources().getString(R.string.play_mode_change),
                            getResources().getString(R.string.mode_2d_no_glass)));
                    VideoUtils.playWithoutGlass(getContext(), ((Activity) getContext()).getIntent(), "r3DLR");
                    setVisibility(GONE);
                    currentPlayMode = PlayMode.FLAT_NO_GLASS;

                }
                break;
            case R.id.tv_2d_glass:
                MainApplication.toast(String.format(getResources().getString(R.string.play_mode_change),
                        getResources().getString(R.string.mode_2d_glass)));
                if (null == mVideoInfo) {
                    mVideoInfo = (VideoInfo) ((Activity) getContext()).getIntent().getSerializableExtra("video_info");
                }
                if (null != mVideoInfo) {
                    mVideoInfo.getVideo().setvRFormat("r3DLR");
                    watchWithGlass();
                    currentPlayMode = PlayMode.FLAT_GLASS;
                }
                break;
        }
    }


    /**
     * Precondition: mVideoInfo is non-null, which both callers check first. Plays that single
     * video as a one-item list, passing its id; the other arguments are fixed.
     */
    private void watchWithGlass() {
        List<VideoInfo> videoInfoList = new ArrayList<>();
        videoInfoList.add(mVideoInfo);
        VideoUtils.playWithGlass(getContext(), 0, mVideoInfo.getVideo().getId(), videoInfoList, 0, "none", 1);
    }


    //选中一个置灰其余项的做法
    enum PlayMode {
        VR_NO_GLASS,
        VR_GLASS,
        FLAT_NO_GLASS,
        FLAT_GLASS
    }


}
