/*
 * Gives screens one SharedPreferences store and their working folders. Every folder getter passes
 * its sub-path unchanged to BaseAppConfig.getAppPath. Each one therefore returns root plus
 * sub-path and creates that folder when it is missing. Only getDownloadDir puts "download/" in
 * front.
 */
package com.elbevik.android.app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's one preferences store, and the folders under the app path (see BaseAppConfig) that
 * screens ask for under their own names.
 */
public class AppPreferences extends BaseAppConfig {

    public static SharedPreferences getPreferences(Context context) {
        // The default store is looked up from the application context, so callers get the same
        // store whether they pass an activity or a service.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static String getDirPath(Context context, String subPath) {
        return getAppPath(context, subPath);
    }

    public static String getCompressDir(Context context, String subPath) {
        return getAppPath(context, subPath);
    }

    public static String getDataPath(Context context, String subPath) {
        return getAppPath(context, subPath);
    }

    public static String getMediaPath(Context context, String subPath) {
        return getAppPath(context, subPath);
    }

    public static String getFolderPath(Context context, String subPath) {
        return getAppPath(context, subPath);
    }

    public static String getStoragePath(Context context, String subPath) {
        return getAppPath(context, subPath);
    }

    public static String getImageRootDir(Context context, String subPath) {
        return getAppPath(context, subPath);
    }

    /**
     * "download/" under the app path, then the sub-path; ends in "/" when the sub-path is empty.
     */
    public static String getDownloadDir(Context context, String subPath) {
        // Example: sub-path "image/" gives root + "download/image/". null or "" gives root +
        // "download/", and that folder is created.
        return getAppPath(context, "download/" + (subPath == null ? "" : subPath));
    }
}
