/*
 * Creates a new empty time-stamped JPEG for a camera or editor to write into, falling back to the
 * app's cache folder when the requested folder cannot be made or the file cannot be created there.
 */
package com.elbevik.android.common.util;

import android.content.Context;

import com.elbevik.android.app.config.AppPreferences;

import java.io.File;
import java.io.IOException;

/**
 * Files a camera or editor writes into.
 */
public class TempFileUtil {

    /**
     * A new empty "IMG_<time>.jpg" in the folder under the app path (created when missing); in the
     * app's cache folder when the folder is empty or cannot be written.
     */
    public static File createTempFile(Context context, String folder) {
        File dir = StringUtils.isEmpty(folder) ? context.getCacheDir() : new File(AppPreferences.getImageRootDir(context, folder));
        // An existing folder is kept as it is; only a failed mkdirs switches to the cache folder.
        if (!dir.exists() && !dir.mkdirs()) {
            dir = context.getCacheDir();
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            file.createNewFile();
        } catch (IOException e) {
            // The fallback keeps the same name but is not created here, so it may not exist yet
            // when returned.
            file = new File(context.getCacheDir(), file.getName());
        }
        return file;
    }
}
