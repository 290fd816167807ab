/*
 * Chooses the app's file root and builds folders under it. getAppPath calls getRootPath every
 * time, so the root is chosen again on each call.
 */
package com.elbevik.android.app.config;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps its files: the app's external files folder when storage is mounted, else
 * its internal files folder. Sub-paths are relative, e.g. "medias/image/".
 */
public class BaseAppConfig {

    /**
     * Root folder, ending in "/".
     */
    public static String getRootPath(Context context) {
        File root = null;
        try {
            root = context.getExternalFilesDir(null);
        } catch (Exception e) {
            // storage not readable
        }
        // An exception and a null result both lead to the internal files folder.
        if (root == null) {
            root = context.getFilesDir();
        }
        return root.getPath() + File.separator;
    }

    /**
     * The root joined with the sub-path; the folder is created when missing.
     */
    public static String getAppPath(Context context, String subPath) {
        String path = getRootPath(context) + (subPath == null ? "" : subPath);
        File folder = new File(path);
        // The path is returned whether or not mkdirs succeeds. For example, sub-path
        // "medias/image/" gives root + "medias/image/".
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return path;
    }
}
