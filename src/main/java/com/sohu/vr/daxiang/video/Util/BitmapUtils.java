/*
 * Produces JPEG thumbnails of videos: getLocalVideoThumbPath maps a video path to a file in the
 * shared temp directory, and getVideoThumbnail grabs the first frame with
 * FFmpegMediaMetadataRetriever and hands it to saveBitmap, which writes it out. Callers pair the
 * first two methods, passing the mapped path as the destination.
 */
package com.sohu.vr.daxiang.video.Util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import wseemann.media.FFmpegMediaMetadataRetriever;

public class BitmapUtils {

    /**
     * The same video path always gives the same file name, the 32-character MD5 hex of the path,
     * with no extension.
     */
    public static String getLocalVideoThumbPath(String path) {
        return CommonUtils.DaxiangVrTempDir + CommonUtils.string2MD5(path);
    }

    public static void getVideoThumbnail(String videoPath, String localThumbPath){
        File file = new File(CommonUtils.DaxiangVrTempDir);
        if (!file.exists()) {
            file.mkdirs();
        }

        Bitmap b = null;
        FFmpegMediaMetadataRetriever mmr = new FFmpegMediaMetadataRetriever();
        try {
            mmr.setDataSource(videoPath);
            mmr.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_ALBUM);
            mmr.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_ARTIST);

            // first frame of the video
            b = mmr.getFrameAtTime(0, FFmpegMediaMetadataRetriever.OPTION_CLOSEST);
        } catch (Exception ex) {
            ex.printStackTrace();
        }finally {
            // Release runs before the save; if any step above threw or no frame came back, b stays
            // null and nothing is written.
            mmr.release();

            if (b != null) {
                saveBitmap(b, localThumbPath);
                if (!b.isRecycled()) {
                    b.recycle();
                }
            }
        }
    }

    public static void saveBitmap(Bitmap bm,String filePath) {
        FileOutputStream out;
        try {
            out = new FileOutputStream(filePath);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
