/*
 * Stand-in for Tinker, which no registry serves: no patch is ever applied; the calls are recorded
 * or logged.
 */
package com.tencent.tinker.lib.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.tinker.lib.util.TinkerLog;

/**
 * Told the outcome of a patch: an intent started on the service with a PatchResult in
 * EXTRA_RESULT is handed to onPatchResult on the main thread, then the service stops.
 */
public class DefaultTinkerResultService extends Service {

    public static final String EXTRA_RESULT = "result_extra";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PatchResult result = intent == null ? null : (PatchResult) intent.getSerializableExtra(EXTRA_RESULT);
        onPatchResult(result);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onPatchResult(PatchResult result) {
        // Tinker's version also kills the patch process, deletes a successful patch file and may
        // kill this process; this one only logs.
        TinkerLog.i("Tinker.DefaultTinkerResultService", "receive result: %s", result);
    }

    /**
     * Whether the process must restart to load the patch: the stand-in never loads one, so any
     * patch that worked needs it.
     */
    public boolean checkIfNeedKill(PatchResult result) {
        return result != null && result.isSuccess;
    }
}
