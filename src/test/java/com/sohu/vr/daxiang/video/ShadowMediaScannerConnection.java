/*
 * Plays the media scanner for files that TestApplication.seedOf maps to a seed video. For each
 * such path it records the first frame through knowFrame, then replaces the file's video row in
 * the media store with one built from the file and the seed's duration. It then reports the new
 * row's uri to the callback. A path with no seed gets no row and a null uri. The callback runs
 * synchronously, once per path, in the order the paths were given.
 */
package com.sohu.vr.daxiang.video;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.sohu.vr.daxiang.video.server.StubServer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/**
 * The host's part: the phone's media scanner. A scanned file that is a copy of a seed video's
 * media (TestApplication.seedOf) gets its row in the media store (DeviceMediaStore), as the
 * scanner reads it from the file: a small 16:9 MP4 video of the seed's duration; from then on the
 * phone's MediaMetadataRetriever knows its first frame and duration. Robolectric's own scanner
 * only records the path.
 */
@Implements(MediaScannerConnection.class)
public class ShadowMediaScannerConnection {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
            MediaScannerConnection.OnScanCompletedListener callback) {
        for (String path : paths) {
            String seed = TestApplication.seedOf(path);
            Uri uri = null;
            if (seed != null) {
                File file = new File(path);
                // The duration is looked up in the StubServer's media by the seed name. The same
                // number goes both to knowFrame and to the row's DURATION, so the retriever and
                // the media store agree.
                int duration = StubServer.get().media().get(seed);
                TestApplication.knowFrame(path, duration);
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DATA, path);
                values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
                // TITLE is the file name without its last extension: movie.v1.mp4 becomes
                // movie.v1, and a name with no dot stays whole.
                values.put(MediaStore.Video.Media.TITLE, file.getName().replaceFirst("\\.[^.]*$", ""));
                values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                values.put(MediaStore.Video.Media.SIZE, file.length());
                values.put(MediaStore.Video.Media.DURATION, duration);
                values.put(MediaStore.Video.Media.WIDTH, 160);
                values.put(MediaStore.Video.Media.HEIGHT, 90);
                // The media store keeps DATE_MODIFIED in seconds, so lastModified's milliseconds
                // are divided by 1000.
                values.put(MediaStore.Video.Media.DATE_MODIFIED, file.lastModified() / 1000);
                // a file scanned again gets its row anew
                context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Video.Media.DATA + " = ?", new String[]{path});
                uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            }
            if (callback != null) {
                callback.onScanCompleted(path, uri);
            }
        }
    }
}
