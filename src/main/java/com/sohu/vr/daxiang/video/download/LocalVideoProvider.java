/*
 * Builds a list of the device's videos from the Android MediaStore external video table. getList
 * reads each row, drops tiny files and ".ts" files, looks up a thumbnail path and sorts by folder,
 * then by newest file. getVideoInfoList turns the rows into VideoInfo objects with isLocal set to
 * 1. getVideoInfoListJson wraps those objects as a "feedStream" JSON array.
 */
package com.sohu.vr.daxiang.video.download;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sohu.vr.daxiang.video.info.VideoInfo;
import com.sohu.vr.daxiang.video.info.base.Video;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalVideoProvider {
    public static JSONObject getVideoInfoListJson(Activity context) {
        List<VideoInfo> videoInfoList = getVideoInfoList(context);
        JSONObject jsonObject = new JSONObject();
        JSONArray feedStreamJsonArray = new JSONArray();
        try {
            // Each video becomes {"type":0,"video":{...}}, and no videos gives {"feedStream":[]}.
            // If a JSONException is thrown, the trace is printed and the object is returned,
            // possibly without "feedStream".
            if(videoInfoList.size() > 0 ) {
                // Gson serializes the list to a string, which is parsed again as an org.json array
                // so each element can be nested.
                JSONArray videoJsonArray = new JSONArray(new Gson().toJson(videoInfoList));
                for (int i = 0; i < videoJsonArray.length(); i++) {
                    JSONObject jsonObjectVideo = new JSONObject();
                    jsonObjectVideo.put("type", 0);
                    jsonObjectVideo.put("video", videoJsonArray.getJSONObject(i));
                    feedStreamJsonArray.put(jsonObjectVideo);
                }
            }
            jsonObject.put("feedStream", feedStreamJsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static List<VideoInfo> getVideoInfoList(Activity context) {
        List<VideoInfo> videos = new ArrayList<>();
        List<LocalVideoInfo> localVideos = getList(context);
        // getList returns null when the media query gives no cursor; that case is treated like an
        // empty list.
        if (localVideos != null && localVideos.size() > 0) {
            for (LocalVideoInfo localVideoInfo : localVideos) {
                VideoInfo videoInfo = new VideoInfo();
                Video video = new Video();
                video.setVideoTitle(localVideoInfo.getTitle());
                video.setVideoThumbnailUrl(localVideoInfo.getThumbPath());
                video.setVideoUrl(localVideoInfo.getPath());
                video.setVideoDuration(localVideoInfo.getDuration());
                video.setVideoUploadTime(localVideoInfo.getModifiedTime());
                video.setIsLocal(1);
                videoInfo.setVideo(video);
                videos.add(videoInfo);
            }
        }
        return videos;
    }

    public static List<LocalVideoInfo> getList(Activity context) {
        final String[] VIDEO_THUMB_PROJECTION = new String[]{
                MediaStore.Video.Thumbnails.DATA,
                MediaStore.Video.Thumbnails.VIDEO_ID,
        };
        ArrayList<LocalVideoInfo> videos = null;
        ContentResolver cr = context.getContentResolver();
        // Requests every column, newest DATE_MODIFIED first. The comparator applied later sets the
        // final order.
        Cursor cur = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC ");

        if (cur != null) {
            videos = new ArrayList<>();
            while (cur.moveToNext()) {
                long fileSize = cur.getLong(cur.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                // 1.5 × 1024 = 1536, so files of 1535 bytes or fewer are skipped.
                if (fileSize < 1.5 * 1024) {
                    continue;//if video size < 1.5K then skip it.
                }
                int _height=cur.getInt(cur.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT));
                int _width=cur.getInt(cur.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH));
                //1 skip .ts files;
                String video_name=cur.getString(cur.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                // The suffix test is case-sensitive, so a name ending in ".TS" is kept.
                if(video_name != null && video_name.endsWith(".ts")){
                    continue;
                }
                int id = cur.getInt(cur.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                String title = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                String album = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Video.Media.ALBUM));
                String artist = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Video.Media.ARTIST));
                String mineType = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));
                String url = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                long duration = cur.getInt(cur.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                String selection = MediaStore.Video.Thumbnails.VIDEO_ID + "=?";
                String[] selectionArgs = new String[]{id + ""};
                // One thumbnail query runs per video row. managedQuery ties the cursor to the
                // Activity, which handles its closing.
                Cursor thumbCursor = context.managedQuery(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, VIDEO_THUMB_PROJECTION,
                        selection, selectionArgs, null);
                String thumbPath = null;
                // A video without a thumbnail row keeps a null thumbPath.
                if (thumbCursor != null && thumbCursor.moveToFirst()) {
                    // The thumbnail path is read from the thumbnail cursor.
                    thumbPath = thumbCursor.getString(thumbCursor.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA));
                }
                LocalVideoInfo lcv=new LocalVideoInfo(id,title,album,artist,video_name,mineType,url,fileSize,duration,thumbPath);
                lcv.setFolderName(getFolderName(url));
                // The time comes from the file's lastModified in milliseconds, not from
                // MediaStore, and is 0 for an empty path or a missing file.
                lcv.setModifiedTime(getFileModifiedTime(url));
                lcv.setWidth(_width);
                lcv.setHeight(_height);
                videos.add(lcv);
            }
            cur.close();
        }
        if (videos != null) {
            Collections.sort(videos, new VideoInfoComparator());
        }

        return videos;
    }

    static class VideoInfoComparator implements Comparator<LocalVideoInfo>{

        public int compare(LocalVideoInfo localVideoInfo, LocalVideoInfo localVideoInfo2) {
            // Folders are compared case-insensitively. Within a folder, the arguments are swapped
            // so newer files come first: times 2000 and 1000 return negative for the 2000 file.
            int cpName = localVideoInfo.getFolderName().compareToIgnoreCase(localVideoInfo2.getFolderName());
            if (cpName == 0) {
                return Long.compare(localVideoInfo2.getModifiedTime(), localVideoInfo.getModifiedTime());
            }

            return cpName;
        }

    }

    private static String getFolderName(String filePath){
        // An empty or null path gives "", which sorts before any absolute folder path.
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }

        File file = new File(filePath);
        // For example, /sdcard/DCIM/a.mp4 gives /sdcard/DCIM.
        return file.getParentFile().getAbsolutePath();
    }

    private static long getFileModifiedTime(String filePath){
        long modifiedTime = 0;

        if(!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if(file.exists()){
                modifiedTime = file.lastModified();
            }
        }

        return modifiedTime;
    }
}
