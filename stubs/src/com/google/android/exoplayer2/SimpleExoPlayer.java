/*
 * Stand-in for ExoPlayer 2, which no registry serves: only what com.sohu.dxvr.DXPlayer calls;
 * SimpleExoPlayer hands playback on to android.media.MediaPlayer.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Plays through a MediaPlayer and reports to its listeners the way ExoPlayer does: prepare and
 * seek go through STATE_BUFFERING to STATE_READY, a change of playWhenReady is reported with the
 * current state, the end gives STATE_ENDED, and an error is followed by STATE_IDLE. Reports are
 * posted to the looper of the thread that made the player (the main looper if it has none), so
 * they always come after the call that caused them has returned.
 */
public class SimpleExoPlayer implements ExoPlayer {

    private final Context context;
    private final Handler handler;
    private final MediaPlayer mediaPlayer;
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private final VideoListener videoListener = new VideoListener();

    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private boolean prepared;
    private boolean seeking;
    // a seek asked for before preparing ended; -1 when none
    private long pendingSeekMs = -1;
    // http media fill the buffer over time, the others are all there at once
    private boolean remote;
    private int bufferedPercentage;
    private float volume = 1f;

    private Surface surface;
    private SurfaceHolder surfaceHolder;
    private TextureView textureView;
    private Surface textureSurface;

    SimpleExoPlayer(Context context) {
        this.context = context;
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        this.handler = new Handler(looper);
        this.mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (!remote) bufferedPercentage = 100;
                if (pendingSeekMs >= 0) {
                    // READY comes once the seek is done
                    seeking = true;
                    mediaPlayer.seekTo((int) pendingSeekMs);
                    pendingSeekMs = -1;
                } else {
                    becomeReady();
                }
            }
        });
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                seeking = false;
                becomeReady();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setPlaybackState(STATE_ENDED);
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && playbackState == STATE_READY) {
                    setPlaybackState(STATE_BUFFERING);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && prepared && !seeking
                        && playbackState == STATE_BUFFERING) {
                    setPlaybackState(STATE_READY);
                }
                return false;
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                bufferedPercentage = percent;
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                String message = "MediaPlayer error " + what + ", " + extra;
                // Guesses the type from MediaPlayer's extra code; ExoPlayer sets it from the
                // component that actually failed.
                if (extra == MediaPlayer.MEDIA_ERROR_IO || extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                    fail(ExoPlaybackException.createForSource(sourceException(message)));
                } else if (extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED
                        || extra == MediaPlayer.MEDIA_ERROR_MALFORMED) {
                    fail(ExoPlaybackException.createForRenderer(new Exception(message)));
                } else {
                    fail(ExoPlaybackException.createForUnexpected(new IllegalStateException(message)));
                }
                // handled: MediaPlayer must not call onCompletion after it
                return true;
            }
        });
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    /**
     * Starts loading the source from its beginning; a source prepared before is dropped.
     */
    public void prepare(MediaSource mediaSource) {
        prepared = false;
        seeking = false;
        pendingSeekMs = -1;
        bufferedPercentage = 0;
        Uri uri = mediaSource.getUri();
        remote = uri.getScheme() != null && uri.getScheme().toLowerCase().startsWith("http");
        mediaPlayer.reset();
        mediaPlayer.setVolume(volume, volume);
        mediaPlayer.setSurface(surface);
        setPlaybackState(STATE_BUFFERING);
        try {
            if (context != null) {
                mediaPlayer.setDataSource(context, uri);
            } else {
                mediaPlayer.setDataSource(uri.toString());
            }
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            fail(ExoPlaybackException.createForSource(sourceException(String.valueOf(e.getMessage()))));
        } catch (RuntimeException e) {
            fail(ExoPlaybackException.createForUnexpected(e));
        }
    }

    /**
     * Plays once ready, or at once if ready already; false pauses.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        this.playWhenReady = playWhenReady;
        if (prepared && !seeking && playbackState == STATE_READY) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        notifyStateChanged();
    }

    /**
     * Before preparing ends, the position is kept and sought once prepared.
     */
    public void seekTo(long positionMs) {
        if (!prepared) {
            pendingSeekMs = positionMs;
            return;
        }
        seeking = true;
        setPlaybackState(STATE_BUFFERING);
        mediaPlayer.seekTo((int) positionMs);
    }

    public void setVolume(float volume) {
        this.volume = volume;
        mediaPlayer.setVolume(volume, volume);
    }

    /**
     * 0 until prepared.
     */
    public long getDuration() {
        // Stays 0 until preparing ends, where ExoPlayer gives C.TIME_UNSET for an unknown
        // duration, a constant this C lacks.
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        if (prepared) return mediaPlayer.getCurrentPosition();
        return pendingSeekMs >= 0 ? pendingSeekMs : 0;
    }

    public long getBufferedPosition() {
        // An estimate, taken as a share of the duration: 40 percent of 60000 ms gives 24000.
        // ExoPlayer reports the position actually loaded instead.
        return prepared ? getDuration() * bufferedPercentage / 100 : 0;
    }

    /**
     * 0 to 100.
     */
    public int getBufferedPercentage() {
        return bufferedPercentage;
    }

    /**
     * Null until prepared. MediaPlayer gives the size as shown, already turned, so the rotation is
     * always 0; without a video track the size is 0 x 0.
     */
    public Format getVideoFormat() {
        if (!prepared) return null;
        return new Format(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight(), 0);
    }

    public void setVideoSurface(Surface surface) {
        clearVideoOutput();
        setSurface(surface);
    }

    /**
     * The picture goes to the view's surface whenever it exists.
     */
    public void setVideoSurfaceView(SurfaceView surfaceView) {
        clearVideoOutput();
        if (surfaceView == null) {
            setSurface(null);
            return;
        }
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(videoListener);
        Surface holderSurface = surfaceHolder.getSurface();
        setSurface(holderSurface != null && holderSurface.isValid() ? holderSurface : null);
    }

    /**
     * The picture goes to the view's texture whenever it exists.
     */
    public void setVideoTextureView(TextureView textureView) {
        clearVideoOutput();
        this.textureView = textureView;
        if (textureView == null) {
            setSurface(null);
            return;
        }
        textureView.setSurfaceTextureListener(videoListener);
        SurfaceTexture texture = textureView.isAvailable() ? textureView.getSurfaceTexture() : null;
        setTextureSurface(texture);
    }

    public void release() {
        clearVideoOutput();
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        mediaPlayer.release();
        prepared = false;
        playbackState = STATE_IDLE;
    }

    private void becomeReady() {
        setPlaybackState(STATE_READY);
        if (playWhenReady && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    private IOException sourceException(String message) {
        return remote ? new HttpDataSource.HttpDataSourceException(message) : new IOException(message);
    }

    private void fail(final ExoPlaybackException error) {
        prepared = false;
        seeking = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onPlayerError(error);
                }
            }
        });
        setPlaybackState(STATE_IDLE);
    }

    private void setPlaybackState(int state) {
        if (playbackState == state) return;
        playbackState = state;
        notifyStateChanged();
    }

    private void notifyStateChanged() {
        final boolean reportedPlayWhenReady = playWhenReady;
        final int reportedState = playbackState;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onPlayerStateChanged(reportedPlayWhenReady, reportedState);
                }
            }
        });
    }

    private void setSurface(Surface surface) {
        this.surface = surface;
        mediaPlayer.setSurface(surface);
    }

    private void setTextureSurface(SurfaceTexture texture) {
        if (textureSurface != null) {
            textureSurface.release();
        }
        textureSurface = texture == null ? null : new Surface(texture);
        setSurface(textureSurface);
    }

    private void clearVideoOutput() {
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(videoListener);
            surfaceHolder = null;
        }
        if (textureView != null) {
            if (textureView.getSurfaceTextureListener() == videoListener) {
                textureView.setSurfaceTextureListener(null);
            }
            textureView = null;
        }
        if (textureSurface != null) {
            textureSurface.release();
            textureSurface = null;
        }
    }

    private final class VideoListener implements SurfaceHolder.Callback,
            TextureView.SurfaceTextureListener {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            setSurface(holder.getSurface());
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            setSurface(null);
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            setTextureSurface(texture);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            setTextureSurface(null);
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        }
    }
}
