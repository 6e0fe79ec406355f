/*
 * Under Robolectric, sends the FFmpeg-backed retriever's calls on to one Android
 * MediaMetadataRetriever, held per shadowed instance. setDataSource has to come first so that the
 * later extractMetadata and getFrameAtTime calls read that file. release frees the inner
 * retriever.
 */
package com.sohu.vr.daxiang.video;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;

import wseemann.media.FFmpegMediaMetadataRetriever;

/**
 * The host's part for FFmpegMediaMetadataRetriever: its native libraries (FFmpeg) are built for
 * the phone and don't load here, so its calls that the app makes hand on to the phone's own
 * MediaMetadataRetriever, which knows the seed media's first frame and duration (TestApplication)
 * and those of their copies once the media scanner has seen them.
 */
@Implements(FFmpegMediaMetadataRetriever.class)
public class ShadowFFmpegMediaMetadataRetriever {

    /**
     * Each shadowed FFmpegMediaMetadataRetriever has its own inner retriever, and every shadowed
     * call goes to it, so what it reads is whatever setDataSource last set.
     */
    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    /** The library loads its native libraries here: nothing to load. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void setDataSource(String path) {
        retriever.setDataSource(path);
    }

    /** The keys that the app asks for, as MediaMetadataRetriever's. */
    @Implementation
    protected String extractMetadata(String key) {
        // The switch maps just album, artist and duration to the platform keys. Any other key,
        // such as a title, returns null without reaching the inner retriever.
        switch (key) {
            case FFmpegMediaMetadataRetriever.METADATA_KEY_ALBUM:
                return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            case FFmpegMediaMetadataRetriever.METADATA_KEY_ARTIST:
                return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            case FFmpegMediaMetadataRetriever.METADATA_KEY_DURATION:
                return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            default:
                return null;
        }
    }

    /** The options have MediaMetadataRetriever's values. */
    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        return retriever.getFrameAtTime(timeUs, option);
    }

    @Implementation
    protected void release() throws IOException {
        retriever.release();
    }
}
