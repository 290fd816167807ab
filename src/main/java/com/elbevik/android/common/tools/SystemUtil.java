/*
 * Gives the app's version code by delegating to NetworkUtil, the same source that UpdateUtil uses.
 */
package com.elbevik.android.common.tools;

import android.content.Context;

import com.elbevik.android.common.util.NetworkUtil;

/**
 * Facts about the installed app.
 */
public class SystemUtil {

    /**
     * The app's version code.
     */
    public static int getBuildVersion(Context context) {
        return NetworkUtil.getVersionCode(context);
    }
}
