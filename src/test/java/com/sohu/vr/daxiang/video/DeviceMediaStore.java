/*
 * Serves the external video and video thumbnail collections from an in-memory SQLite database, one
 * table per collection. Every operation goes through table(uri), which checks the storage
 * permission and the URI path and then takes the table name from the path. query, insert, update
 * and delete then pass their selection, arguments and values straight to SQLiteDatabase.
 */
package com.sohu.vr.daxiang.video;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The host's part: the phone's media store (MediaStore's provider, authority "media") as the
 * Android versions of the app's time have it: the external video collection
 * (content://media/external/video/media) and its thumbnails (.../video/thumbnails, by video_id),
 * rows put in with their _data path, and reading or changing them needs the storage permission.
 * Robolectric's own one knows neither the thumbnails' columns nor a delete by selection.
 */
public class DeviceMediaStore extends ContentProvider {

    /**
     * Created in onCreate; its rows last only as long as this provider instance.
     */
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // create(null) opens a database in memory, so each new provider starts empty.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " title TEXT, album TEXT, artist TEXT, mime_type TEXT, _size INTEGER, duration INTEGER,"
                + " width INTEGER, height INTEGER, date_modified INTEGER)");
        db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, video_id INTEGER,"
                + " kind INTEGER, width INTEGER, height INTEGER)");
        return true;
    }

    /** "media" or "thumbnails" for the external video collections. */
    private String table(Uri uri) {
        // Either permission is enough; the exception comes only when both are denied. Its message
        // names the read permission whatever the operation.
        if (getContext().checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && getContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Permission Denial: reading " + uri + " requires android.permission.READ_EXTERNAL_STORAGE");
        }
        if (!uri.getPath().startsWith("/external/video/")) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // The third path segment is the table: /external/video/media gives media and
        // /external/video/thumbnails gives thumbnails. Any segments after it are not looked at.
        return uri.getPathSegments().get(2);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new row id is appended to the collection URI, for example .../video/media/3.
        // SQLiteDatabase.insert returns -1 on failure, which then becomes the id.
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }
}
