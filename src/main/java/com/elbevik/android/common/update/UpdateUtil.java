/*
 * Version checks for UpdateAgent: the installed code from NetworkUtil, and one ignored version
 * code kept in shared preferences.
 */
package com.elbevik.android.common.update;

import android.content.Context;

import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.SharedPrefUtil;

/**
 * Installed version and the version the user chose to ignore.
 */
public class UpdateUtil {

    /**
     * Preference key holding a single ignored code; ignoring a newer version replaces the old one.
     */
    private static final String KEY_IGNORED = "update.ignoredVersion";

    public static int getVersionCode(Context context) {
        return NetworkUtil.getVersionCode(context);
    }

    /**
     * An optional update may be ignored by the user.
     */
    public static boolean isIgnoreEnabled(Context context) {
        return true;
    }

    public static void setIgnoredVersion(Context context, int versionCode) {
        SharedPrefUtil.putData(context, KEY_IGNORED, versionCode);
    }

    public static boolean isIgnored(Context context, int versionCode) {
        // Compares for equality with the stored code, which reads as 0 when nothing is stored. For
        // example, with 12 stored, isIgnored(13) is false, so a newer version shows again.
        return SharedPrefUtil.getData(context, KEY_IGNORED, 0) == versionCode;
    }
}
