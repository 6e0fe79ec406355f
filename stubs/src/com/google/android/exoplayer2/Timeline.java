/*
 * Stand-in for ExoPlayer 2, which no registry serves: only what com.sohu.dxvr.DXPlayer calls;
 * SimpleExoPlayer hands playback on to android.media.MediaPlayer.
 */
package com.google.android.exoplayer2;

/**
 * Only named by ExoPlayer.EventListener.onTimelineChanged, which the stand-in never calls.
 */
public abstract class Timeline {
}
