/*
 * Stand-in for ExoPlayer 2, which no registry serves: only what com.sohu.dxvr.DXPlayer calls;
 * SimpleExoPlayer hands playback on to android.media.MediaPlayer.
 */
package com.google.android.exoplayer2.upstream;

/**
 * Nothing is measured: MediaPlayer does its own fetching.
 */
public final class DefaultBandwidthMeter {
}
