/*
 * Stand-in for Tinker, which no registry serves: no patch is ever applied; the calls are recorded
 * or logged.
 */
package com.tencent.tinker.lib.tinker;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TinkerInstaller {

    /** the patch files handed over, in order */
    public static final List<String> RECEIVED_PATCHES = Collections.synchronizedList(new ArrayList<String>());

    /**
     * The patch is not applied: its path is recorded and printed.
     */
    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
        // Tinker would hand the file to its patch process to be applied.
        RECEIVED_PATCHES.add(patchLocation);
        System.out.println("Tinker: patch received: " + patchLocation);
    }
}
