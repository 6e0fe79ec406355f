/*
 * Single-element enum of file helpers: a storage root chosen from the external storage state, and
 * an intent that opens a file with the app for its extension.
 */
package com.sohu.vr.daxiang.video.Util;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.sohu.vr.daxiang.video.activity.MainApplication;

import java.io.File;

/**
 * 文件路径工具
 */
public enum FileUtils {
    INSTANCE;

    /**
     * Root folder for the app's own folders: the shared external storage when it is mounted,
     * otherwise the app's private files folder.
     */
    public String getFileDirStr() {
        // Only MEDIA_MOUNTED counts; read-only or absent external storage falls back to the
        // private folder.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return MainApplication.getInstance().getFilesDir().getAbsolutePath();
    }

    /**
     * Opens the file with the app that handles its type (for an .apk, the package installer). It
     * is started from the application context, so it runs in a new task.
     */
    public static void openFile(File file) {
        // getFileExtensionFromUrl works on a URL string, so the file URI form is passed; a name
        // without an extension yields no MIME type.
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // The MIME map may not know apk, so it is set by hand; e.g. app.APK matches too, because
        // the compare ignores case.
        if ("apk".equalsIgnoreCase(extension)) {
            mimeType = "application/vnd.android.package-archive";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), mimeType == null ? "*/*" : mimeType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainApplication.getInstance().startActivity(intent);
    }
}
