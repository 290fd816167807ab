/*
 * Stand-in for Umeng analytics' MobclickAgent (page and session statistics). Maven Central serves the SDK
 * (com.umeng.umsdk:analytics, :common), but its classes are converted from dex without stack map frames, so
 * the JVM's verifier refuses them under Robolectric. There is no statistics service here: the calls only
 * keep which page is open.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    private static String currentPage;

    public static void onPageStart(String pageName) {
        currentPage = pageName;
    }

    public static void onPageEnd(String pageName) {
        if (pageName != null && pageName.equals(currentPage)) {
            currentPage = null;
        }
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
