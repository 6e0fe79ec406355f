/*
 * Stand-in for Tinker, which no registry serves: no patch is ever applied; the calls are recorded
 * or logged.
 */
package com.tencent.tinker.lib.util;

import android.content.Context;

public class TinkerServiceInternals {

    /**
     * There is no patch process to kill; the call is only logged.
     */
    public static void killTinkerPatchServiceProcess(Context context) {
        // Tinker would kill that process here.
        TinkerLog.i("Tinker.ServiceInternals", "killTinkerPatchServiceProcess");
    }
}
