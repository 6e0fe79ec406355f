/*
 * Stand-in for ExoPlayer 2, which no registry serves: only what com.sohu.dxvr.DXPlayer calls;
 * SimpleExoPlayer hands playback on to android.media.MediaPlayer.
 */
package com.google.android.exoplayer2.upstream;

import java.io.IOException;

public interface HttpDataSource extends DataSource {

    interface Factory extends DataSource.Factory {
    }

    /**
     * An input or output failure while fetching over HTTP.
     */
    class HttpDataSourceException extends IOException {

        public HttpDataSourceException(String message) {
            super(message);
        }
    }

    /**
     * The server's content type can't be played. MediaPlayer doesn't tell this case apart, so the
     * stand-in never raises it.
     */
    final class InvalidContentTypeException extends HttpDataSourceException {

        public InvalidContentTypeException(String message) {
            super(message);
        }
    }

    /**
     * The server answered with an error code. MediaPlayer doesn't tell this case apart, so the
     * stand-in never raises it.
     */
    final class InvalidResponseCodeException extends HttpDataSourceException {

        public InvalidResponseCodeException(String message) {
            super(message);
        }
    }
}
