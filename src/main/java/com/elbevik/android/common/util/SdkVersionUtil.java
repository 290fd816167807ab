/*
 * Answers whether the device runs API 16 or newer; the two other methods are aliases of the same
 * check.
 */
package com.elbevik.android.common.util;

import android.os.Build;

/**
 * Android version checks.
 */
public class SdkVersionUtil {

    /**
     * Android 4.1 (API 16) or later, where View.setBackground exists.
     */
    public static boolean isJellyBeanOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean hasJellyBean() {
        return isJellyBeanOrLater();
    }

    public static boolean isAtLeastJellyBean() {
        return isJellyBeanOrLater();
    }
}
