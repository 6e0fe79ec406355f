/*
 * Stand-in for ExoPlayer 2, which no registry serves: only what com.sohu.dxvr.DXPlayer calls;
 * SimpleExoPlayer hands playback on to android.media.MediaPlayer.
 */
package com.google.android.exoplayer2.ext.okhttp;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import okhttp3.Call;

/**
 * http and https through an OkHttp client. MediaPlayer does its own fetching, so the client is
 * not used.
 */
public final class OkHttpDataSourceFactory implements HttpDataSource.Factory {

    public OkHttpDataSourceFactory(Call.Factory callFactory, String userAgent,
                                   DefaultBandwidthMeter bandwidthMeter) {
    }
}
