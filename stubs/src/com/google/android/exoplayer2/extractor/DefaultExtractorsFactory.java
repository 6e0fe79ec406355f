/*
 * Stand-in for ExoPlayer 2, which no registry serves: only what com.sohu.dxvr.DXPlayer calls;
 * SimpleExoPlayer hands playback on to android.media.MediaPlayer.
 */
package com.google.android.exoplayer2.extractor;

/**
 * MediaPlayer picks its own extractor; this only fills the ExtractorMediaSource argument.
 */
public final class DefaultExtractorsFactory {
}
