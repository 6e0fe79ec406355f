/*
 * Lists videos from the external media store, skipping files under 1536 bytes and names ending in
 * ".ts". Each video gets its thumbnail path, folder name and file modified time. getList sorts the
 * result by folder name and then newest first. It returns null when the context is null or the
 * query gives no cursor. The thumbnail lookup casts the context to Activity, so the provider must
 * be built with an Activity.
 */
package com.sohu.vr.daxiang.video.download;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.sohu.vr.daxiang.video.Util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GetLocalVideoProvider {

    private Context context;

    private FileUtils fileUtils = FileUtils.INSTANCE;

    public GetLocalVideoProvider(Context context){
        this.context = context;
    }

    public List<LocalVideoInfo> getList(){
        List<LocalVideoInfo> videoList = null;
        String[] thumbColumns = new String[]{MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID};
        if (context != null) {
            // A null projection returns all columns, so each getColumnIndexOrThrow below finds its
            // column.
            Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
            if (cursor != null) {
                videoList = new ArrayList<LocalVideoInfo>();
                while (cursor.moveToNext()) {
                    long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                    // 只获取不小于1536字节的视频
                    if (size >= 1536) {
                        int height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT));
                        int width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH));
                        String displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                        // 过滤掉.ts视频流片段
                        if (displayName == null || !displayName.endsWith(".ts")) {
                            int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                            String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                            String album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ALBUM));
                            String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ARTIST));
                            String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));
                            String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                            // Read as an int and widened to long.
                            long duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));

                            // 查询该视频的缩略图
                            String selection = MediaStore.Video.Thumbnails.VIDEO_ID + "=?";
                            String[] selectionArgs = new String[]{id + ""};
                            // managedQuery leaves this cursor to the Activity to manage; only its
                            // first row is read.
                            Cursor cursor2 = ((Activity) context).managedQuery(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns, selection, selectionArgs, null);
                            // Stays null when the video has no thumbnail row.
                            String thumbPath = null;
                            if (cursor2 != null && cursor2.moveToFirst()) {
                                // The thumbnail path is read from the thumbnail cursor.
                                thumbPath = cursor2.getString(cursor2.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA));
                            }

                            LocalVideoInfo videoInfo = new LocalVideoInfo(id, title, album, artist, displayName, mimeType, data, size, duration, thumbPath);
                            videoInfo.setFolderName(getFolderName(data));
                            videoInfo.setModifiedTime(getFileModifiedTime(data));

                            videoInfo.setWidth(width);
                            videoInfo.setHeight(height);

                            videoList.add(videoInfo);
                        }
                    }
                }
                cursor.close();
            }
        }

        // 先按文件夹名称排序，同一文件夹内再按文件修改时间从新到旧排序
        if (videoList != null) {
            Collections.sort(videoList, new VideoInfoComparator());
        }

        return videoList;
    }

    /**
     * Splits the path on the external storage root and returns the first directory below it. With
     * root "/storage/emulated/0", the path ".../Movies/a.mp4" splits into ["", "Movies", "a.mp4"],
     * which has length 3, so the result is "Movies". A file directly in the root, or one outside
     * it, gives "".
     */
    private String getFolderName(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        } else {
            String[] split = filePath.split(Environment.getExternalStorageDirectory().getPath());
            if (split.length < 2) {
                return "";
            }
            String[] split2 = split[1].split("/");
            return split2.length > 2 ? split2[1] : "";
        }
    }

    /**
     * Returns 0 for an empty path or a missing file, so such entries sort last within their
     * folder.
     */
    private long getFileModifiedTime(String filePath) {
        long modified = 0;
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                modified = file.lastModified();
            }
        }
        return modified;
    }

    /**
     * Compares folder names ignoring case; within one folder the arguments are swapped so larger
     * modified times come first. For example, times 200 and 100 put 200 first.
     */
    class VideoInfoComparator implements Comparator<LocalVideoInfo> {

        @Override
        public int compare(LocalVideoInfo lhs, LocalVideoInfo rhs) {
            int compareResult = lhs.getFolderName().compareToIgnoreCase(rhs.getFolderName());
            if (compareResult == 0) {
                compareResult = Long.compare(rhs.getModifiedTime(), lhs.getModifiedTime());
            }
            return compareResult;
        }

    }

}
