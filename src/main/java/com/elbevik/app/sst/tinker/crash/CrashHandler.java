/*
 * Whatever default handler exists when an instance is constructed becomes the next link in the
 * chain, so the order in which handlers are built and installed decides the chain.
 */
package com.elbevik.app.sst.tinker.crash;

import com.tencent.tinker.lib.util.TinkerLog;

/**
 * Default uncaught-exception handler installed by TinkerManager: it logs the crash and hands it on
 * to the handler that was in place before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "Tinker.CrashHandler";

    private final Thread.UncaughtExceptionHandler previousHandler;

    public CrashHandler() {
        // Captured once; a default handler set later is not seen by this instance.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        TinkerLog.e(TAG, "uncaught exception in %s: %s", thread.getName(), String.valueOf(ex));
        // Without a previous handler the crash is only logged and goes no further.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, ex);
        }
    }
}
