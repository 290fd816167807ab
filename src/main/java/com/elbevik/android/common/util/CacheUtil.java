/*
 * Sums and empties cache folders given as path strings by handing each one to FileNameUtil;
 * neither method uses the Context. A missing folder adds 0 to the size.
 */
package com.elbevik.android.common.util;

import android.content.Context;

import java.io.File;

/**
 * Size and clearing of the app's cache folders.
 */
public class CacheUtil {

    /**
     * Bytes held by the files under the folders.
     */
    public static long getCacheSize(Context context, String... folders) {
        long size = 0;
        for (String folder : folders) {
            size += FileNameUtil.getFolderSize(new File(folder));
        }
        return size;
    }

    /**
     * Deletes what the folders hold; the folders stay.
     */
    public static void clearCache(Context context, String... folders) {
        for (String folder : folders) {
            FileNameUtil.clearFolder(new File(folder));
        }
    }
}
