/*
 * Handles Tinker patch results after the patch service finishes, first killing the patch service
 * process. On a successful upgrade it deletes the raw patch file and, if a restart is needed,
 * kills its own process. That happens at once when the app is in the background; otherwise it
 * waits for the screen to turn off. A failed result that is not an upgrade clears the installed
 * patch through Tinker.
 */
package com.sohu.vr.daxiang.video.tinker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.TinkerServiceInternals;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import java.io.File;

/**
 * optional, you can just use DefaultTinkerResultService
 * we can use this service to handle the result of upgrade
 */

public class TinkerResultService extends DefaultTinkerResultService {
    private static final String TAG = "Tinker.SampleResultService";


    /**
     * you can restart your process through service or broadcast
     */
    @Override
    public void onPatchResult(PatchResult result) {
        if (result == null) {
            TinkerLog.e(TAG, "SampleResultService received null result!!!!");
            return;
        }

        TinkerLog.i(TAG, "SampleResultService receive result: %s", result.toString());
        //first, we want to kill the recover process
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());

        if (result.isSuccess) {
        }

        if (result.isSuccess && result.isUpgradePatch) {
            // delete raw patch file
            File rawFile = new File(result.rawPatchFilePath);
            if (rawFile.exists()) {
                TinkerLog.i(TAG, "save delete raw patch file");
                SharePatchFileUtil.safeDeleteFile(rawFile);
            }

            // checkIfNeedKill is inherited from DefaultTinkerResultService; when it returns false,
            // the log below reports the new patch version as already installed and no restart
            // follows.
            if (checkIfNeedKill(result)) {
                if (Utils.isBackground()) {
                    TinkerLog.i(TAG, "it is in background, just restart process");
                    restartProcess();
                } else {
                    //restart when the screen goes off
                    TinkerLog.i(TAG, "tinker wait screen to restart process");
                    // The ScreenState instance is not kept; its receiver stays registered with the
                    // service context until the first screen-off.
                    new ScreenState(getApplicationContext(), new ScreenState.IOnScreenOff() {
                        @Override
                        public void onScreenOff() {
                            restartProcess();
                        }
                    });
                }
            } else {
                TinkerLog.i(TAG, "I have already install the newly patch version!");
            }
        }

        // Runs only when both flags are false, so a failed upgrade patch does not reach
        // cleanPatch.
        if (!result.isSuccess && !result.isUpgradePatch) {
            // 补丁失败回退到旧版本
            Tinker.with(getApplicationContext()).cleanPatch();
        }
    }

    private void restartProcess() {
        TinkerLog.i(TAG, "app is background now, i can kill quietly");
        // Ends this process outright, so Tinker loads the installed patch on the next start.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * One-shot screen-off watcher: the receiver unregisters itself on the first ACTION_SCREEN_OFF
     * and then calls the callback.
     */
    static class ScreenState {
        interface IOnScreenOff {
            void onScreenOff();
        }

        ScreenState(final Context context, final IOnScreenOff onScreenOffInterface) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent in) {
                    // A null intent maps to an empty action, which never matches, so the receiver
                    // stays registered.
                    String action = in == null ? "" : in.getAction();
                    TinkerLog.i(TAG, "ScreenReceiver action [%s] ", action);
                    if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                        context.unregisterReceiver(this);
                        if (onScreenOffInterface != null) {
                            onScreenOffInterface.onScreenOff();
                        }
                    }
                }
            }, filter);
        }
    }


}
