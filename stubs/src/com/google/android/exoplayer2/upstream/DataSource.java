/*
 * Stand-in for ExoPlayer 2, which no registry serves: only what com.sohu.dxvr.DXPlayer calls;
 * SimpleExoPlayer hands playback on to android.media.MediaPlayer.
 */
package com.google.android.exoplayer2.upstream;

/**
 * MediaPlayer reads the media itself; the factories only say how it would be fetched.
 */
public interface DataSource {

    interface Factory {
    }
}
