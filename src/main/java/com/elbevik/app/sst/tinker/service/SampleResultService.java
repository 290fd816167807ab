/*
 * Handles the outcome of a Tinker patch run. It first stops the patch service process. On success
 * it deletes the raw patch file and, if checkIfNeedKill says so, kills the app process. The kill
 * happens at once when ProcessRestarter reports the app is in the background; otherwise it waits
 * for the restart callback of a ProcessRestarter.ScreenWaiter. A failed result gets only the log
 * line and the patch-process kill.
 */
package com.elbevik.app.sst.tinker.service;

import android.os.Process;

import com.elbevik.app.sst.tinker.manager.ProcessRestarter;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.TinkerServiceInternals;

import java.io.File;

public class SampleResultService extends DefaultTinkerResultService {
    private static final String TAG = "Tinker.SampleResultService";

    @Override
    public void onPatchResult(final PatchResult result) {
        if (result == null) {
            TinkerLog.e(TAG, "SampleResultService received null result!!!!");
            return;
        }
        TinkerLog.i(TAG, "SampleResultService receive result: %s", result.toString());

        //first, we want to kill the recover process
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());

        // A failed result skips this whole block, so its raw patch file is left in place.
        if (result.isSuccess) {
            deleteRawPatchFile(new File(result.rawPatchFilePath));

            // When checkIfNeedKill returns false, the running process is kept and only the log
            // below is written.
            if (checkIfNeedKill(result)) {
                if (ProcessRestarter.isBackground()) {
                    TinkerLog.i(TAG, "it is in background, just restart process");
                    killSelf();
                } else {
                    TinkerLog.i(TAG, "tinker wait screen to restart process");
                    new ProcessRestarter.ScreenWaiter(getApplicationContext(),
                            new ProcessRestarter.ScreenWaiter.Listener() {
                                @Override
                                public void restart() {
                                    killSelf();
                                }
                            });
                }
            } else {
                TinkerLog.i(TAG, "I have already install the newly patch version!");
            }
        }
    }

    /**
     * Both restart paths call this. It kills the current process by its own pid, so nothing after
     * the call in the caller should be relied on to run.
     */
    private void killSelf() {
        TinkerLog.i(TAG, "app is background now, i can kill quietly");
        Process.killProcess(Process.myPid());
    }
}
