/*
 * Stand-in for ExoPlayer 2, which no registry serves: only what com.sohu.dxvr.DXPlayer calls;
 * SimpleExoPlayer hands playback on to android.media.MediaPlayer.
 */
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * An HLS playlist (.m3u8), which MediaPlayer plays itself. The handler and listener get no
 * events.
 */
public final class HlsMediaSource implements MediaSource {

    private final Uri uri;

    public HlsMediaSource(Uri uri, DataSource.Factory dataSourceFactory, Handler eventHandler,
                          Object eventListener) {
        this.uri = uri;
    }

    @Override
    public Uri getUri() {
        return uri;
    }
}
