/*
 * Plays panoramic video on a GLSurfaceView. After the base class creates the media player, a
 * PanoViewWrapper is built around the surface and that player. The view forwards touch events,
 * pause and resume, orientation changes and the reset button to the wrapper. releaseResource drops
 * the wrapper and the next createMediaPlayer builds a new one. Most wrapper calls here dereference
 * it directly, so they need createMediaPlayer to have run first and releaseResource not yet.
 */
package com.sohu.vr.daxiang.video.custom.view.wrap.video;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.sohu.code.panovideo.PanoViewWrapper;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.SettingUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;

/**
 * description: VR视频播放View<br>
 */

public class VRVideoPlayView extends BaseVideoPlayView {

    @BindView(R.id.circly_reset_imageview)
    ImageView circly_reset_imageview;
    @BindView(R.id.circly2)
    ImageView circly2;
    @BindView(R.id.surface_video)
    GLSurfaceView surfaceView;
    @BindView(R.id.iv_reset)
    ImageView ivReset;

    protected PanoViewWrapper panoViewWrapper;

    public VRVideoPlayView(Context context) {
        super(context);
        // The second guide image is hidden whenever the 2D guide flag does not read true.
        if (!SettingUtils.isGuiderShown("first_open_2D_video_activity")) {
            circly2.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.layout_video_play_pano;
    }

    @Override
    protected void initViews() {
        super.initViews();

        tvPlayMode.setText(getResources().getString(R.string.mode_vr_no_glass));

        // Touches go to the wrapper, whose result decides whether they are consumed; before a
        // wrapper exists, every touch is consumed and ignored.
        surfaceView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (panoViewWrapper != null) {
                    return panoViewWrapper.handleTouchEvent(event);
                }
                return true;
            }
        });
        // Android skips the view's own touch handling, which fires this click listener, whenever
        // the touch listener returns true, so onPlayViewClick runs only for touches the wrapper
        // returns false for.
        surfaceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlayViewClick();
            }
        });
    }

    @Override
    protected void initVideoSize() {
        // The surface and its container are both made square, with the screen width as the side;
        // on a 1080 pixel wide screen both are 1080 by 1080.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.width = (int) screenWidth;
        params.height = (int) screenWidth;
        surfaceView.setLayoutParams(params);

        RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        backgroundParams.width = (int) screenWidth;
        backgroundParams.height = (int) screenWidth;
        layoutContainer.setLayoutParams(backgroundParams);
    }

    @Override
    protected boolean isFirstLoad() {
        boolean isFirstLoad = false;
        // Returns true only on a call that finds the 360 flag set, and clears that flag so later
        // calls return false.
        if (SettingUtils.isGuiderShown("first_open_360_video_activity")) {
            SettingUtils.setGuiderShown("first_open_360_video_activity", false);
            isFirstLoad = true;
        }
        return isFirstLoad;
    }

    @Override
    protected void createMediaPlayer() {
        super.createMediaPlayer();
        // Must follow super.createMediaPlayer so that mPlayer exists when the wrapper is built
        // around it.
        initPanoViewWrapper();
    }

    @Override
    public void changeToLandscape(boolean landscape) {
        super.changeToLandscape(landscape);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // In landscape the reset button sits at the end edge, vertically centred; in portrait it
        // sits in the bottom end corner. The margins come from dimension resources.
        if (landscape) {
            layoutParams.rightMargin = MainApplication.getPxFromDp(R.dimen.reset_btn_margin_r);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            layoutParams.bottomMargin = MainApplication.getPxFromDp(R.dimen.reset_btn_margin_b);
            layoutParams.rightMargin = MainApplication.getPxFromDp(R.dimen.reset_btn_margin_r);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        }
        ivReset.setLayoutParams(layoutParams);

        // The wrapper takes 0 for landscape and 1 for portrait and must already exist here. The
        // container fills the parent in landscape and is a screenWidth square in portrait,
        // matching initVideoSize.
        panoViewWrapper.setOrientation(landscape ? 0 : 1);
        RelativeLayout.LayoutParams backgroundParams = landscape ?
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT) :
                new RelativeLayout.LayoutParams((int)screenWidth, (int)screenWidth);
        layoutContainer.setLayoutParams(backgroundParams);
    }

    @Override
    protected void resizeVideoLandscape() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The sides read at construction are swapped, so a size read in portrait fills the screen
        // once it is rotated.
        params.width = (int) screenHeight;
        params.height = (int) screenWidth;
        surfaceView.setLayoutParams(params);
    }

    @Override
    protected void resizeVideoPortrait() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.width = (int) screenWidth;
        params.height = (int) screenWidth;
        surfaceView.setLayoutParams(params);
    }

    @Override
    protected void releaseResource() {
        panoViewWrapper.releaseResources();
        // Clearing the field makes initPanoViewWrapper build a new wrapper the next time a media
        // player is created.
        panoViewWrapper = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        panoViewWrapper.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        panoViewWrapper.onResume();
    }

    @OnClick({R.id.iv_reset})
    void click(View view) {
        switch (view.getId()) {
            case R.id.iv_reset:
                panoViewWrapper.reset();
                break;
        }
    }
    @Override
    public void resetLocalVideo() {
        super.resetLocalVideo();
        // The base reset runs first, then prepareVideo prepares playback again.
        prepareVideo();
    }

    private void initPanoViewWrapper() {
        // A new wrapper is built when none exists or the current one holds no media player.
        // Otherwise the existing one is kept, so repeated calls do not replace a working wrapper.
        if (panoViewWrapper == null || panoViewWrapper.getMediaPlayer() == null) {
            panoViewWrapper = new PanoViewWrapper(getContext(), surfaceView, mPlayer, 1, 0);
        }
    }
}
