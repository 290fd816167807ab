/*
 * Three names for one check, each forwarding to SdkVersionUtil.isJellyBeanOrLater, so both classes
 * always agree.
 */
package com.elbevik.android.common.util;

/**
 * Android version checks, as SdkVersionUtil.
 */
public class VersionUtils {

    public static boolean isJellyBeanOrLater() {
        return SdkVersionUtil.isJellyBeanOrLater();
    }

    public static boolean hasJellyBean() {
        return SdkVersionUtil.isJellyBeanOrLater();
    }

    public static boolean isAboveJellyBean() {
        return SdkVersionUtil.isJellyBeanOrLater();
    }
}
