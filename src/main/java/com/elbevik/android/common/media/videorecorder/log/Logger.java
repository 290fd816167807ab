/*
 * Static helpers that send debug and error lines to Android's log, all under one tag so the
 * recorder's output can be filtered.
 */
package com.elbevik.android.common.media.videorecorder.log;

import android.util.Log;

/**
 * Log of the video recorder, under the tag "VideoRecorder".
 */
public class Logger {

    private static final String TAG = "VideoRecorder";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
