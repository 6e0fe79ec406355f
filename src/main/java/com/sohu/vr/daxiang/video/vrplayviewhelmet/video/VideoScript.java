/*
 * Plays a list of videos inside a GearVRf scene, either on a sphere around the viewer or on a
 * screen mesh inside a theater model, with a floating row of gaze buttons and a seekbar. onInit
 * builds hidden network overlays, the button row, the board behind it, the seekbar, the theater
 * background and the MediaPlayer, then checks the current entry and prepares it asynchronously;
 * onVideoPrepared starts playback, restores a saved position, builds the screen and lays out the
 * buttons. Every frame onStep compares the head pitch with the control angle to show or hide the
 * row and tracks which buttons the gaze picks. Holding focus on a button for
 * MILIIONSECONDS_TRACKER posts a delayed message that DealMessageHandle turns into that button's
 * click. The index into videoInfoList, playAsVr, focusedSet and currentPosition are shared by all
 * these paths, and setContext and setVideoInfoList must be called before onInit because preparing
 * the first video reads both.
 */
package com.sohu.vr.daxiang.video.vrplayviewhelmet.video;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.login.LoginUtils;
import com.sohu.vr.daxiang.video.activity.presenters.VideoInfoPresenter;
import com.sohu.vr.daxiang.video.activity.video.VideoUtils;
import com.sohu.vr.daxiang.video.handler.DbHandler;
import com.sohu.vr.daxiang.video.http.HttpManager;
import com.sohu.vr.daxiang.video.info.VideoInfo;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.gearvrf.GVRAndroidResource;
import org.gearvrf.GVRContext;
import org.gearvrf.GVREyePointeeHolder;
import org.gearvrf.GVRMesh;
import org.gearvrf.GVRMeshEyePointee;
import org.gearvrf.GVRPicker;
import org.gearvrf.GVRScene;
import org.gearvrf.GVRSceneObject;
import org.gearvrf.GVRScript;
import org.gearvrf.GVRTexture;
import org.gearvrf.scene_objects.GVRSphereSceneObject;
import org.gearvrf.scene_objects.GVRVideoSceneObject;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A GVRScript whose onInit runs once to build the scene and whose onStep runs every frame; the
 * owning activity forwards onPause, onResume and onDestory to it.
 */
public class VideoScript extends GVRScript {

    /**
     * Holds the runtime class name of this instance, which onDestory passes to HttpManager as the
     * tag of the requests to cancel.
     */
    private final String TAG = getClass().getName();
    /**
     * Position in videoInfoList of the video being played; nextVideo and previousVideo wrap it
     * around the ends of the list.
     */
    int index = 0;
    // onPause 时自动暂停
    boolean autoPaused = false;
    /**
     * Passed to MediaPlayer.setDataSource in prepareVideo, so it must be set before onInit starts
     * the first prepare.
     */
    Context context = null;
    // 起始播放的位置，网络变化从重试为对应位置
    int currentPosition = 0;

    /**
     * Handler message codes. Each button's focus listener posts its own code after the dwell
     * delay, and DealMessageHandle maps the code back to that button's click, so every code must
     * stay distinct.
     */
    private static final int MSG_PLAY_PAUSE = 0;
    private static final int MSG_PLAY_NEXT = 1;
    private static final int MSG_PLAY_PREVIOUS = 2;
    private static final int MSG_PLAY_MODLE_CHANGE = 3;
    private static final int MSG_PLAY_SOUND_UP = 4;
    private static final int MSG_PLAY_SOUND_DOWN = 5;
    private static final int MSG_PLAY_CYCLE = 6;
    private static final int MSG_SEEK_BAR = 7;

    /**
     * Gaze dwell time in milliseconds: a button or the seekbar must stay focused this long before
     * its action fires.
     */
    private static final int MILIIONSECONDS_TRACKER = 3000;
    /**
     * Edge length of every square button quad; resetControllerView spaces the buttons 1.25 times
     * this apart.
     */
    private static final float EDGE_BUTTON = 0.8f;
    /**
     * Extra gap used only in resetControllerView's first-offset formula, once for every two
     * buttons, rounded up.
     */
    private static final float DIVIDER_BUTTON = 0.2f;
    public String serialId;

    /**
     * Centre of the button row inside mControllerView before the view is tilted down by the
     * control angle.
     */
    private static final float CENTER_X = 0f;
    private static final float CENTER_Y = -0.8f;
    private static final float CENTER_Z = -8f;

    /**
     * Downward tilt of the controls for VR playback; onStep shows them only while the absolute
     * head pitch lies strictly between 10 below and 30 above this angle's absolute value, here 40
     * to 80.
     */
    private static final float ROTATION_ANGLE_VR = -50f;
    /**
     * Tilt used for the theater mode, giving a visible pitch band of 20 to 60 in onStep.
     */
    private static final float ROTATION_ANGLE_3D = -30f;
    // true 循环播放 false 顺序播放
    boolean isCyclePlaying = false;
    /**
     * Set while the network is unavailable so that onStep does not bring the controls back;
     * cleared by the MOBILE and WIFI events.
     */
    boolean forbidShow = false;
    /**
     * Guards checkSeekBarFocused so the seekbar glows and posts MSG_SEEK_BAR once per continuous
     * gaze, not on every frame.
     */
    boolean getSeekBarFocus = false;
    private GVRContext mGVRContext = null;
    private MediaPlayer mMediaPlayer = null;
    GVRVideoSceneObject mScreenSceneObject;
    private GVRSceneObject mControllerView = null;
    private GVRSceneObject mHeadTracker = null;
    /**
     * Buttons that currently hold focus. Focus listeners add and remove entries, hideAllButtons
     * empties it, and updateFocusedButtons compares it with the picker's result each frame.
     */
    private HashSet<DXVRSceneObject> focusedSet = new HashSet<>();
    private DXVRSceneObject mSoundVolumeUpButton = null;
    private DXVRSceneObject mSoundVolumeDownButton = null;
    private DXVRSceneObject mPlayPauseButton = null;
    /**
     * Full-size overlays attached to the camera rig so they follow the head; both start with
     * render mask 0 and only onNetChangedEventBus and playPause change their masks.
     */
    private GVRSceneObject noNet = null;
    private GVRSceneObject mobilNet = null;
    private DXVRSceneObject mNextButton = null;
    private DXVRSceneObject mPreviousButton = null;
    private DXVRSceneObject modeChangeButton = null;
    private DXVRSceneObject mCyclePlayButton = null;
    private GVRSceneObject mButtonBoard = null;
    private Seekbar mSeekbar = null;
    /**
     * Read once in initSeekbar to choose the seekbar's render mask, and again at prepare, pointing
     * and saving time, so setCanSeek has to precede onInit to affect the seekbar's visibility.
     */
    private boolean canSeek = true;
    /**
     * When true, resetControllerView shows only the volume and play buttons and getUri uses the
     * URL unchanged.
     */
    private boolean isLive;
    /**
     * When true, the mode button is hidden because the video's format is not meant to be switched.
     */
    private boolean typeConfirmed;
    /**
     * Completion only advances to the next video while this is true. It is set by onVideoPrepared
     * and resetVideo and cleared after a manual next or previous, so a completion that arrives
     * before the new video is prepared is ignored.
     */
    boolean isAutoChange = false;

    private GVRTexture mPausePressedTexture;
    private GVRTexture mPauseTexture;
    private GVRTexture mPlayPressedTexture;
    private GVRTexture mPlayTexture;
    private GVRTexture mCinemaPressedTexture;
    private GVRTexture mCinemaTexture;
    private GVRTexture mVrPressedTexture;
    private GVRTexture mVrTexture;
    private GVRTexture mCyclePlayPressedTexture;
    private GVRTexture mCyclePlayTexture;
    private GVRTexture mSequencePlayPressedTexture;
    private GVRTexture mSequencePlayTexture;

    /**
     * Hidden state from the previous frame; starting as true means the first frame inside the
     * pitch band calls showAllButtons.
     */
    private boolean mIsUIHidden = true;
    /**
     * Tilt already applied to mControllerView, kept so getRotation can return only the change.
     */
    float curRotation;
    /**
     * Format string of the current entry, written by updateVideoMode and passed to VideoUtils when
     * building the screen.
     */
    private String videoMode = "VR";
    /**
     * Chooses the sphere screen over the theater, the control angle, and whether the background
     * shader runs; changeMode flips it without reloading the video.
     */
    private Boolean playAsVr = false;
    /**
     * Recomputed every frame from the gaze; checkSeekBarFocused treats any non-null value as the
     * seekbar being looked at, and playSeekBar scales the duration by it.
     */
    private Float seekbarRatio;
    /**
     * Length of the current video in milliseconds, or -1 when seeking is disabled; the duration >
     * 0 tests then skip every seek and time update.
     */
    int duration;

    private DbHandler dbHandler = new DbHandler();
    private VideoInfoPresenter videoInfoPresenter = new VideoInfoPresenter(null);
    /**
     * Created with the no-argument Handler constructor, so it uses the Looper of the thread that
     * constructs VideoScript; the delayed dwell messages run there.
     */
    private DealMessageHandle dealMessageHandle = new DealMessageHandle(this);
    public List<VideoInfo> videoInfoList;

    /**
     * The scene obtained in onInit; every later add and remove of the screen, background and
     * controls goes through it.
     */
    GVRScene mainScene;
    GVRSceneObject mBackgroundSceneObject;
    /**
     * True while mBackgroundSceneObject is in the scene, so reCreateScreen removes it only when it
     * was added.
     */
    boolean backgroundAdded = false;
    /**
     * Current and target values of the background shader's weight and fade uniforms;
     * updateRadiosityShader moves each current value part of the way toward its target on every
     * frame.
     */
    private float mTransitionWeight = 0f;
    private float mTransitionTarget = 0f;
    private float mFadeWeight = 0f;
    private float mFadeTarget = 1f;

    VideoScript() {
    }

    /**
     * Must be called before onInit, since prepareVideo hands this context to the MediaPlayer.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    private void rotating(GVRSceneObject gvrSceneObject) {
        gvrSceneObject.getTransform().rotateByAxisWithPivot(0f, 1f, 0f, 0f, 0, 0, 0);
    }

    /**
     * The value is used unchecked by getUri, updateVideoMode and checkVideoAvaliable, so it must
     * be a valid index into videoInfoList; setVideoInfoList reads it, so call this first.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Position in milliseconds to seek to once the next video is prepared; onVideoPrepared
     * consumes it and resets it to 0, and playPause reloads the video instead of resuming while it
     * is non-zero.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    /**
     * Builds the network hints, the controls, the background and the media player, then starts loading the video.
     *
     * @param gvrContext
     *            current context
     */
    @Override
    public void onInit(GVRContext gvrContext) {
        // The scene being built here becomes the main scene later, so all objects are added to it
        // rather than to getMainScene.
        mainScene = gvrContext.getNextMainScene();
        mGVRContext = gvrContext;
        mControllerView = new GVRSceneObject(mGVRContext);
        mMediaPlayer = new MediaPlayer();
        // The camera sits at the origin so the VR sphere and the theater model, both placed around
        // the origin, surround the viewer.
        mainScene.getMainCameraRig().getOwnerObject().getTransform()
                .setPosition(0, 0, 0);

        // If either overlay texture fails to load, the exception is only printed and that overlay
        // field may stay null.
        try {
            GVRTexture noNetTexture = mGVRContext.loadTexture(new GVRAndroidResource(mGVRContext, "nonet.png"));
            noNet = new GVRSceneObject(mGVRContext, mGVRContext.createQuad(5f, 3f), noNetTexture);
            noNet.getTransform().setPositionZ(-9f);
            noNet.getRenderData().setRenderingOrder(4000);
            // Depth testing is off so the overlay draws on top of the video and the theater
            // instead of being hidden behind them.
            noNet.getRenderData().setDepthTest(false);
            noNet.getRenderData().setRenderingOrder(100000);
            // Children of the camera rig move with the head, keeping the overlay in front of the
            // viewer.
            mainScene.getMainCameraRig().getOwnerObject().addChildObject(noNet);
            // Render mask 0 keeps the overlay invisible until a network event sets it to 3.
            noNet.getRenderData().setRenderMask(0);

            GVRTexture noWifiTexture = mGVRContext.loadTexture(new GVRAndroidResource(mGVRContext, "nowifi.png"));
            mobilNet = new GVRSceneObject(mGVRContext, mGVRContext.createQuad(5f, 3f), noWifiTexture);
            mobilNet.getTransform().setPositionZ(-9f);
            mobilNet.getRenderData().setRenderingOrder(4000);
            mobilNet.getRenderData().setDepthTest(false);
            mobilNet.getRenderData().setRenderingOrder(100000);
            mainScene.getMainCameraRig().getOwnerObject().addChildObject(mobilNet);
            mobilNet.getRenderData().setRenderMask(0);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The buttons, board and seekbar are all children of mControllerView, which showAllButtons
        // adds to the scene as one unit. initMediaPlayer runs before checkVideoAvaliable so the
        // prepared, completion and error listeners are in place before prepareAsync can call them.
        initHeadTracker();
        initPlayPauseButton();
        initNextButton();
        initPreviousButton();
        initSoundVolumeUpButton();
        initSoundVolumeDownButton();
        initModeChangeButton();
        initCyclePlayButton();
        initButtonBoard();
        initSeekbar();
        initBackground();
        initMediaPlayer();

        checkVideoAvaliable();
    }

    /**
     * Builds the small gaze marker in front of the camera; showAllButtons makes it visible and
     * hideAllButtons hides it again with render mask 0.
     */
    private void initHeadTracker() {
        try {
            GVRTexture headTrackerTexture = mGVRContext.loadTexture(new GVRAndroidResource(
                    mGVRContext, "head-tracker.png"));
            mHeadTracker = new GVRSceneObject(mGVRContext, mGVRContext.createQuad(0.5f, 0.5f),
                    headTrackerTexture);
            mHeadTracker.getTransform().setPositionZ(-9f);
            mHeadTracker.getRenderData().setRenderingOrder(4000);
            // Like the overlays, the marker ignores depth so the theater mesh never covers it.
            mHeadTracker.getRenderData().setDepthTest(false);
            mHeadTracker.getRenderData().setRenderingOrder(100000);

            rotating(mHeadTracker);
            mainScene.getMainCameraRig().getOwnerObject().addChildObject(mHeadTracker);

            mHeadTracker.getRenderData().setRenderMask(0);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads both icon pairs up front because playPause swaps between the play and pause pairs each
     * time it changes state. The button starts with the pause icon, matching playback that begins
     * as soon as the video is prepared.
     */
    private void initPlayPauseButton() {
        try {
            mPausePressedTexture = mGVRContext.loadTexture(
                    new GVRAndroidResource(mGVRContext, "button/pause_pressed.png"));
            mPauseTexture = mGVRContext.loadTexture(new GVRAndroidResource(mGVRContext, "button/pause.png"));
            mPlayPressedTexture = mGVRContext.loadTexture(
                    new GVRAndroidResource(mGVRContext, "button/play_pressed.png"));
            mPlayTexture = mGVRContext.loadTexture(new GVRAndroidResource(mGVRContext, "button/play.png"));
            mPlayPauseButton = new DXVRSceneObject(mGVRContext, mGVRContext.createQuad(EDGE_BUTTON, EDGE_BUTTON),
                    mPauseTexture);
            // Order 3001 draws the buttons after the board at 3000.
            mPlayPauseButton.getRenderData().setRenderingOrder(3001);
            // A negative polygon offset pulls the button's depth slightly toward the camera so it
            // wins against the board, which sits at the same z.
            mPlayPauseButton.getRenderData().setOffset(true);
            mPlayPauseButton.getRenderData().setOffsetFactor(-1);
            mPlayPauseButton.getRenderData().setOffsetUnits(-1);
            // The eye pointee holder makes the button's mesh pickable, which is how GVRPicker in
            // showAllButtons and updateFocusedButtons finds it.
            GVREyePointeeHolder playPauseHolder = new GVREyePointeeHolder(mGVRContext);
            playPauseHolder.addPointee(new GVRMeshEyePointee(mGVRContext,
                    mPlayPauseButton.getRenderData().getMesh()));
            mPlayPauseButton.attachEyePointeeHolder(playPauseHolder);
            rotating(mPlayPauseButton);
            mPlayPauseButton.setUnfocusTexture(mPauseTexture);
            mPlayPauseButton.setFocusedTexture(mPausePressedTexture);
            // Gaining focus starts the dwell timer and losing focus cancels it, so the click fires
            // only after MILIIONSECONDS_TRACKER of unbroken gaze.
            mPlayPauseButton.setOnFocusChangeListener(new DXVRSceneObject.IFocusChangeListener() {
                @Override
                public void onFocusChanged(boolean hasFocus) {
                    if (hasFocus) {
                        dealMessageHandle.sendEmptyMessageDelayed(MSG_PLAY_PAUSE, MILIIONSECONDS_TRACKER);
                        focusedSet.add(mPlayPauseButton);
                    } else {
                        dealMessageHandle.removeMessages(MSG_PLAY_PAUSE);
                        focusedSet.remove(mPlayPauseButton);
                    }

                }
            });
            // When the button is hidden its focus is dropped with setFocused(false).
            mPlayPauseButton.setOnVisibleChangeListener(new DXVRSceneObject.IVisibleChangeListener() {
                @Override
                public void onVisibleChanged(boolean visible) {
                    if (!visible) {
                        mPlayPauseButton.setFocused(false);
                    }
                }
            });
            // After the action, focus is dropped with setFocused(false).
            mPlayPauseButton.setOnClickListener(new DXVRSceneObject.IOnClickListener() {
                @Override
                public void onClick() {
                    playPause();
                    mPlayPauseButton.setFocused(false);
                }
            });
            // All buttons start hidden; resetControllerView positions and shows the ones that
            // apply to the current video.
            mPlayPauseButton.setVisible(false);
            mControllerView.addChildObject(mPlayPauseButton);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same dwell pattern as play/pause, advancing the list through playNext.
     */
    private void initNextButton() {
        try {
            GVRTexture unfocus = mGVRContext.loadTexture(new GVRAndroidResource(mGVRContext, "button/next.png"));
            GVRTexture focused = mGVRContext.loadTexture(
                    new GVRAndroidResource(mGVRContext, "button/next_pressed.png"));
            mNextButton = new DXVRSceneObject(mGVRContext, mGVRContext.createQuad(EDGE_BUTTON, EDGE_BUTTON), unfocus);
            mNextButton.getRenderData().setRenderingOrder(3001);
            mNextButton.getRenderData().setOffset(true);
            mNextButton.getRenderData().setOffsetFactor(-1);
            mNextButton.getRenderData().setOffsetUnits(-1);
            GVREyePointeeHolder frontHolder = new GVREyePointeeHolder(mGVRContext);
            frontHolder.addPointee(new GVRMeshEyePointee(mGVRContext,
                    mNextButton.getRenderData().getMesh()));
            mNextButton.attachEyePointeeHolder(frontHolder);
            rotating(mNextButton);
            mNextButton.setFocusedTexture(focused);
            mNextButton.setUnfocusTexture(unfocus);
            mNextButton.setOnFocusChangeListener(new DXVRSceneObject.IFocusChangeListener() {
                @Override
                public void onFocusChanged(boolean hasFocus) {
                    if (hasFocus) {
                        dealMessageHandle.sendEmptyMessageDelayed(MSG_PLAY_NEXT, MILIIONSECONDS_TRACKER);
                        focusedSet.add(mNextButton);
                    } else {
                        dealMessageHandle.removeMessages(MSG_PLAY_NEXT);
                        focusedSet.remove(mNextButton);
                    }
                }
            });
            mNextButton.setOnVisibleChangeListener(new DXVRSceneObject.IVisibleChangeListener() {
                @Override
                public void onVisibleChanged(boolean visible) {
                    if (!visible) {
                        mNextButton.setFocused(false);
                    }
                }
            });

            mNextButton.setOnClickListener(new DXVRSceneObject.IOnClickListener() {
                @Override
                public void onClick() {
                    playNext();
                    mNextButton.setFocused(false);
                }
            });
            mNextButton.setVisible(false);
            mControllerView.addChildObject(mNextButton);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same dwell pattern, stepping back through playPrevious.
     */
    private void initPreviousButton() {
        try {
            GVRTexture unfocus = mGVRContext.loadTexture(
                    new GVRAndroidResource(mGVRContext, "button/previous.png"));
            GVRTexture focused = mGVRContext.loadTexture(
                    new GVRAndroidResource(mGVRContext, "button/previous_pressed.png"));

            mPreviousButton = new DXVRSceneObject(mGVRContext, mGVRContext.createQuad(EDGE_BUTTON, EDGE_BUTTON),
                    unfocus);
            mPreviousButton.getRenderData().setRenderingOrder(3001);
            mPreviousButton.getRenderData().setOffset(true);
            mPreviousButton.getRenderData().setOffsetFactor(-1);
            mPreviousButton.getRenderData().setOffsetUnits(-1);
            GVREyePointeeHolder backHolder = new GVREyePointeeHolder(mGVRContext);
            backHolder.addPointee(new GVRMeshEyePointee(mGVRContext,
                    mPreviousButton.getRenderData().getMesh()));
            mPreviousButton.attachEyePointeeHolder(backHolder);
            rotating(mPreviousButton);
            mPreviousButton.setFocusedTexture(focused);
            mPreviousButton.setUnfocusTexture(unfocus);
            mPreviousButton.setOnFocusChangeListener(new DXVRSceneObject.IFocusChangeListener() {
                @Override
                public void onFocusChanged(boolean hasFocus) {
                    if (hasFocus) {
                        dealMessageHandle.sendEmptyMessageDelayed(MSG_PLAY_PREVIOUS, MILIIONSECONDS_TRACKER);
                        focusedSet.add(mPreviousButton);
                    } else {
                        dealMessageHandle.removeMessages(MSG_PLAY_PREVIOUS);
                        focusedSet.remove(mPreviousButton);
                    }
                }
            });
            mPreviousButton.setOnVisibleChangeListener(new DXVRSceneObject.IVisibleChangeListener() {
                @Override
                public void onVisibleChanged(boolean visible) {
                    if (!visible) {
                        mPreviousButton.setFocused(false);
                    }
                }
            });
            mPreviousButton.setOnClickListener(new DXVRSceneObject.IOnClickListener() {
                @Override
                public void onClick() {
                    playPrevious();
                    mPreviousButton.setFocused(false);
                }
            });
            mPreviousButton.setVisible(false);
            mControllerView.addChildObject(mPreviousButton);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same dwell pattern; each click raises the volume three steps.
     */
    private void initSoundVolumeUpButton() {
        try {
            GVRTexture unfocus = mGVRContext.loadTexture(
                    new GVRAndroidResource(mGVRContext, "button/volume_up.png"));
            GVRTexture focused = mGVRContext.loadTexture(
                    new GVRAndroidResource(mGVRContext, "button/volume_up_pressed.png"));
            mSoundVolumeUpButton = new DXVRSceneObject(mGVRContext, mGVRContext.createQuad(EDGE_BUTTON, EDGE_BUTTON),
                    unfocus);
            mSoundVolumeUpButton.getRenderData().setRenderingOrder(3001);
            mSoundVolumeUpButton.getRenderData().setOffset(true);
            mSoundVolumeUpButton.getRenderData().setOffsetFactor(-1);
            mSoundVolumeUpButton.getRenderData().setOffsetUnits(-1);
            GVREyePointeeHolder soundVolumeUpHolder = new GVREyePointeeHolder(mGVRContext);
            soundVolumeUpHolder.addPointee(new GVRMeshEyePointee(mGVRContext,
                    mSoundVolumeUpButton.getRenderData().getMesh()));
            mSoundVolumeUpButton.attachEyePointeeHolder(soundVolumeUpHolder);
            rotating(mSoundVolumeUpButton);
            mSoundVolumeUpButton.setFocusedTexture(focused);
            mSoundVolumeUpButton.setUnfocusTexture(unfocus);

            mSoundVolumeUpButton.setOnFocusChangeListener(new DXVRSceneObject.IFocusChangeListener() {
                @Override
                public void onFocusChanged(boolean hasFocus) {
                    if (hasFocus) {
                        dealMessageHandle.sendEmptyMessageDelayed(MSG_PLAY_SOUND_UP, MILIIONSECONDS_TRACKER);
                        focusedSet.add(mSoundVolumeUpButton);
                    } else {
                        dealMessageHandle.removeMessages(MSG_PLAY_SOUND_UP);
                        focusedSet.remove(mSoundVolumeUpButton);
                    }
                }
            });
            mSoundVolumeUpButton.setOnVisibleChangeListener(new DXVRSceneObject.IVisibleChangeListener() {
                @Override
                public void onVisibleChanged(boolean visible) {
                    if (!visible) {
                        mSoundVolumeUpButton.setFocused(false);
                    }
                }
            });

            mSoundVolumeUpButton.setOnClickListener(new DXVRSceneObject.IOnClickListener() {
                @Override
                public void onClick() {
                    playSoundUp();
                    mSoundVolumeUpButton.setFocused(false);
                }
            });
            mSoundVolumeUpButton.setVisible(false);
            mControllerView.addChildObject(mSoundVolumeUpButton);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same dwell pattern; each click lowers the volume three steps.
     */
    private void initSoundVolumeDownButton() {
        try {
            GVRTexture unfocus = mGVRContext.loadTexture(new GVRAndroidResource(mGVRContext, "button/volume_down.png"));
            GVRTexture focused = mGVRContext.loadTexture(
                    new GVRAndroidResource(mGVRContext, "button/volume_down_pressed.png"));
            mSoundVolumeDownButton = new DXVRSceneObject(mGVRContext,
                    mGVRContext.createQuad(EDGE_BUTTON, EDGE_BUTTON), unfocus);
            mSoundVolumeDownButton.getRenderData().setRenderingOrder(3001);
            mSoundVolumeDownButton.getRenderData().setOffset(true);
            mSoundVolumeDownButton.getRenderData().setOffsetFactor(-1);
            mSoundVolumeDownButton.getRenderData().setOffsetUnits(-1);
            GVREyePointeeHolder soundVolumeDownHolder = new GVREyePointeeHolder(mGVRContext);
            soundVolumeDownHolder.addPointee(new GVRMeshEyePointee(mGVRContext,
                    mSoundVolumeDownButton.getRenderData().getMesh()));
            mSoundVolumeDownButton.attachEyePointeeHolder(soundVolumeDownHolder);
            rotating(mSoundVolumeDownButton);
            mSoundVolumeDownButton.setFocusedTexture(focused);
            mSoundVolumeDownButton.setUnfocusTexture(unfocus);

            mSoundVolumeDownButton.setOnFocusChangeListener(new DXVRSceneObject.IFocusChangeListener() {
                @Override
                public void onFocusChanged(boolean hasFocus) {
                    if (hasFocus) {
                        dealMessageHandle.sendEmptyMessageDelayed(MSG_PLAY_SOUND_DOWN, MILIIONSECONDS_TRACKER);
                        focusedSet.add(mSoundVolumeDownButton);
                    } else {
                        dealMessageHandle.removeMessages(MSG_PLAY_SOUND_DOWN);
                        focusedSet.remove(mSoundVolumeDownButton);
                    }
                }
            });
            mSoundVolumeDownButton.setOnVisibleChangeListener(new DXVRSceneObject.IVisibleChangeListener() {
                @Override
                public void onVisibleChanged(boolean visible) {
                    if (!visible) {
                        mSoundVolumeDownButton.setFocused(false);
                    }
                }
            });

            mSoundVolumeDownButton.setOnClickListener(new DXVRSceneObject.IOnClickListener() {
                @Override
                public void onClick() {
                    playSoundDown();
                    mSoundVolumeDownButton.setFocused(false);
                }
            });
            mSoundVolumeDownButton.setVisible(false);
            mControllerView.addChildObject(mSoundVolumeDownButton);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads both icon pairs but leaves the focus textures unset here; resetControllerView assigns
     * them from playAsVr, showing the cinema icons during VR playback and the VR icons in the
     * theater.
     */
    private void initModeChangeButton() {
        try {
            mCinemaTexture = mGVRContext.loadTexture(
                    new GVRAndroidResource(mGVRContext, "button/cinema.png"));
            mCinemaPressedTexture = mGVRContext.loadTexture(
                    new GVRAndroidResource(mGVRContext, "button/cinema_pressed.png"));
            mVrTexture = mGVRContext.loadTexture(new GVRAndroidResource(mGVRContext, "button/vr.png"));
            mVrPressedTexture = mGVRContext.loadTexture(new GVRAndroidResource(mGVRContext, "button/vr_pressed.png"));
            modeChangeButton = new DXVRSceneObject(mGVRContext, mGVRContext.createQuad(EDGE_BUTTON, EDGE_BUTTON), mCinemaTexture);
            modeChangeButton.getRenderData().setRenderingOrder(3001);
            modeChangeButton.getRenderData().setOffset(true);
            modeChangeButton.getRenderData().setOffsetFactor(-1);
            modeChangeButton.getRenderData().setOffsetUnits(-1);
            GVREyePointeeHolder modelChangeHolder = new GVREyePointeeHolder(mGVRContext);
            modelChangeHolder.addPointee(new GVRMeshEyePointee(mGVRContext,
                    modeChangeButton.getRenderData().getMesh()));
            modeChangeButton.attachEyePointeeHolder(modelChangeHolder);
            rotating(modeChangeButton);

            // A dwell posts MSG_PLAY_MODLE_CHANGE, which switches between sphere and theater
            // without reloading the video.
            modeChangeButton.setOnFocusChangeListener(new DXVRSceneObject.IFocusChangeListener() {
                @Override
                public void onFocusChanged(boolean hasFocus) {
                    if (hasFocus) {
                        dealMessageHandle.sendEmptyMessageDelayed(MSG_PLAY_MODLE_CHANGE, MILIIONSECONDS_TRACKER);
                        focusedSet.add(modeChangeButton);
                    } else {
                        dealMessageHandle.removeMessages(MSG_PLAY_MODLE_CHANGE);
                        focusedSet.remove(modeChangeButton);
                    }
                }
            });
            modeChangeButton.setOnVisibleChangeListener(new DXVRSceneObject.IVisibleChangeListener() {
                @Override
                public void onVisibleChanged(boolean visible) {
                    if (!visible) {
                        modeChangeButton.setFocused(false);
                    }
                }
            });
            modeChangeButton.setOnClickListener(new DXVRSceneObject.IOnClickListener() {
                @Override
                public void onClick() {
                    changeMode();
                    modeChangeButton.setFocused(false);
                }
            });
            modeChangeButton.setVisible(false);
            mControllerView.addChildObject(modeChangeButton);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the loop and order icon pairs so changeCyclePlayMode can swap them; the starting pair
     * follows isCyclePlaying, which is false at this point.
     */
    private void initCyclePlayButton() {
        try {
            mCyclePlayPressedTexture = mGVRContext.loadTexture(
                    new GVRAndroidResource(mGVRContext, "button/loop_pressed.png"));
            mCyclePlayTexture = mGVRContext.loadTexture(
                    new GVRAndroidResource(mGVRContext, "button/loop.png"));
            mSequencePlayPressedTexture = mGVRContext.loadTexture(
                    new GVRAndroidResource(mGVRContext, "button/order_pressed.png"));
            mSequencePlayTexture = mGVRContext.loadTexture(
                    new GVRAndroidResource(mGVRContext, "button/order.png"));
            // 初始时通常是顺序播放
            mCyclePlayButton = new DXVRSceneObject(mGVRContext,
                    mGVRContext.createQuad(EDGE_BUTTON, EDGE_BUTTON),
                    isCyclePlaying ? mCyclePlayTexture : mSequencePlayTexture);
            mCyclePlayButton.getRenderData().setRenderingOrder(3001);
            mCyclePlayButton.getRenderData().setOffset(true);
            mCyclePlayButton.getRenderData().setOffsetFactor(-1);
            mCyclePlayButton.getRenderData().setOffsetUnits(-1);
            GVREyePointeeHolder cyclePlayButtonHolder = new GVREyePointeeHolder(mGVRContext);
            cyclePlayButtonHolder.addPointee(new GVRMeshEyePointee(mGVRContext,
                    mCyclePlayButton.getRenderData().getMesh()));
            mCyclePlayButton.attachEyePointeeHolder(cyclePlayButtonHolder);
            rotating(mCyclePlayButton);
            mCyclePlayButton.setUnfocusTexture(isCyclePlaying ? mCyclePlayTexture : mSequencePlayTexture);
            mCyclePlayButton.setFocusedTexture(
                isCyclePlaying ? mCyclePlayPressedTexture : mSequencePlayPressedTexture);

            mCyclePlayButton.setOnFocusChangeListener(new DXVRSceneObject.IFocusChangeListener() {
                @Override
                public void onFocusChanged(boolean hasFocus) {
                    if (hasFocus) {
                        dealMessageHandle.sendEmptyMessageDelayed(MSG_PLAY_CYCLE, MILIIONSECONDS_TRACKER);
                        focusedSet.add(mCyclePlayButton);
                    } else {
                        dealMessageHandle.removeMessages(MSG_PLAY_CYCLE);
                        focusedSet.remove(mCyclePlayButton);
                    }
                }
            });
            mCyclePlayButton.setOnVisibleChangeListener(new DXVRSceneObject.IVisibleChangeListener() {
                @Override
                public void onVisibleChanged(boolean visible) {
                    if (!visible) {
                        mCyclePlayButton.setFocused(false);
                    }
                }
            });

            mCyclePlayButton.setOnClickListener(new DXVRSceneObject.IOnClickListener() {
                @Override
                public void onClick() {
                    changeCyclePlayMode();
                    mCyclePlayButton.setFocused(false);
                }
            });
            mCyclePlayButton.setVisible(false);
            mControllerView.addChildObject(mCyclePlayButton);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The 8.2 by 2.2 backdrop behind the row; resetControllerView places it 0.3 below the row's
     * centre, and its order 3000 makes it draw before the buttons.
     */
    private void initButtonBoard() {
        try {
            mButtonBoard = new GVRSceneObject(mGVRContext,
                    mGVRContext.createQuad(8.2f, 2.2f),
                    mGVRContext.loadTexture(
                            new GVRAndroidResource(mGVRContext, "button/button-board.png")));
            mButtonBoard.getRenderData().setRenderingOrder(3000);
            rotating(mButtonBoard);

            mControllerView.addChildObject(mButtonBoard);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The seekbar joins mControllerView so it appears, disappears and tilts with the buttons; mask
     * 3 shows it and mask 0 hides it, based on canSeek at this moment.
     */
    private void initSeekbar() {
        mSeekbar = new Seekbar(mGVRContext);
        mControllerView.addChildObject(mSeekbar);
        if (canSeek) {
            mSeekbar.setRenderMask(3);
        } else {
            mSeekbar.setRenderMask(0);
        }
    }

    /**
     * Builds the theater model used in non-VR mode; it is not added to the scene here,
     * reCreateScreen adds it together with the screen mesh.
     */
    private void initBackground() {
        try {
            GVRMesh mesh = mGVRContext.loadMesh(
                    new GVRAndroidResource(mGVRContext, "theater/theater_background.obj"));
            GVRTexture BackgroundTexture = mGVRContext.loadTexture(
                    new GVRAndroidResource(mGVRContext, "theater/theater_background_left_light_on.jpg"));
            mBackgroundSceneObject = new GVRSceneObject(mGVRContext, mesh, BackgroundTexture);
            // Culling is off so the faces of the model seen from inside are drawn.
            mBackgroundSceneObject.getRenderData().setCullTest(false);
            mBackgroundSceneObject.getTransform().setPosition(-0.133f, 0, 0);

            // The custom shader blends textures by the weight, fade and light uniforms; the
            // "screen" texture uniform is filled later in reCreateScreen with the live video
            // texture.
            RadiosityShader radiosityShader = new RadiosityShader(mGVRContext);
            mBackgroundSceneObject.getRenderData().getMaterial().setShaderType(radiosityShader.getShaderId());
            mBackgroundSceneObject.getRenderData().getMaterial().setTexture("texture_off", BackgroundTexture);
            mBackgroundSceneObject.getRenderData().getMaterial().setFloat("weight", mTransitionWeight);
            mBackgroundSceneObject.getRenderData().getMaterial().setFloat("fade", mFadeWeight);
            mBackgroundSceneObject.getRenderData().getMaterial().setFloat("light", 0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the listeners that drive the playback life cycle; prepareVideo's prepareAsync ends
     * in onPrepared, and completion decides what plays next.
     */
    private void initMediaPlayer() {
        // 默认情况下播放至视频结尾，Looping后为循环播放
        mMediaPlayer.setLooping(false);
        // Runs onVideoPrepared once asynchronous preparation finishes, which starts playback and
        // builds the screen.
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                onVideoPrepared();
            }
        });


        // In cycle mode the index is left alone so the same video plays again. reset returns the
        // player to the idle state, which setDataSource in prepareVideo requires.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if(isAutoChange){
                    savePlayProgress();
                    if (!isCyclePlaying) {
                        nextVideo();
                    }
                    mMediaPlayer.reset();
                    checkVideoAvaliable();
                }
            }
        });

        // Only a dead media server ends the activity, after a short toast; other errors are
        // ignored. Returning true marks the error as handled, so MediaPlayer does not also call
        // the completion listener.
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                switch (what) {
                    case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                        Toast.makeText(MainApplication.getInstance(), R.string.video_error, Toast.LENGTH_SHORT).show();
                        mGVRContext.getActivity().finish();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Control angle for the current mode, used both to tilt the controls and to define the pitch
     * band in onStep.
     */
    private float getAngle() {
        return playAsVr ? ROTATION_ANGLE_VR : ROTATION_ANGLE_3D;
    }

    /**
     * Returns the change from the last applied tilt and records the new one, so the cumulative
     * rotation of mControllerView always equals getAngle. Example: first call in VR returns -50;
     * after changeMode to theater it returns -30 - (-50) = 20.
     */
    private float getRotation() {
        float newValue = getAngle();
        float result = newValue - curRotation;
        curRotation = newValue;
        return result;
    }

    /**
     * Takes the mode from the current entry's format, so it must run after index changes and after
     * the list is set.
     */
    private void updateVideoMode() {
        videoMode = videoInfoList.get(index).getVideo().getvRFormat();
        playAsVr = VideoUtils.isVrVideo(videoMode);
    }

    /**
     * Wraps past the end; with 3 videos, index 2 becomes 3 and then 0.
     */
    private void nextVideo() {
        index++;
        if (index >= videoInfoList.size()) {
            index = 0;
        }
        updateVideoMode();
    }

    /**
     * Wraps before the start; with 3 videos, index 0 becomes -1 and then 2.
     */
    private void previousVideo() {
        index--;
        if (index < 0) {
            index = videoInfoList.size() - 1;
        }
        updateVideoMode();
    }

    /**
     * Remote entries are confirmed through the presenter before loading, and the activity ends if
     * the video is unavailable; local entries are prepared at once.
     */
    private void checkVideoAvaliable() {
        if (isRemoteVideo()) {
            videoInfoPresenter.checkVideoAvaliable(videoInfoList.get(index).getVideo().getId(),
                    new VideoInfoPresenter.VideoStatusListener() {
                @Override
                public void onAvaliable() {
                    prepareVideo();
                }

                @Override
                public void onUnavaliable() {
                    mGVRContext.getActivity().finish();
                }
            });
        } else {
            prepareVideo();
        }
    }

    /**
     * Expects the player in its idle state, which the callers ensure through stopVideo or reset. A
     * failed setDataSource ends the activity.
     */
    private void prepareVideo() {
        try {
            mMediaPlayer.setDataSource(context, getUri());
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            mGVRContext.getActivity().finish();
        }
    }

    /**
     * Setting isAutoChange here re-enables automatic advancing for the video that just became
     * ready.
     */
    private void onVideoPrepared() {
        isAutoChange = true;
        mMediaPlayer.start();
        // The saved position is applied once and cleared, so later prepares start from the
        // beginning; a non-seekable video gets duration -1, which turns off every seekbar time
        // update.
        if (canSeek) {
            duration = mMediaPlayer.getDuration();
            if (currentPosition != 0) {
                mMediaPlayer.seekTo(currentPosition);
                mSeekbar.setTime(mGVRContext, currentPosition);
                currentPosition = 0;
            } else {
                mSeekbar.setTime(mGVRContext, 0);
            }
        } else {
            duration = -1;
        }
        // Remote videos watched while logged out are recorded in the local history, at the
        // position they start from.
        if (isRemoteVideo() && !LoginUtils.isLogined()) {
            savePlayProgress();
        }
        // The screen is rebuilt on every prepare because the mode may differ between videos; the
        // controls are laid out afterwards so the mode button shows the right icon.
        reCreateScreen();
        resetControllerView();
    }

    /**
     * Picks the buttons for the current video and spaces them in a centred row. Live streams get
     * volume down, play/pause and volume up. Other videos always get both volume buttons and
     * play/pause, add previous, next and cycle when the list has more than one entry, and add the
     * mode button unless the type is confirmed.
     */
    private void resetControllerView() {
        List<DXVRSceneObject> buttonList = new ArrayList<>();
        if (isLive) {
            buttonList.add(mSoundVolumeDownButton);
            buttonList.add(mPlayPauseButton);
            buttonList.add(mSoundVolumeUpButton);
            mPreviousButton.setVisible(false);
            mNextButton.setVisible(false);
            mCyclePlayButton.setVisible(false);
            modeChangeButton.setVisible(false);
        } else {
            buttonList.add(mSoundVolumeDownButton);
            buttonList.add(mSoundVolumeUpButton);
            if (videoInfoList.size() > 1) {
                buttonList.add(mPreviousButton);
            }
            buttonList.add(mPlayPauseButton);
            if (videoInfoList.size() > 1) {
                buttonList.add(mNextButton);
                buttonList.add(mCyclePlayButton);
            }
            if (!typeConfirmed) {
                buttonList.add(modeChangeButton);

                if (playAsVr) {
                    modeChangeButton.setFocusedTexture(mCinemaPressedTexture);
                    modeChangeButton.setUnfocusTexture(mCinemaTexture);
                } else {
                    modeChangeButton.setFocusedTexture(mVrPressedTexture);
                    modeChangeButton.setUnfocusTexture(mVrTexture);
                }
            } else {
                modeChangeButton.setVisible(false);
            }
            if (videoInfoList.size() == 1) {
                mPreviousButton.setVisible(false);
                mNextButton.setVisible(false);
                mCyclePlayButton.setVisible(false);
            }
        }
        // With integer division on (size + 1) / 2. Example with 7 buttons: -(6 * 0.5 * 0.8 + 4 *
        // 0.2) = -3.2, so the buttons land at -3.2, -2.2, up to 2.8. With 3 buttons: -(2 * 0.4 + 2
        // * 0.2) = -1.2, giving -1.2, -0.2 and 0.8.
        float firstOffset = -((buttonList.size() - 1) * 0.5f * EDGE_BUTTON + ((buttonList.size() + 1) / 2) * DIVIDER_BUTTON);
        for (int i = 0; i < buttonList.size(); i++) {
            buttonList.get(i).getTransform().setPosition(
                i * EDGE_BUTTON * 1.25f + CENTER_X + firstOffset, CENTER_Y, CENTER_Z);
            buttonList.get(i).setVisible(true);
        }
        mButtonBoard.getTransform().setPosition(0f, CENTER_Y - 0.3f, CENTER_Z);
        // Tilts the whole controller view about the x axis through the origin by only the change
        // in angle, since the rotation adds to the earlier ones.
        mControllerView.getTransform().rotateByAxisWithPivot(getRotation(), 1F, 0F, 0F, 0F, 0, 0);
    }

    /**
     * Removes the previous screen and the background, then builds a new GVRVideoSceneObject around
     * the same MediaPlayer: a sphere for VR, or the theater screen mesh whose video texture is
     * also handed to the background shader.
     */
    private void reCreateScreen() {
        if (mScreenSceneObject != null) {
            mainScene.removeSceneObject(mScreenSceneObject);
        }
        if (backgroundAdded) {
            mainScene.removeSceneObject(mBackgroundSceneObject);
            backgroundAdded = false;
        }
        if (playAsVr) {
            GVRSphereSceneObject sphere = new GVRSphereSceneObject(mGVRContext);
            mScreenSceneObject = new GVRVideoSceneObject(mGVRContext, sphere.getRenderData().getMesh(),
                    mMediaPlayer, VideoUtils.getGVRVideoType(videoMode));
            mScreenSceneObject.setName("video");
            mainScene.addSceneObject(mScreenSceneObject);
        } else {
            try {
                GVRMesh screenMesh = mGVRContext.loadMesh(
                        new GVRAndroidResource(mGVRContext, "theater/screen.obj"));
                mScreenSceneObject = new GVRVideoSceneObject(mGVRContext, screenMesh,
                        mMediaPlayer, VideoUtils.getGVRVideoType(videoMode));
                mBackgroundSceneObject.getRenderData().getMaterial()
                        .setTexture("screen", mScreenSceneObject.getVideoTextrue());
                mainScene.addSceneObject(mScreenSceneObject);
                mainScene.addSceneObject(mBackgroundSceneObject);
                backgroundAdded = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Stop followed by reset leaves the player idle, ready for the next setDataSource.
     */
    private void stopVideo() {
        mMediaPlayer.stop();
        mMediaPlayer.reset();
    }

    /**
     * Refreshes the seekbar's time and duration, then handles the gaze on it. The first frame with
     * a non-null seekbarRatio makes it glow and posts MSG_SEEK_BAR; a frame without one clears the
     * flag, unglows it and cancels the pending seek.
     */
    private void checkSeekBarFocused() {
        if (canSeek) {
            boolean focused = false;
            if (seekbarRatio != null) {
                focused = true;
            }
            // The time is updated only while the position lies in [0, duration), which also skips
            // it when duration is -1.
            if (mMediaPlayer.getCurrentPosition() >= 0
                    && duration > 0
                    && mMediaPlayer.getCurrentPosition() < duration) {
                mSeekbar.setTime(mGVRContext, mMediaPlayer.getCurrentPosition());
            }
            mSeekbar.setDuration(mGVRContext, duration);
            if (focused) {
                if (!getSeekBarFocus) {
                    getSeekBarFocus = true;
                    mSeekbar.glow();
                    dealMessageHandle.sendEmptyMessageDelayed(MSG_SEEK_BAR, MILIIONSECONDS_TRACKER);
                }
            } else {
                getSeekBarFocus = false;
                mSeekbar.unglow();
                dealMessageHandle.removeMessages(MSG_SEEK_BAR);
            }
        }
    }

    /**
     * Called each frame. Example in VR: the absolute angle is 50, so a pitch of -60 shows the
     * controls while -20 or -85 hides them; the absolute value makes looking up by the same amount
     * count too. Show and hide run only when the state changes, focus tracking runs while the
     * controls stay visible, and showing is suppressed while forbidShow is set.
     */
    @Override
    public void onStep() {
        float pitchX = mGVRContext.getMainScene().getMainCameraRig().getOwnerObject()
                .getTransform().getRotationPitch();
        float absAngle = Math.abs(getAngle());
        boolean hidden = false;
        if (Math.abs(pitchX) <= absAngle - 10f
            || Math.abs(pitchX) >= absAngle + 30f) {
            hidden = true;
        }
        // Computed every frame, before any show or focus update, so checkSeekBarFocused sees the
        // gaze of this frame.
        seekbarRatio = getSeekBarPointed(getAngle());
        if (hidden != mIsUIHidden) {
            if (hidden) {
                hideAllButtons();
                Log.e("setTime", "hideAllButtons");
            } else if (!forbidShow) {
                showAllButtons();
                Log.e("setTime", "showAllButtons");
            }
        } else {
            if (!hidden) {
                updateFocusedButtons();
                Log.e("setTime", "updateFocusedButtons");
            }
        }
        mIsUIHidden = hidden;
        // Runs even while the controls are hidden so the theater lighting keeps easing toward its
        // targets.
        updateRadiosityShader();
    }

    /**
     * Adds the controller view, updates the seekbar and focuses every pickable DXVRSceneObject the
     * gaze is on at this moment, then shows the gaze marker.
     */
    private void showAllButtons() {
        GVREyePointeeHolder[] pickedHolders = GVRPicker.pickScene(mGVRContext.getMainScene());
        mainScene.addSceneObject(mControllerView);
        checkSeekBarFocused();
        for (GVREyePointeeHolder holder : pickedHolders) {
            if (holder.getOwnerObject() instanceof DXVRSceneObject) {
                ((DXVRSceneObject)holder.getOwnerObject()).setFocused(true);
            }
        }
        mHeadTracker.getRenderData().setRenderMask(3);
        mSeekbar.setDuration(mGVRContext, duration);
    }

    /**
     * Drops focus on every focused button and the seekbar glow, removes the controls from the
     * scene, empties focusedSet and hides the gaze marker.
     */
    private void hideAllButtons() {
        for (DXVRSceneObject object : focusedSet) {
            object.setFocused(false);
        }
        if (mSeekbar != null) {
            mSeekbar.unglow();
        }
        if (mControllerView != null) {
            mainScene.removeSceneObject(mControllerView);
        }
        focusedSet.clear();
        mHeadTracker.getRenderData().setRenderMask(0);
    }

    /**
     * First pass drops focus on buttons in focusedSet the picker no longer returns; second pass
     * focuses picked buttons that are not yet in the set, so a button that stays picked is not
     * refocused and its dwell timer keeps running.
     */
    private void updateFocusedButtons() {
        GVREyePointeeHolder[] pickedHolders = GVRPicker.pickScene(mGVRContext.getMainScene());
        for (DXVRSceneObject sceneObject : focusedSet) {
            boolean focused = false;
            for (GVREyePointeeHolder holder : pickedHolders) {
                if (holder.equals(sceneObject.getEyePointeeHolder())) {
                    focused = true;
                    break;
                }
            }
            if (!focused) {
                sceneObject.setFocused(false);
            }
        }

        for (GVREyePointeeHolder holder : pickedHolders) {
            if (holder.getOwnerObject() instanceof DXVRSceneObject) {
                DXVRSceneObject sceneObject = (DXVRSceneObject)holder.getOwnerObject();
                if (!focusedSet.contains(sceneObject)) {
                    sceneObject.setFocused(true);
                }
            }
        }
        checkSeekBarFocused();
    }

    /**
     * Only in theater mode. Each frame the weight moves 20% and the fade 1% of the way to their
     * targets; with fade going from 0 toward 1 it reads 0.01, then 0.0199, and passes 0.9 after
     * about 230 frames.
     */
    private void updateRadiosityShader() {
        if (!playAsVr) {
            float step = 0.2f;
            mTransitionWeight += step * (mTransitionTarget - mTransitionWeight);
            mFadeWeight += 0.01f * (mFadeTarget - mFadeWeight);

            mBackgroundSceneObject.getRenderData().getMaterial().setFloat("weight", mTransitionWeight);
            mBackgroundSceneObject.getRenderData().getMaterial().setFloat("fade", mFadeWeight);
            mBackgroundSceneObject.getRenderData().getMaterial().setFloat("light", 2.0f);

        }
    }

    private float[] getDisplayVideoSize(MediaPlayer mediaPlayer) {
        // 默认每个视频都是 1920 * 1080
        return new float[] {1920, 1080};
    }

    /*
      rotate the camera look-at point back by the control angle and ask the seekbar which position it points at
    */
    public Float getSeekBarPointed(float mPanoControlAngle) {
        // Without seeking the result is a fixed 0, never null.
        if (!canSeek) {
            return 0f;
        }
        float[] matrix = new float[16];
        Matrix.setIdentityM(matrix, 0);
        // Rotating by the negated control angle undoes the tilt of mControllerView, so the look-at
        // point is expressed in the seekbar's untilted frame before the seekbar measures it. In VR
        // the angle -50 becomes a rotation of 50 about the x axis.
        Matrix.rotateM(matrix, 0, -1 * mPanoControlAngle, 1.0f, 0.0f, 0.0f);
        float[] rstPt = new float[4];
        float[] srcPt = new float[4];
        float[] lookAt = mGVRContext.getMainScene().getMainCameraRig().getLookAt();
        srcPt[0] = lookAt[0];
        srcPt[1] = lookAt[1];
        srcPt[2] = lookAt[2];
        srcPt[3] = 1.0f;
        Matrix.multiplyMV(rstPt, 0, matrix, 0, srcPt, 0);

        // The seekbar turns the point into a ratio along its length, or null when the gaze is off
        // it.
        return mSeekbar.getRatio(rstPt);
    }

    /**
     * A null list is ignored. The mode is read for the current index, so setIndex should come
     * first.
     */
    public void setVideoInfoList(List<VideoInfo> videoInfoList) {
        if (videoInfoList != null) {
            this.videoInfoList = videoInfoList;
            updateVideoMode();
        }
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    /**
     * Must be called before onInit to affect whether the seekbar is drawn.
     */
    public void setCanSeek(boolean canSeek) {
        this.canSeek = canSeek;
    }

    /**
     * Read by getUri and resetControllerView.
     */
    public void setIsLive(boolean isLive) {
        this.isLive = isLive;
    }

    /**
     * Read by resetControllerView to hide the mode button.
     */
    public void setTypeConfirmed(boolean typeConfirmed) {
        this.typeConfirmed = typeConfirmed;
    }

    /**
     * Non-live URLs starting with "http" are passed through VideoUtils.getRecommendQuantityUrl
     * with the entry's format; live and local URLs are parsed unchanged.
     */
    public Uri getUri() {
        String url = videoInfoList.get(index).getVideo().getVideoUrl();
        if (!isLive && url.startsWith("http")) {
            url = VideoUtils.getRecommendQuantityUrl(url,
                videoInfoList.get(index).getVideo().getvRFormat(), true);
        }
        return Uri.parse(url);
    }

    /**
     * autoPaused is set only when the video was playing, so onResume does not start a video the
     * user had paused. Progress is saved while the player still holds its position.
     */
    void onPause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            autoPaused = true;
        }
        hideAllButtons();
        if (mScreenSceneObject != null) {
            // The screen is removed while paused. onResume rebuilds it.
            mainScene.removeSceneObject(mScreenSceneObject);
        }
        EventBus.getDefault().unregister(this);
        savePlayProgress();
    }

    /**
     * The screen removed by onPause is rebuilt only if one existed, so nothing is built before the
     * first prepare. greenrobot EventBus rejects registering the same subscriber twice, so onPause
     * and onResume must alternate.
     */
    void onResume() {
        if (mMediaPlayer != null && autoPaused) {
            mMediaPlayer.start();
            autoPaused = false;
        }
        if (mScreenSceneObject != null) {
            reCreateScreen();
        }
        EventBus.getDefault().register(this);
    }

    public void onDestory() {
        // Cancels HTTP requests tagged with TAG, and the availability check started in
        // checkVideoAvaliable.
        HttpManager.getInstance().cancelAll(TAG);
        videoInfoPresenter.cancelTask();
        if (mScreenSceneObject != null) {
            mainScene.removeSceneObject(mScreenSceneObject);
        }
        // stop and release sit in one try, so an exception from stop is only logged.
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
                mMediaPlayer.release();
            } catch (Exception e) {
                Log.e("gvractivity", "back key down5");
            }
        }
    }

    /**
     * Three cases: a playing video is paused and shows the play icon; a paused video with a saved
     * position from a network change hides both overlays and is reloaded, seeking to that position
     * once prepared; otherwise the video resumes and shows the pause icon.
     */
    private void playPause() {
        if (mMediaPlayer != null) {
            try {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                    mPlayPauseButton.setFocusedTexture(mPlayPressedTexture);
                    mPlayPauseButton.setUnfocusTexture(mPlayTexture);
                } else if (currentPosition != 0) {
                    noNet.getRenderData().setRenderMask(0);
                    mobilNet.getRenderData().setRenderMask(0);
                    resetVideo();
                } else {
                    mMediaPlayer.start();
                    mPlayPauseButton.setFocusedTexture(mPausePressedTexture);
                    mPlayPauseButton.setUnfocusTexture(mPauseTexture);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * isAutoChange stays false until the new video's onVideoPrepared, so a completion arriving
     * meanwhile does not advance again.
     */
    private void playNext() {
        try {
            stopVideo();
            nextVideo();
            checkVideoAvaliable();
        } catch (Exception e) {
            e.printStackTrace();
        }
        isAutoChange = false;
    }

    private void playPrevious() {
        try {
            stopVideo();
            previousVideo();
            checkVideoAvaliable();
        } catch (Exception e) {
            e.printStackTrace();
        }
        isAutoChange = false;
    }

    /**
     * Only the screen and controls are rebuilt; the player keeps playing at its current position.
     */
    private void changeMode() {
        playAsVr = !playAsVr;
        reCreateScreen();
        resetControllerView();
    }

    /**
     * Each call raises the stream volume three steps; flag 0 shows no system volume UI.
     */
    private void playSoundUp() {
        AudioManager am = (AudioManager)MainApplication.getInstance()
                .getSystemService(Context.AUDIO_SERVICE);
        am.adjustVolume(AudioManager.ADJUST_RAISE, 0);
        am.adjustVolume(AudioManager.ADJUST_RAISE, 0);
        am.adjustVolume(AudioManager.ADJUST_RAISE, 0);
    }

    private void playSoundDown() {
        AudioManager am = (AudioManager)MainApplication.getInstance()
                .getSystemService(Context.AUDIO_SERVICE);
        am.adjustVolume(AudioManager.ADJUST_LOWER, 0);
        am.adjustVolume(AudioManager.ADJUST_LOWER, 0);
        am.adjustVolume(AudioManager.ADJUST_LOWER, 0);
    }

    /**
     * Cycle mode replays the same index on completion, while order mode advances; the icon pair is
     * swapped to match.
     */
    private void changeCyclePlayMode() {
        isCyclePlaying = !isCyclePlaying;
        mCyclePlayButton.setUnfocusTexture(isCyclePlaying ? mCyclePlayTexture : mSequencePlayTexture);
        mCyclePlayButton.setFocusedTexture(isCyclePlaying ? mCyclePlayPressedTexture : mSequencePlayPressedTexture);
    }

    /**
     * Seeks to the gazed ratio of the duration. Example: a duration of 120000 ms and a ratio of
     * 0.25 give 30000. Clearing getSeekBarFocus lets the next frame's checkSeekBarFocused post
     * another seek if the gaze stays on the seekbar.
     */
    private void playSeekBar() {
        getSeekBarFocus = false;
        int current = seekbarRatio == null ? duration * 0 : (int)(duration * seekbarRatio);
        if (current >= 0
            && duration > 0
            && current < duration) {
            mMediaPlayer.seekTo(current);
            mSeekbar.setTime(mGVRContext, current);
        }
    }

    /**
     * Reloads the current entry from scratch, seeking to currentPosition when it is non-zero once
     * prepared.
     */
    private void resetVideo() {
        try {
            stopVideo();
            checkVideoAvaliable();
        } catch (Exception e) {
            e.printStackTrace();
        }
        isAutoChange = true;
    }

    /**
     * Receives network state strings and runs on the posting thread. For remote videos the
     * position is saved first and playPause applies it. MOBILE shows the mobile-data overlay, WIFI
     * hides both overlays and reloads from the saved position, NETWORK_UNAVAILABLE hides the
     * controls, blocks showing them and shows the no-network overlay. Any other string only runs
     * the playPause step.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onNetChangedEventBus(String message) {
        if (isRemoteVideo()) {
            currentPosition = mMediaPlayer.getCurrentPosition();
            playPause();
        }

        switch (message) {
            case "MOBILE":
                if (isRemoteVideo()) {
                    noNet.getRenderData().setRenderMask(0);
                    forbidShow = false;
                    mobilNet.getRenderData().setRenderMask(3);
                }
                break;
            case "WIFI":
                if (isRemoteVideo()) {
                    noNet.getRenderData().setRenderMask(0);
                    mobilNet.getRenderData().setRenderMask(0);
                    forbidShow = false;
                    resetVideo();
                }
                break;
            case "NETWORK_UNAVAILABLE":
                if (isRemoteVideo()) {
                    forbidShow = true;
                    hideAllButtons();
                    mobilNet.getRenderData().setRenderMask(0);
                    noNet.getRenderData().setRenderMask(3);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The bounds and null checks let this be called before the list is set or with an out-of-range
     * index without throwing.
     */
    private boolean isRemoteVideo() {
        // URLs beginning with "http", including https, count as remote, the same prefix getUri
        // tests.
        return index >= 0 && videoInfoList != null && index < videoInfoList.size()
                && videoInfoList.get(index).getVideo().getVideoUrl().startsWith("http");
    }

    /**
     * A position equal to the duration is stored as Integer.MAX_VALUE, so a finished video is
     * recorded differently from one stopped partway. Nothing is saved when seeking is disabled.
     */
    public void savePlayProgress() {
        if (canSeek && videoInfoList != null && index >= 0) {
            int i = mMediaPlayer.getCurrentPosition() == mMediaPlayer.getDuration() ? Integer.MAX_VALUE :
                    mMediaPlayer.getCurrentPosition();
            dbHandler.updateHistoryProgress(
                videoInfoList.get(index).getVideo().getId(), serialId, i, duration);
        }
    }

    /**
     * Static, holding VideoScript only weakly, so pending delayed messages do not keep it alive;
     * messages that arrive after it has been collected are dropped.
     */
    private static class DealMessageHandle extends Handler {

        WeakReference<VideoScript> weakReference;

        public DealMessageHandle (VideoScript videoScript) {
            weakReference = new WeakReference<>(videoScript);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoScript videoScript = weakReference.get();
            if (videoScript != null) {
                switch (msg.what) {
                    case MSG_PLAY_PAUSE:
                        videoScript.mPlayPauseButton.onClick();
                        break;
                    case MSG_PLAY_NEXT:
                        videoScript.mNextButton.onClick();
                        break;
                    case MSG_PLAY_PREVIOUS:
                        videoScript.mPreviousButton.onClick();
                        break;
                    case MSG_PLAY_MODLE_CHANGE:
                        videoScript.modeChangeButton.onClick();
                        break;
                    case MSG_PLAY_CYCLE:
                        videoScript.mCyclePlayButton.onClick();
                        break;
                    case MSG_PLAY_SOUND_UP:
                        videoScript.mSoundVolumeUpButton.onClick();
                        break;
                    case MSG_PLAY_SOUND_DOWN:
                        videoScript.mSoundVolumeDownButton.onClick();
                        break;
                    case MSG_SEEK_BAR:
                        videoScript.playSeekBar();
                        break;
                    default:
                        break;
                }
            }
        }

    }
}
