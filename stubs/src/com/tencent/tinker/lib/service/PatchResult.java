/*
 * Stand-in for Tinker, which no registry serves: no patch is ever applied; the calls are recorded
 * or logged.
 */
package com.tencent.tinker.lib.service;

import java.io.Serializable;

/**
 * How applying a patch went: whether it worked, whether it was an upgrade patch, and the path of
 * the downloaded patch file.
 */
public class PatchResult implements Serializable {

    public boolean isSuccess;
    public boolean isUpgradePatch;
    public String rawPatchFilePath;

    @Override
    public String toString() {
        return "PatchResult{isSuccess=" + isSuccess + ", isUpgradePatch=" + isUpgradePatch
                + ", rawPatchFilePath=" + rawPatchFilePath + "}";
    }
}
