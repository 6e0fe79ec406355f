/*
 * Wraps an ExoPlayer instance in a media-player style facade with its own playback state machine,
 * for use from plain Java listeners or from Unity events. `init()` builds the player,
 * `setDataSource()` picks a media source by URI scheme and extension, and `prepare()`,
 * `start()`/`play()`, `pause()`, `stop()`, `seekTo()` and `release()` drive it. Each public call
 * first checks the shared `state` field and logs and returns when the state does not allow it.
 * ExoPlayer callbacks in `onPlayerStateChanged` and `onPlayerError` move the state forward and fan
 * out to either the Unity events or the Java listeners, never both.
 */
package com.sohu.dxvr;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.sohu.dxvr.event.OnCompletionListener;
import com.sohu.dxvr.event.OnErrorListener;
import com.sohu.dxvr.event.OnInfoListener;
import com.sohu.dxvr.event.OnInitializeFinishListener;
import com.sohu.dxvr.event.OnPreparedListener;
import com.sohu.dxvr.event.OnSeekCompleteListener;
import com.sohu.dxvr.event.OnStateChangedListener;
import com.sohu.dxvr.event.UnityEvent;

import okhttp3.OkHttpClient;

/**
 * Registered as its own ExoPlayer event listener in `init()`, so ExoPlayer's playback-state and
 * error callbacks land in the methods at the end of this class.
 */
public class DXPlayer implements ExoPlayer.EventListener {

    /**
     * Static, so it is shared by every instance; it feeds both adaptive track selection and the
     * data-source factories, so bandwidth estimates from one player affect track choice in all.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();

    /**
     * Error codes passed to `Error()` by `onPlayerError`; in Unity mode they are sent as their
     * decimal text, e.g. `ERROR_InvalidResponseCode` becomes "2".
     */
    public static final int ERROR_HttpDataSource = 0;
    public static final int ERROR_InvalidContentType = 1;
    public static final int ERROR_InvalidResponseCode = 2;
    public static final int ERROR_RENDER = 3;
    public static final int ERROR_UNEXPECTED = 4;

    private Context context;
    private DXPlayer thisObject;
    private boolean unity;
    /**
     * Created in `init()` and passed to every media source as its event handler (with a null
     * listener), so it must exist before `setDataSource()` runs.
     */
    private PlayerHandler handler;
    private OkHttpClient mOkHttpClient;
    private SimpleExoPlayer player;
    /**
     * The media source built by the last `setDataSource()`; `prepare()` refuses to run while it is
     * still null.
     */
    private MediaSource ms;
    private boolean isLooping;

    private OnInitializeFinishListener onInitializeFinishListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnStateChangedListener onStateChangedListener;
    private OnInfoListener onInfoListener;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;

    /**
     * Every guard in the public methods reads this field; it stays Born until `init()` and becomes
     * Dead after `release()`.
     */
    private StateType state = StateType.Born;

    /**
     * These events are only created in `init()` when `unity` is true; otherwise they stay null and
     * their getters return null.
     */
    private UnityEvent StateChangedUnityEvent;
    private UnityEvent InitializeFinishUnityEvent;
    private UnityEvent PlayCompletedUnitEvent;
    private UnityEvent PrepareFinishUnityEvent;
    private UnityEvent SeekCompleteUnityEvent;
    private UnityEvent BufferStateChangedUnityEvent;
    private UnityEvent ErrorUnityEvent;

    /**
     * A null client is replaced by a default OkHttp client, so `buildMediaSource` always has one
     * for http(s) URIs. `context` may be null here, but it is later handed to ExoPlayer and
     * `Util.getUserAgent`.
     */
    public DXPlayer(@Nullable Context context, OkHttpClient okHttpClient, boolean unity) {
        this.context = context;
        if (okHttpClient == null) this.mOkHttpClient = new OkHttpClient.Builder().build();
        else this.mOkHttpClient = okHttpClient;
        this.unity = unity;
        this.thisObject = this;
    }

    /**
     * Must run before any other call, since `player` and `handler` are null until here. The order
     * matters: the handler exists before any media source is built. The state moves to Initialized
     * before the initialize-finished notification fires.
     */
    public void init() {
        if (this.unity) {
            StateChangedUnityEvent = new UnityEvent();
            InitializeFinishUnityEvent = new UnityEvent();
            PlayCompletedUnitEvent = new UnityEvent();
            PrepareFinishUnityEvent = new UnityEvent();
            SeekCompleteUnityEvent = new UnityEvent();
            BufferStateChangedUnityEvent = new UnityEvent();
            ErrorUnityEvent = new UnityEvent();
        }
        handler = new PlayerHandler();
        TrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(BANDWIDTH_METER);
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        LoadControl loadControl = new DefaultLoadControl();
        // Uses an adaptive track selector with the shared bandwidth meter, so video quality can
        // switch as measured bandwidth changes.
        this.player = ExoPlayerFactory.newSimpleInstance(context, trackSelector, loadControl);
        this.player.addListener(thisObject);
        changeState(StateType.Initialized);
        InitializeFinished();
    }

    public void reset() {
        // Only the wrapper state changes; the ExoPlayer instance and the current media source are
        // left as they are.
        changeState(StateType.Initialized);
    }

    /**
     * These surface setters go straight to ExoPlayer without a state check, so they need only
     * `init()` to have run.
     */
    public void setSurface(Surface surface) {
        this.player.setVideoSurface(surface);
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        this.player.setVideoSurfaceView(surfaceView);
    }

    public void setTextureView(TextureView textureView) {
        this.player.setVideoTextureView(textureView);
    }

    public Handler getHandler() {
        return handler;
    }

    public void setDataSource(String uriString) {
        setDataSource(uriString, null);
    }

    /**
     * `Extension` overrides type detection when it is non-empty. When it is null or empty, the
     * URI's last path segment is used. A Dead player ignores the call. A new call replaces the
     * previous source, but it only takes effect after `prepare()`.
     */
    public void setDataSource(String uriString, String Extension) {
        if (state == StateType.Dead) {
            Log.e("DXPlayer", "player is dead");
            return;
        }
        Uri uri = Uri.parse(uriString);
        this.ms = buildMediaSource(uri, Extension);
    }

    private MediaSource buildMediaSource(Uri uri, String Extension) {
        DataSource.Factory mediaDataSourceFactory;
        // Any scheme beginning with "http" (http and https, compared case-insensitively) loads
        // through OkHttp. Other schemes such as file or asset go through
        // `DefaultDataSourceFactory`.
        if (uri.getScheme() != null && uri.getScheme().toLowerCase().startsWith("http")) {
            mediaDataSourceFactory = new OkHttpDataSourceFactory(mOkHttpClient, Util.getUserAgent(context, "VPC"), BANDWIDTH_METER);

        } else {
            mediaDataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "VPC"), BANDWIDTH_METER);

        }
        // The extension is given a leading dot so ExoPlayer's suffix check works, e.g. "m3u8"
        // becomes ".m3u8" and maps to `C.TYPE_HLS`, and "mpd" maps to `C.TYPE_DASH`. Anything
        // unrecognised falls to `C.TYPE_OTHER` and the extractor source.
        int type = TextUtils.isEmpty(Extension) ? Util.inferContentType(uri.getLastPathSegment())
                : Util.inferContentType("." + Extension);
        switch (type) {
            case C.TYPE_SS:
                // For SmoothStreaming and DASH, the manifest is fetched through a
                // `DefaultHttpDataSourceFactory` built with no bandwidth meter, while media chunks
                // use `mediaDataSourceFactory`.
                return new SsMediaSource(uri, buildDataSourceFactory(null),
                        new DefaultSsChunkSource.Factory(mediaDataSourceFactory), handler, null);
            case C.TYPE_DASH:
                return new DashMediaSource(uri, buildDataSourceFactory(null),
                        new DefaultDashChunkSource.Factory(mediaDataSourceFactory), handler, null);
            case C.TYPE_HLS:
                return new HlsMediaSource(uri, mediaDataSourceFactory, handler, null);
            case C.TYPE_OTHER:
                return new ExtractorMediaSource(uri, mediaDataSourceFactory,
                        new DefaultExtractorsFactory(), handler, null
                );
            default: {
                // Reached only if `inferContentType` returns a value outside the four handled
                // types; the exception propagates out of `setDataSource`.
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    /**
     * Passes `bandwidthMeter` through to both factories; the only callers pass null, so manifest
     * loads are not counted in bandwidth estimates.
     */
    private DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultDataSourceFactory(context, bandwidthMeter,
                buildHttpDataSourceFactory(bandwidthMeter));
    }

    private HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultHttpDataSourceFactory(Util.getUserAgent(context, "VPC"), bandwidthMeter);
    }

    /**
     * Requires a media source from `setDataSource()`. The state becomes Preparing, and
     * `onPlayerStateChanged` later moves it to Prepared when ExoPlayer first reports
     * `STATE_READY`.
     */
    public void prepare() {
        if (state == StateType.Dead) {
            Log.e("DXPlayer", "player is dead");
            return;
        }
        if (this.ms == null) {
            Log.e("DXPlayer", "ms is null");
            return;
        }
        this.player.prepare(ms);
        changeState(StateType.Preparing);
    }

    /**
     * `seekTo(0)` moves Completed to Started, and then the state is set to Started again, so a
     * state listener sees two transitions. `setPlayWhenReady` is never called here, so playback
     * resumes only if it is still true.
     */
    public void reply() {
        seekTo(0);
        changeState(StateType.Started);
    }

    /**
     * Allowed from Prepared, Started, Paused, Stopped and Completed. The state changes to Started
     * before playWhenReady is set, so listeners see Started even before ExoPlayer has resumed.
     */
    public void play() {
        if (state == StateType.Born) {
            Log.e("DXPlayer", "player is not Initialized");
            return;
        }
        if (state == StateType.Initialized) {
            Log.e("DXPlayer", "player is not prepared");
            return;
        }
        if (state == StateType.Preparing) {
            Log.e("DXPlayer", "player is preparing");
            return;
        }
        if (state == StateType.Dead) {
            Log.e("DXPlayer", "player is dead");
            return;
        }
        changeState(StateType.Started);
        this.player.setPlayWhenReady(true);
    }

    /**
     * After completion, playback restarts from position 0 through `reply()`; otherwise the normal
     * `play()` guards apply.
     */
    public void start() {
        if (state == StateType.Completed) reply();
        else play();
    }

    /**
     * Reflects only the wrapper state, not ExoPlayer's actual playback; e.g. while buffering in
     * Started this still returns true.
     */
    public boolean isPlaying() {
        return state == StateType.Started;
    }

    /**
     * Unlike `play()`, this is accepted while Preparing, so playWhenReady can be cleared before
     * preparation finishes.
     */
    public void pause() {
        if (state == StateType.Born) {
            Log.e("DXPlayer", "player is not Initialized");
            return;
        }
        if (state == StateType.Initialized) {
            Log.e("DXPlayer", "player is not prepared");
            return;
        }
        if (state == StateType.Dead) {
            Log.e("DXPlayer", "player is dead");
            return;
        }
        this.player.setPlayWhenReady(false);
        changeState(StateType.Paused);
    }

    /**
     * The state goes through Paused and then Stopped, each notified to listeners. The seek to 0
     * happens while Paused, so the later `STATE_READY` is not reported as a seek completion.
     */
    public void stop() {
        if (state == StateType.Born) {
            Log.e("DXPlayer", "player is not Initialized");
            return;
        }
        if (state == StateType.Initialized) {
            Log.e("DXPlayer", "player is not prepared");
            return;
        }
        if (state == StateType.Dead) {
            Log.e("DXPlayer", "player is dead");
            return;
        }
        pause();
        seekTo(0);
        changeState(StateType.Stopped);
    }

    /**
     * Leaving Completed for Started before seeking means the `STATE_READY` that follows the seek
     * is reported through `SeekComlete()`. When paused, no seek-complete notification fires,
     * because that callback checks for Started.
     */
    public void seekTo(long millis) {
        if (state == StateType.Born) {
            Log.e("DXPlayer", "player is not Initialized");
            return;
        }
        if (state == StateType.Initialized) {
            Log.e("DXPlayer", "player is not prepared");
            return;
        }
        if (state == StateType.Dead) {
            Log.e("DXPlayer", "player is dead");
            return;
        }
        if (state == StateType.Completed) changeState(StateType.Started);
        this.player.seekTo(millis);
    }

    /**
     * The single gain goes straight to `SimpleExoPlayer.setVolume`, which applies it to all
     * channels.
     */
    public void setVolume(float leftVolume) {
        if (state == StateType.Born) {
            Log.e("DXPlayer", "player is not Initialized");
            return;
        }
        if (state == StateType.Initialized) {
            Log.e("DXPlayer", "player is not prepared");
            return;
        }
        if (state == StateType.Dead) {
            Log.e("DXPlayer", "player is dead");
            return;
        }
        player.setVolume(leftVolume);
    }

    /**
     * Also returns the sentinel if ExoPlayer throws. Once prepared, the value is whatever
     * `player.getDuration()` reports, including ExoPlayer's own unknown-duration value.
     */
    public long getDuration() {
        // sentinel returned while no duration is available
        long duration = -2147483647L;
        if (state == StateType.Born) return duration;
        if (state == StateType.Initialized) return duration;
        if (state == StateType.Preparing) return duration;
        if (state == StateType.Dead) return duration;

        try {
            duration = player.getDuration();
        } catch (Exception xe) {
            duration = -2147483647L;
        }

        return duration;
    }

    public long getCurrentPosition() {
        // sentinel returned while no position is available
        long position = -2147483647L;
        if (state == StateType.Born) return position;
        if (state == StateType.Initialized) return position;
        if (state == StateType.Preparing) return position;
        if (state == StateType.Dead) return position;

        try {
            position = player.getCurrentPosition();
        } catch (Exception xe) {
            position = -2147483647L;
        }

        return position;
    }

    /**
     * The result is a 0 to 1 fraction computed from the two getters. For example, 30000 ms of
     * 120000 ms gives 0.25. While Preparing, both getters return the same sentinel, so the ratio
     * is 1.0.
     */
    public float getCurrentPercentage() {
        float percentage = 0;
        if (state == StateType.Born) {
            Log.e("DXPlayer", "player is not Initialized");
            return percentage;
        }
        if (state == StateType.Initialized) {
            Log.e("DXPlayer", "player is not prepared");
            return percentage;
        }
        if (state == StateType.Dead) {
            Log.e("DXPlayer", "player is dead");
            return percentage;
        }
        percentage = getCurrentPosition() / (float) getDuration();

        return percentage;
    }

    public long getBufferedPosition() {
        long bufferedPosition = 0;
        if (state == StateType.Born) {
            Log.e("DXPlayer", "player is not Initialized");
            return bufferedPosition;
        }
        if (state == StateType.Initialized) {
            Log.e("DXPlayer", "player is not prepared");
            return bufferedPosition;
        }
        if (state == StateType.Dead) {
            Log.e("DXPlayer", "player is dead");
            return bufferedPosition;
        }
        bufferedPosition = player.getBufferedPosition();
        return bufferedPosition;
    }

    public float getBufferedPercentage() {
        float percentage = 0;
        if (state == StateType.Born) {
            Log.e("DXPlayer", "player is not Initialized");
            return percentage;
        }
        if (state == StateType.Initialized) {
            Log.e("DXPlayer", "player is not prepared");
            return percentage;
        }
        if (state == StateType.Dead) {
            Log.e("DXPlayer", "player is dead");
            return percentage;
        }
        // ExoPlayer reports 0 to 100, so this scales the value to a fraction, e.g. 45 becomes
        // 0.45.
        percentage = player.getBufferedPercentage() / 100f;
        return percentage;
    }

    public int getVideoWidth() {
        int width = 0;
        if (state == StateType.Born) {
            Log.e("DXPlayer", "player is not Initialized");
            return width;
        }
        if (state == StateType.Initialized) {
            Log.e("DXPlayer", "player is not prepared");
            return width;
        }
        if (state == StateType.Dead) {
            Log.e("DXPlayer", "player is dead");
            return width;
        }
        // The video format stays null until a video track has been selected, e.g. for audio-only
        // media or early in preparation; then 0 is returned.
        if (player.getVideoFormat() == null) return width;
        width = player.getVideoFormat().width;
        return width;
    }

    public int getVideoHeight() {
        int height = 0;
        if (state == StateType.Born) {
            Log.e("DXPlayer", "player is not Initialized");
            return height;
        }
        if (state == StateType.Initialized) {
            Log.e("DXPlayer", "player is not prepared");
            return height;
        }
        if (state == StateType.Dead) {
            Log.e("DXPlayer", "player is dead");
            return height;
        }
        if (player.getVideoFormat() == null) return height;
        height = player.getVideoFormat().height;
        return height;
    }

    public int getVideoRotationDegrees() {
        int rotationDegrees = 0;
        if (state == StateType.Born) {
            Log.e("DXPlayer", "player is not Initialized");
            return rotationDegrees;
        }
        if (state == StateType.Initialized) {
            Log.e("DXPlayer", "player is not prepared");
            return rotationDegrees;
        }
        if (state == StateType.Dead) {
            Log.e("DXPlayer", "player is dead");
            return rotationDegrees;
        }
        if (player.getVideoFormat() == null) return rotationDegrees;
        rotationDegrees = player.getVideoFormat().rotationDegrees;
        return rotationDegrees;
    }

    public String getStateToString() {
        return state.toString();
    }

    public StateType getState() {
        return state;
    }

    public void setLooping(boolean looping) {
        this.isLooping = looping;
    }

    public boolean isLooping() {
        return isLooping;
    }

    /**
     * Null in Born, Initialized and Dead, even though the instance exists after `init()`. It is
     * returned in every other state, including Preparing.
     */
    public SimpleExoPlayer getExoPlayer() {
        SimpleExoPlayer player = null;
        if (state == StateType.Born) {
            Log.e("DXPlayer", "player is not Initialized");
            return player;
        }
        if (state == StateType.Initialized) {
            Log.e("DXPlayer", "player is not prepared");
            return player;
        }
        if (state == StateType.Dead) {
            Log.e("DXPlayer", "player is dead");
            return player;
        }
        player = this.player;
        return player;
    }

    /**
     * No state guard, so this requires `init()` to have run. Afterwards the Dead state makes most
     * calls log and return, but the surface setters still reach the released player.
     */
    public void release() {
        this.player.release();
        changeState(StateType.Dead);
    }

    public UnityEvent getStateChangedUnityEvent() {
        return StateChangedUnityEvent;
    }

    public UnityEvent getInitializeFinishUnityEvent() {
        return InitializeFinishUnityEvent;
    }

    public UnityEvent getPlayCompletedUnitEvent() {
        return PlayCompletedUnitEvent;
    }

    public UnityEvent getPrepareFinishUnityEvent() {
        return PrepareFinishUnityEvent;
    }

    public UnityEvent getSeekCompleteUnityEvent() {
        return SeekCompleteUnityEvent;
    }

    public UnityEvent getBufferStateChangedUnityEvent() {
        return BufferStateChangedUnityEvent;
    }

    public UnityEvent getErrorUnityEvent() {
        return ErrorUnityEvent;
    }

    /**
     * The notification is sent before `state` is assigned, so `StateChanged` can pass the old
     * value from the field as the previous state. Swapping the two lines would report the new
     * state as both old and new.
     */
    private void changeState(StateType s) {
        StateChanged(s);
        state = s;
    }

    public void setOnInitializeFinishListener(OnInitializeFinishListener onInitializeFinishListener) {
        this.onInitializeFinishListener = onInitializeFinishListener;
    }

    public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    public void setOnErrorListener(OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public void setOnPreparedListener(OnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener onSeekCompleteListener) {
        this.onSeekCompleteListener = onSeekCompleteListener;
    }

    public void setOnStateChangedListener(OnStateChangedListener onStateChangedListener) {
        this.onStateChangedListener = onStateChangedListener;
    }

    public void setOnInfoListener(OnInfoListener onInfoListener) {
        this.onInfoListener = onInfoListener;
    }

    /**
     * Each dispatch helper below chooses by `unity` alone: in Unity mode, Java listeners are never
     * called, even if set; otherwise a null listener simply skips the notification.
     */
    private void InitializeFinished() {
        if (unity) this.InitializeFinishUnityEvent.happen();
        else if (onInitializeFinishListener != null) onInitializeFinishListener.OnInitialize();
    }

    private void StateChanged(StateType newState) {
        // Unity receives only the new state's enum name, e.g. "Prepared"; the Java listener also
        // gets the previous state.
        if (unity) this.StateChangedUnityEvent.happen(newState.toString());
        else {
            if (onStateChangedListener != null)
                onStateChangedListener.onStateChanged(state, newState);
        }
    }

    /**
     * With looping on, `seekTo(0)` switches Completed to Started and `play()` re-enables playback.
     * The completion event still fires after that, and by then the state already reads Started.
     */
    private void PlayCompleted() {
        if (isLooping) {
            seekTo(0);
            play();
        }
        if (unity) this.PlayCompletedUnitEvent.happen();
        else if (onCompletionListener != null) onCompletionListener.onCompletion();
    }

    private void PrepareFinish() {
        if (unity) this.PrepareFinishUnityEvent.happen();
        else if (onPreparedListener != null) onPreparedListener.onPrepared();
    }

    private void Error(int i) {
        if (unity) this.ErrorUnityEvent.happen(String.valueOf(i));
        else if (onErrorListener != null) onErrorListener.onError(i);
    }

    private void SeekComlete() {
        if (unity) this.SeekCompleteUnityEvent.happen();
        else if (onSeekCompleteListener != null) onSeekCompleteListener.onSeekComplete();
    }

    private void Info(boolean isBuffering) {
        // Unity receives the flag as "true" or "false".
        if (unity) this.BufferStateChangedUnityEvent.happen(String.valueOf(isBuffering));
        else if (onInfoListener != null) onInfoListener.onInfo(isBuffering);
    }

    /**
     * The ExoPlayer callbacks left empty here are required by the listener interface but play no
     * part in the state machine.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    /**
     * ExoPlayer calls this for every playWhenReady or playback-state change, and this is the only
     * place Prepared and Completed are reached. Every `STATE_READY` reports that buffering has
     * ended.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Log.i("DXPlayer", "onPlayerStateChanged : " + playWhenReady + ", " + playbackState);
        switch (playbackState) {
            case ExoPlayer.STATE_READY:
                // Only the first READY after `prepare()` counts as preparation finished. Any later
                // READY while Started, such as after a seek or a buffering stall, is reported as a
                // seek completion.
                if (state == StateType.Preparing) {
                    changeState(StateType.Prepared);
                    PrepareFinish();
                } else if (state == StateType.Started) {
                    SeekComlete();
                }
                Info(false);
                break;
            case ExoPlayer.STATE_IDLE:
                // ExoPlayer goes idle after a playback error and after being stopped, and the
                // wrapper falls back to Initialized, so a new `prepare()` is needed before
                // `play()` works.
                changeState(StateType.Initialized);
                break;
            case ExoPlayer.STATE_BUFFERING:
                Info(true);
                break;
            case ExoPlayer.STATE_ENDED:
                // The state becomes Completed before `PlayCompleted()` runs, so the looping path
                // there sees Completed and `seekTo` can switch it back to Started.
                changeState(StateType.Completed);
                PlayCompleted();
                break;
            default:
                break;
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    /**
     * Maps the ExoPlayer error type to one of the `ERROR_` codes. Only source errors are narrowed
     * further, using the HTTP exception classes. The cause's message is logged when one is
     * available.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Exception cause = null;
        switch (error.type) {
            case ExoPlaybackException.TYPE_SOURCE:

                cause = error.getSourceException();
                // subclasses are checked before their HttpDataSourceException base
                if (cause instanceof HttpDataSource.InvalidResponseCodeException) {
                    Error(ERROR_InvalidResponseCode);
                } else if (cause instanceof HttpDataSource.InvalidContentTypeException) {
                    Error(ERROR_InvalidContentType);
                } else if (cause instanceof HttpDataSource.HttpDataSourceException) {
                    Error(ERROR_HttpDataSource);
                } else {
                    Error(ERROR_UNEXPECTED);
                }
                break;
            case ExoPlaybackException.TYPE_RENDERER:

                Error(ERROR_RENDER);
                cause = error.getRendererException();
                break;
            case ExoPlaybackException.TYPE_UNEXPECTED:

                Error(ERROR_UNEXPECTED);
                cause = error.getUnexpectedException();
                break;
            default:
                // Unknown error types are reported as unexpected; no cause is taken, so nothing is
                // logged.
                Error(ERROR_UNEXPECTED);

                break;
        }

        if (cause != null && !TextUtils.isEmpty(cause.getMessage())) {
            Log.i("onPlayerError:cause", cause.getMessage());
        }
    }

    @Override
    public void onPositionDiscontinuity() {

    }

    /**
     * Created in `init()`, so it is bound to the Looper of the thread that calls `init()`;
     * media-source events are posted there and `getHandler()` exposes it.
     */
    private static final class PlayerHandler extends Handler {

    }

    /**
     * Normal order: Born, then Initialized after `init()`, then Preparing and Prepared, then
     * Started, Paused, Stopped or Completed, and Dead after `release()`. An idle report from
     * ExoPlayer returns the state to Initialized.
     */
    public enum StateType {Born, Initialized, Preparing, Prepared, Started, Paused, Stopped, Completed, Dead}
}
