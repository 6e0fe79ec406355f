/*
 * Stand-in for ExoPlayer 2, which no registry serves: only what com.sohu.dxvr.DXPlayer calls;
 * SimpleExoPlayer hands playback on to android.media.MediaPlayer.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;

/**
 * The media to play; SimpleExoPlayer hands its Uri to MediaPlayer.
 */
public interface MediaSource {

    Uri getUri();
}
