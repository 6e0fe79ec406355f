/*
 * Stand-in for ExoPlayer 2, which no registry serves: only what com.sohu.dxvr.DXPlayer calls;
 * SimpleExoPlayer hands playback on to android.media.MediaPlayer.
 */
package com.google.android.exoplayer2;

import java.io.IOException;

/**
 * A playback failure; type says which getter holds the cause.
 */
public final class ExoPlaybackException extends Exception {

    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_RENDERER = 1;
    public static final int TYPE_UNEXPECTED = 2;

    public final int type;

    private ExoPlaybackException(int type, Throwable cause) {
        super(cause);
        this.type = type;
    }

    public static ExoPlaybackException createForSource(IOException cause) {
        return new ExoPlaybackException(TYPE_SOURCE, cause);
    }

    public static ExoPlaybackException createForRenderer(Exception cause) {
        return new ExoPlaybackException(TYPE_RENDERER, cause);
    }

    public static ExoPlaybackException createForUnexpected(RuntimeException cause) {
        return new ExoPlaybackException(TYPE_UNEXPECTED, cause);
    }

    /**
     * Only valid for TYPE_SOURCE.
     */
    public IOException getSourceException() {
        if (type != TYPE_SOURCE) throw new IllegalStateException();
        return (IOException) getCause();
    }

    /**
     * Only valid for TYPE_RENDERER.
     */
    public Exception getRendererException() {
        if (type != TYPE_RENDERER) throw new IllegalStateException();
        return (Exception) getCause();
    }

    /**
     * Only valid for TYPE_UNEXPECTED.
     */
    public RuntimeException getUnexpectedException() {
        if (type != TYPE_UNEXPECTED) throw new IllegalStateException();
        return (RuntimeException) getCause();
    }
}
