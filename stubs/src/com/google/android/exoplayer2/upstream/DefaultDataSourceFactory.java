/*
 * Stand-in for ExoPlayer 2, which no registry serves: only what com.sohu.dxvr.DXPlayer calls;
 * SimpleExoPlayer hands playback on to android.media.MediaPlayer.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

/**
 * Local files, content and resource Uris, and http through the given factory.
 */
public final class DefaultDataSourceFactory implements DataSource.Factory {

    public DefaultDataSourceFactory(Context context, String userAgent,
                                    DefaultBandwidthMeter bandwidthMeter) {
    }

    public DefaultDataSourceFactory(Context context, DefaultBandwidthMeter bandwidthMeter,
                                    DataSource.Factory baseDataSourceFactory) {
    }
}
