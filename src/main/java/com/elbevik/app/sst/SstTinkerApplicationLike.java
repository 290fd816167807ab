/*
 * Runs the app's start-up in two stages driven by the loader application. onBaseContextAttached
 * registers this object with TinkerManager and installs patching. onCreate then publishes the
 * Application in instance and sets up the folders, image loading and push. The static state here
 * is shared by the whole app: instance, the offline publish switch and a lazily made Bong.
 */
package com.elbevik.app.sst;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.tinker.manager.TinkerManager;
import com.ginshell.sdk.Bong;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.tinker.loader.app.DefaultApplicationLike;

import cn.jpush.android.api.JPushInterface;

/**
 * The app's Application logic, run by SstApplication (Tinker's loader) once a patch, if any, is
 * loaded. It installs Tinker, then sets up what the screens expect to find: the application
 * context in {@link #instance}, the app folders, the image loader and push.
 */
public class SstTinkerApplicationLike extends DefaultApplicationLike {

    /**
     * The running Application; set before any screen, presenter or DAO is created.
     */
    public static Application instance;

    /**
     * When true, growth records published without a network are kept locally and uploaded later
     * by the upload queue.
     */
    public static boolean isOfflinePublish = true;

    private static Bong braceletBong;

    public SstTinkerApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                    long applicationStartElapsedTime, long applicationStartMillisTime,
                                    Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onBaseContextAttached(Context base) {
        // Runs before onCreate, so the patch machinery is installed before any of the app's own
        // set-up starts.
        super.onBaseContextAttached(base);
        TinkerManager.setApplicationLike(this);
        TinkerManager.installCrashHandler();
        TinkerManager.setRetryEnabled(true);
        TinkerManager.installWithListeners(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the set-up below, which all uses it; anything that reads instance before
        // onCreate gets null.
        instance = getApplication();
        AppUtil.createAppFolders(instance);
        initImageLoader(instance);
        JPushInterface.init(instance);
    }

    private static void initImageLoader(Context context) {
        // Loader threads run at priority 3 (5 minus 2), below normal threads such as the UI. The
        // disk cache holds 50 MiB (52,428,800 bytes), with files named by the MD5 of their uri.
        // Memory keeps only one size per image, and LIFO loads the most recently requested images
        // first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // This must run before any screen asks ImageLoader to display an image.
        ImageLoader.getInstance().init(config);
    }

    /**
     * The sports bracelet connection, shared by every screen that talks to the band.
     */
    public static synchronized Bong getBraceletBong() {
        // Created on the first call from instance, so calling this before onCreate would pass null
        // to Bong. Being synchronized keeps two threads from creating two instances.
        if (braceletBong == null) {
            braceletBong = new Bong(instance);
        }
        return braceletBong;
    }

    /**
     * Called by the base screens when they are destroyed, so that a leak watcher can follow them.
     * Release builds run without one, so nothing is recorded.
     */
    public static void addWatch(Object watchedReference) {
    }
}
