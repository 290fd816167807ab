/*
 * Holds the process-wide Tinker hot-patch setup in static state: the ApplicationLike reference, a
 * once-only install flag and a single crash handler. setApplicationLike must run before
 * setRetryEnabled, because that method reads the stored reference. The two install methods share
 * the installed flag, so whichever runs first does the install and any later call to either one
 * only logs a warning. Both install methods use their own parameter, not the stored reference, and
 * neither stores it.
 */
package com.elbevik.app.sst.tinker.manager;

import com.elbevik.app.sst.tinker.crash.CrashHandler;
import com.elbevik.app.sst.tinker.listener.TinkerLoadListener;
import com.elbevik.app.sst.tinker.listener.TinkerPatchListener;
import com.elbevik.app.sst.tinker.listener.TinkerUpgradeListener;
import com.elbevik.app.sst.tinker.service.SampleResultService;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.UpgradePatchRetry;
import com.tencent.tinker.loader.app.ApplicationLike;

public class TinkerManager {

    private static final String TAG = "Tinker.TinkerManager";
    private static ApplicationLike applicationLike = null;
    /**
     * Set to true only after TinkerInstaller.install returns, and never reset here, so
     * installation happens at most once per process.
     */
    private static boolean installed = false;
    private static CrashHandler crashHandler = null;

    /**
     * 设置引用
     */
    public static void setApplicationLike(ApplicationLike app) {

        applicationLike = app;
    }

    public static ApplicationLike getApplicationLike() {

        return applicationLike;
    }

    /**
     * 安装处理类
     */
    public static void installCrashHandler() {

        // Repeated calls keep the first handler. If another component later replaces the default
        // handler, calling this again will not put this one back.
        if (crashHandler == null) {
            crashHandler = new CrashHandler();
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        }
    }

    /**
     * 启用重复运行
     */
    public static void setRetryEnabled(boolean enable) {
        // The stored applicationLike is dereferenced directly, so calling this before
        // setApplicationLike throws a NullPointerException.
        UpgradePatchRetry.getInstance(applicationLike.getApplication())
                .setRetryEnable(enable);
    }

    /**
     * 安装合并
     */
    public static void install(ApplicationLike applicationLike) {
        if (installed) {
            TinkerLog.w(TAG, "install tinker, but has installed, ignore");
            return;
        }
        TinkerInstaller.install(applicationLike);
        installed = true;
    }

    /**
     * 安装合并
     */
    public static void installWithListeners(ApplicationLike applicationLike) {
        if (installed) {
            TinkerLog.w(TAG, "install tinker, but has installed, ignore");
            return;
        }
        // Each listener is built from the application Context. SampleResultService.class is named
        // as the service that receives the patch result, and a new UpgradePatch is passed in to
        // perform the upgrade.
        TinkerInstaller.install(
                applicationLike,
                new TinkerLoadListener(applicationLike.getApplication()),
                new TinkerUpgradeListener(applicationLike.getApplication()),
                new TinkerPatchListener(applicationLike.getApplication()),
                SampleResultService.class,
                new UpgradePatch());
        installed = true;
    }

}
