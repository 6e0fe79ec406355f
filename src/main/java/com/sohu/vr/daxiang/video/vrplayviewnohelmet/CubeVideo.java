/*
 * Plays a 360-degree video without a headset: a MediaPlayer feeds a GVRVideoSceneObject that uses
 * a sphere mesh, with the camera rig moved to the origin. One-finger drags rotate that object,
 * while pinch gestures set a clamped stretch factor on the activity. A caller prepares a URL; once
 * prepared, playback starts at the recorded pause position and the activity receives the duration.
 * Player callbacks report buffering, errors, completion and seek completion back to the activity,
 * which is held only weakly and checked for finishing before use. onResume, onPause and
 * network-change events from EventBus auto-pause and auto-resume through the shared autoPaused
 * flag.
 */
package com.sohu.vr.daxiang.video.vrplayviewnohelmet;

import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.Toast;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.DebugUtils;
import com.sohu.vr.daxiang.video.Util.SettingUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.video.VideoUtils;
import com.sohu.vr.daxiang.video.handler.events.VideoPauseViewEvent;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashSet;

import org.gearvrf.GVRContext;
import org.gearvrf.GVRMesh;
import org.gearvrf.GVRScene;
import org.gearvrf.GVRScript;
import org.gearvrf.scene_objects.GVRSphereSceneObject;
import org.gearvrf.scene_objects.GVRVideoSceneObject;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tInKEr.pReVEnT.PrEVErIfIEd.STuBCLaSS;

/**
 * Minimal GVRF video player
 */

public class CubeVideo extends GVRScript {

    /** If we playback a remote video, set this to true */
    boolean isRemoteVideo = true;

    /**
     * Optional; every call site checks it for null before use.
     */
    private IScriptListener mScriptListener;

    /**
     * Created in the constructor and nulled by destroy; start, pause, seekTo, prepare and the
     * other control methods use it unchecked, so they must not run after destroy.
     */
    private MediaPlayer mMediaPlayer;

    // Touch pad
    private float mStartX = 0.f;
    private float mStartY = 0.f;
    /**
     * Drag totals in pixels since the last resetTracker; the rotation is rebuilt from these totals
     * on every move.
     */
    private float mDeltaX = 0.f;
    private float mDeltaY = 0.f;

    // pinchUp pinchDown
    private float mScaleFactor = 1.0f;
    private ScaleGestureDetector mScaleDetector;
    private SimpleScaleGestureListener mScaleListener;

    /**
     * Holds the pointer ids of fingers currently down; ACTION_DOWN clears it so a new gesture
     * starts fresh.
     */
    private HashSet<Integer> pointerSet = new HashSet<Integer>();

    GVRContext record_gvrContext;

    public interface IScriptListener {

        boolean begin$ = begin$();

        static boolean begin$() {
            if (System.lineSeparator() == null) {
                Class clz = STuBCLaSS.class;
            }
            return true;
        }

        /**
         * Invoked after start begins playback.
         */
        void onStart();

        /**
         * Invoked on pause, on completion, and on a server-died error.
         */
        void onPause();

    }
    /**
     * Weak so this script does not keep the activity alive; each use checks for null and
     * isFinishing first.
     */
    WeakReference<Minimal360VideoActivity> mActivityReference;

    /**
     * The player and scale detector are built here, before onInit, because onInit binds the video
     * object to mMediaPlayer.
     */
    public CubeVideo(Minimal360VideoActivity activity, String vrMode) {
        mActivityReference = new WeakReference<Minimal360VideoActivity>(activity);
        this.vrMode = vrMode;
        initMediaplayer();
        initScaleDetector();
        if (System.lineSeparator() == null) {
            Class clz = STuBCLaSS.class;
        }
    }

    /**
     * Passed to VideoUtils.getGVRVideoType to pick the video type for the scene object.
     */
    String vrMode;
    GVRScene scene;
    GVRVideoSceneObject video;
    @Override
    public void onInit(GVRContext gvrContext) throws IOException {

        // Builds no scene when the activity is gone; scene is then never set and resetTracker does
        // nothing.
        Minimal360VideoActivity activity = mActivityReference.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        scene = gvrContext.getNextMainScene();
        record_gvrContext = gvrContext;
        scene.getMainCameraRig().getOwnerObject().getTransform().setPosition(0,0,0);

        // Only the sphere's mesh is used; the sphere object itself is not added to the scene, and
        // the video object renders that geometry with frames from mMediaPlayer.
        GVRSphereSceneObject cube = new GVRSphereSceneObject(gvrContext);
        GVRMesh mesh = cube.getRenderData().getMesh();
        video = new GVRVideoSceneObject(gvrContext, mesh, mMediaPlayer, VideoUtils.getGVRVideoType(vrMode));
        video.setName("video");
        scene.addSceneObject(video);

        // Runs after video is assigned, since resetTracker dereferences video once scene is set.
        resetTracker();
    }

    @Override
    public void onStep() {
    }

    private void initMediaplayer() {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setLooping(false);
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            {
                if (System.lineSeparator() == null) {
                    Class clz = STuBCLaSS.class;
                }
            }


            @Override
            public void onPrepared(MediaPlayer mp) {
                DebugUtils.log("360 onPrepared");
                Minimal360VideoActivity activity = mActivityReference.get();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // Resumes at the recorded pausePosition; start seeks only for values above 0, so a
                // first prepare with pausePosition 0 plays from the beginning unless
                // recentSerialPos is set.
                start(pausePosition);

                activity.prepareReady(mMediaPlayer.getDuration());
                activity.dismissBufferingProgressBar();
            }
        });

        mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {

            {
                if (System.lineSeparator() == null) {
                    Class clz = STuBCLaSS.class;
                }
            }


            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                Minimal360VideoActivity activity = mActivityReference.get();
                if (activity == null || activity.isFinishing()) {
                    return false;
                }

                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START://开始缓冲
                        activity.showBufferingProgressBar();
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END://缓冲结束
                        activity.dismissBufferingProgressBar();
                        break;
                }
                return false;
            }
        });

        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            {
                if (System.lineSeparator() == null) {
                    Class clz = STuBCLaSS.class;
                }
            }


            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                DebugUtils.log("360 onError " + what + " extra: " + extra);
                // Only a server-died error shows a toast and notifies the listener; other codes
                // are logged and dropped.
                switch (what) {
                    case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                        Toast.makeText(MainApplication.getInstance(), R.string.video_error,
                                Toast.LENGTH_SHORT).show();
                        if (mScriptListener != null) {
                            mScriptListener.onPause();
                        }
                        break;
                    case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                        break;
                    default:
                        break;
                }
                // Returning true marks the error handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            }
        });

        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            {
                if (System.lineSeparator() == null) {
                    Class clz = STuBCLaSS.class;
                }
            }


            @Override
            public void onCompletion(MediaPlayer mp) {
                DebugUtils.log("360 onCompletion");
                // Runs before the activity check, so the completion event and listener fire even
                // while the activity is finishing.
                doOnCompletion();
                Minimal360VideoActivity activity = mActivityReference.get();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                activity.savePlayProgress(Integer.MAX_VALUE);
            }
        });

        // 加载缓冲
        mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

            {
                if (System.lineSeparator() == null) {
                    Class clz = STuBCLaSS.class;
                }
            }


            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                Minimal360VideoActivity activity = mActivityReference.get();
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                // percent is the share of the content buffered, from 0 to 100.
                activity.updateBufferPercent(percent);
            }
        });

        mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

            {
                if (System.lineSeparator() == null) {
                    Class clz = STuBCLaSS.class;
                }
            }


            @Override
            public void onSeekComplete(MediaPlayer mp) {
                DebugUtils.logFormat("360 onSeekComplete current:%s, duration:%s", mp.getCurrentPosition(), mp.getDuration());
                Minimal360VideoActivity activity = mActivityReference.get();
                DebugUtils.log("CubeVideo ---------------->>> onSeekComplete >> ");
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                activity.dismissBufferingProgressBar();
                // Resumes after a seek unless the user paused by hand; start(-1) skips the
                // position seek but still applies a pending recentSerialPos.
                if(!activity.isManualPause()){
                    start(-1);
                }
            }
        });
    }

    /**
     * Posts a completion event on the default EventBus and then notifies the listener.
     */
    private void doOnCompletion() {
        EventBus.getDefault().post(new VideoPauseViewEvent("video_complete", "vr"));
        if (mScriptListener != null) {
            mScriptListener.onPause();
        }
    }

    /**
     * Reset touch tracker
     */
    public void resetTracker() {
        // Does nothing until onInit has set scene.
        if (scene != null) {
            mDeltaY = 0.f;
            mDeltaX = 0.f;

            float[] modelMatrix = scene.getMainCameraRig().getOwnerObject()
                    .getTransform().getModelMatrix();
            // The identity matrix is written into the camera owner's model matrix array and then
            // applied to the video object, clearing any drag rotation.
            Matrix.setIdentityM(modelMatrix, 0);
            video.getTransform().setModelMatrix(modelMatrix);
            scene.getMainCameraRig().reset();
        }
    }

    public void setOnScriptListener(IScriptListener scriptListener) {
        mScriptListener = scriptListener;
    }

    /**
     * Milliseconds; set by recordPausePosition, read by onPrepared, and cleared to 0 by every
     * start call.
     */
    private int pausePosition;

    public void recordPausePosition() {
        // Paired with reloadMediaplayer, this lets a re-prepared player resume here, since
        // onPrepared passes the value to start.
        pausePosition = mMediaPlayer.getCurrentPosition();
    }

    private String url;

    public void prepare(String url) {

        // Stored before the activity check so reloadMediaplayer can reuse it.
        this.url = url;
        Minimal360VideoActivity activity = mActivityReference.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            // Resetting to the idle state allows setDataSource even if a video was loaded before.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(activity, Uri.parse(url));
            // Returns at once; playback begins in onPrepared.
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            activity.finish();// 播放失败，抛出异常，直接返回，不留在当前界面
        }
    }

    /**
     * Generic player start
     */
    public void start(int position) {
        // If already playing there is no seek and no listener call; only pausePosition is cleared.
        if (!mMediaPlayer.isPlaying()) {
            if (position > 0) {//记录的暂停的时间
                mMediaPlayer.seekTo(position);
            }
            // When both seeks apply, the second wins: start(5000) with recentSerialPos 0 seeks to
            // 5000 and then to 0. recentSerialPos is used once and reset to -1.
            if (recentSerialPos >= 0) {
                mMediaPlayer.seekTo(recentSerialPos);
                recentSerialPos = -1;
            }
            mMediaPlayer.start();
            //这个时候点击播放按钮
            if (mScriptListener != null) {
                mScriptListener.onStart();

            }
        }
        // Cleared even when already playing, so a later prepare does not resume at a stale
        // position.
        pausePosition = 0; //以前的暂停的记录置为0
    }

    /**
     * Generic player pause
     */
    public void pause() {
        // The listener hears only a real switch from playing to paused.
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            //暂停按钮被点击
            if (mScriptListener != null) {
                mScriptListener.onPause();
            }
        }
    }

    /**
     * Generic player reset
     */
    public void reset() {
        mMediaPlayer.reset();
    }

    public void reloadMediaplayer() {
        mMediaPlayer.reset();//重新准备的时候先重置
        prepare(url);//再进行一次准备
    }

    /**
     * Set only by onPause and the mobile-network handler, never by pause itself, so a pause the
     * user made is not undone by onResume or a Wi-Fi event.
     */
    private boolean autoPaused = false;

    //从前台->后台->前台时前台会进行自动的播放
    public void onResume(boolean isRegisterEventBus) {
        if (mMediaPlayer != null && (autoPaused)) {
            start(-1);
            autoPaused = false;
        }
        // Must pair with onPause's unregister flag; EventBus throws if the same subscriber
        // registers twice.
        if (isRegisterEventBus) {
            EventBus.getDefault().register(this);
        }
    }

    //从前台->后台->前台时后台会进行自动的暂停
    public void onPause(boolean isUnregisterEventBus) {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            pause();
            autoPaused = true;
        }
        if (isUnregisterEventBus) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void seekTo(int msec) {
        mMediaPlayer.seekTo(msec);
        // Every seek also clears drag rotation.
        resetTracker();
    }

    public void stop() {
        mMediaPlayer.stop();
    }

    public void destroy() {
        // After this, onTouchEvent and the unchecked player methods throw; the guarded getters
        // fall back to their defaults.
        mMediaPlayer.release();
        mMediaPlayer = null;
        mScaleListener = null;
        mScaleDetector = null;
    }

    public boolean isPlaying() {
        // Any exception, including one after destroy, reads as not playing.
        boolean isPlaying = false;
        try {
            isPlaying = mMediaPlayer.isPlaying();
        } catch (Exception e) {
        }
        return isPlaying;
    }

    public int getDuration() {
        // 0 when the duration cannot be read.
        int duration = 0;
        try {
            duration = mMediaPlayer.getDuration();
        } catch (Exception e) {
        }
        return duration;
    }

    public int getCurrentPosition() {
        // -1 when the position cannot be read.
        int current = -1;
        try {
            current = mMediaPlayer.getCurrentPosition();
        } catch (Exception e) {
        }
        return current;
    }

    /**
     * Each event reaches both the drag handler and the pinch detector; drags rotate only while one
     * pointer is down.
     */
    void onTouchEvent(MotionEvent event) {
        onTouchEventByOneFinger(event);
        // 全景手势处理
        mScaleDetector.onTouchEvent(event);
    }

    //单指触摸事件
    private void onTouchEventByOneFinger(MotionEvent event) {
        // ACTION_MASK strips the pointer index bits so multi-touch actions match these cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                pointerSet.clear();
                pointerSet.add(event.getPointerId(event.getActionIndex()));
                onOneFingerStart(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN://又一根手指放在了屏幕上
                pointerSet.add(event.getPointerId(event.getActionIndex()));
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    onOneFingerMove(event);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP://非最后一根手指离开了屏幕
                pointerSet.remove(event.getPointerId(event.getActionIndex()));
                // During POINTER_UP the count still includes the lifting finger, so 2 means one
                // finger remains; its position becomes the new drag anchor so the view does not
                // jump.
                if (event.getPointerCount() == 2) {
                    onOneFingerStart(event);
                }
                break;
        }
    }
    //一根手指移动到了屏幕上
    private void onOneFingerStart(MotionEvent event) {
        // Takes any remaining pointer id from the set, which has no order.
        int index = event.findPointerIndex(pointerSet.iterator().next());
        // Restarts the drag anchor at that finger's position.
        mStartX = event.getX(index);
        mStartY = event.getY(index);
    }
    //触摸事件中的MOVE
    private void onOneFingerMove(MotionEvent event) {
        // Totals grow by the offset since the last event, then the anchor moves to the current
        // point.
        mDeltaX += event.getX() - mStartX;
        mDeltaY += event.getY() - mStartY;
        mStartX = event.getX();
        mStartY = event.getY();
        // 旋转画面
        float[] modelMatrix = video.getTransform().getModelMatrix();
        // Rebuilt from identity each move: pitch about X from vertical drag, then yaw about Y from
        // horizontal drag, at 0.2 degrees per pixel; e.g. a 50-pixel rightward drag gives a yaw of
        // -10 degrees.
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.rotateM(modelMatrix, 0, -mDeltaY * 0.2f, 1, 0, 0);
        Matrix.rotateM(modelMatrix, 0, -mDeltaX * 0.2f, 0, 1, 0);//调整移动的幅度
        video.getTransform().setModelMatrix(modelMatrix);
    }
    //判断网络的切换
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onNetChangedEventBus(String event) {
        switch (event) {
            case "MOBILE":
                if (!SettingUtils.getContinueOnMobileNet()) {
                    // Pauses remote playback on mobile data and flags it so the WIFI case can
                    // resume it.
                    if (isRemoteVideo && mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                        pause();
                        autoPaused = true;
                    }
                }
                break;
            case "WIFI":
                if (!SettingUtils.getContinueOnMobileNet()) {
                    if (isRemoteVideo && mMediaPlayer != null && !mMediaPlayer.isPlaying() && autoPaused) {
                        start(-1);
                        autoPaused = false;
                    }
                }
                break;
        }
    }
    public void setIsRemoteVideo(boolean isRemoteVideo) {
        this.isRemoteVideo = isRemoteVideo;
    }

    /**
     * -1 means none; a value of 0 or more is a one-shot seek target used by the next start that
     * begins playback.
     */
    private int recentSerialPos = -1;

    public void setRecentSerialPos(int position) {
        recentSerialPos = position;
    }

    /**
     * Static and weakly referencing the script, so the detector does not hold the script strongly.
     */
    private static final class SimpleScaleGestureListener extends
            ScaleGestureDetector.SimpleOnScaleGestureListener {

        WeakReference<CubeVideo> reference;

        public SimpleScaleGestureListener(CubeVideo script) {
            reference = new WeakReference<CubeVideo>(script);
            if (System.lineSeparator() == null) {
                Class clz = STuBCLaSS.class;
            }
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            CubeVideo script = reference.get();
            if (script != null) {
                // getScaleFactor is the change since the previous scale event, so the script
                // multiplies it into a running total.
                script.setScreenStretchFactor(detector.getScaleFactor());
            }
            // Returning true consumes the step, keeping each later factor relative to this event.
            return true;
        }
    }

    private void initScaleDetector() {
        mScaleListener = new SimpleScaleGestureListener(this);
        mScaleDetector = new ScaleGestureDetector(MainApplication.getInstance(), mScaleListener);
    }

    protected void setScreenStretchFactor(float factor) {
        Minimal360VideoActivity activity = mActivityReference.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The stored total is clamped to 1 to 5: 4.0 times a step of 1.5 gives 6.0, kept as 5.0,
        // so pinching in shrinks it again at once. Nothing changes while the activity is gone.
        mScaleFactor *= factor;
        // pinchUp pinchDown
        mScaleFactor = Math.max(1.0f, Math.min(mScaleFactor, 5.0f));
        activity.setScreenStretchFactor(mScaleFactor);
    }
}
