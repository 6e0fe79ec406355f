/*
 * Stand-in for ExoPlayer 2, which no registry serves: only what com.sohu.dxvr.DXPlayer calls;
 * SimpleExoPlayer hands playback on to android.media.MediaPlayer.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * Playback states and the listener that SimpleExoPlayer reports to.
 */
public interface ExoPlayer {

    /** Nothing prepared, or preparing failed. */
    int STATE_IDLE = 1;
    /** Preparing or seeking: playback can't go on yet. */
    int STATE_BUFFERING = 2;
    /** Playing, or would play when playWhenReady is true. */
    int STATE_READY = 3;
    /** The end of the media was reached. */
    int STATE_ENDED = 4;

    interface EventListener {

        void onLoadingChanged(boolean isLoading);

        /**
         * Called on every playback state change and whenever playWhenReady changes.
         */
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onTimelineChanged(Timeline timeline, Object manifest);

        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

        void onPlayerError(ExoPlaybackException error);

        void onPositionDiscontinuity();
    }
}
