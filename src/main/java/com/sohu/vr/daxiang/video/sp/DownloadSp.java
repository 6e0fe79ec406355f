/*
 * Persists the set of video ids whose downloads should not be restored, in a private preferences
 * file named after the class; put and remove read the stored set, change a copy, and write it back
 * with apply.
 */
package com.sohu.vr.daxiang.video.sp;

import android.content.SharedPreferences;

import com.sohu.vr.daxiang.video.activity.MainApplication;

import java.util.HashSet;
import java.util.Set;

public class DownloadSp {
	public static final String KEY_DO_NOT_RESTORE_DOWNLOAD = "do_not_restore_download";
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	
	public DownloadSp() {
		sp = MainApplication.getInstance().getSharedPreferences(this.getClass().getSimpleName(), MainApplication.getInstance().MODE_PRIVATE);
		editor = sp.edit();
	}
	
	public void putNotRestoreVideoId(String videoId) {
		// Copies into a new set because the set returned by getStringSet must not be modified in
		// place; adding an id already present leaves the set unchanged.
		Set<String> download = new HashSet<String>();
		download.addAll(getNotRestoreVideoIds());
		download.add(videoId);
		saveNotRestoreVideoIds(download);
	}
	
	public void removeNotRestoreVideoId(String videoId) {
		Set<String> download = new HashSet<String>();
		download.addAll(getNotRestoreVideoIds());
		download.remove(videoId);
		saveNotRestoreVideoIds(download);
	}
	
	private void saveNotRestoreVideoIds(Set<String> videoIds) {
		editor.putStringSet(KEY_DO_NOT_RESTORE_DOWNLOAD, videoIds);
		// apply writes to disk asynchronously, but the in-memory preferences change at once, so a
		// following get sees the new set.
		editor.apply();
	}
	
	public Set<String> getNotRestoreVideoIds() {
		// Yields an empty set when nothing has been stored yet.
		Set<String> set = sp.getStringSet(KEY_DO_NOT_RESTORE_DOWNLOAD, new HashSet<String>());
		return set;
	}
}
