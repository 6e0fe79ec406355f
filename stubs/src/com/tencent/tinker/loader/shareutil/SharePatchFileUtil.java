/*
 * Stand-in for Tinker, which no registry serves: no patch is ever applied; the calls are recorded
 * or logged.
 */
package com.tencent.tinker.loader.shareutil;

import java.io.File;

public class SharePatchFileUtil {

    /**
     * Deletes the file if it is there; true when it is gone afterwards (a null file counts as
     * gone).
     */
    public static boolean safeDeleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        // Tinker also marks an undeletable file with deleteOnExit.
        return file.delete();
    }
}
