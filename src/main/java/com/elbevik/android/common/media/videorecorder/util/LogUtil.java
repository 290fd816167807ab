/*
 * Writes error messages and their stack traces to the Android log for the recorder tools.
 */
package com.elbevik.android.common.media.videorecorder.util;

import android.util.Log;

/**
 * Error log of the video tools, under the tag "VideoRecorder".
 */
public class LogUtil {

    public static void error(String message, Throwable e) {
        Log.e("VideoRecorder", message, e);
    }
}
