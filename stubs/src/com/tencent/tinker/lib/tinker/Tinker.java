/*
 * Stand-in for Tinker, which no registry serves: no patch is ever applied; the calls are recorded
 * or logged.
 */
package com.tencent.tinker.lib.tinker;

import android.content.Context;

import com.tencent.tinker.lib.util.TinkerLog;

public class Tinker {

    private static Tinker sInstance;

    /**
     * One instance per process.
     */
    public static synchronized Tinker with(Context context) {
        // Tinker's own with throws unless Tinker was installed first; here no install is needed.
        if (sInstance == null) {
            sInstance = new Tinker();
        }
        return sInstance;
    }

    /**
     * There is no patch to clean; the call is only logged.
     */
    public void cleanPatch() {
        TinkerLog.i("Tinker.Tinker", "cleanPatch");
    }
}
