/*
 * Reads a color resource through ContextCompat, which also works before Context.getColor existed.
 */
package com.elbevik.android.common.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * Resource lookups.
 */
public class ResourceUtil {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
