/*
 * A download ends in onDownloadComplete or onError. In between, onProgress may be called with
 * running byte counts.
 */
package com.elbevik.android.common.listener;

/**
 * Callback of ApiManager.downloadFile, on the main thread.
 */
public interface OnDownloadListener {

    void onDownloadComplete();

    /**
     * @param current bytes written so far
     * @param count   bytes expected, -1 when the server does not say
     */
    void onProgress(long current, long count);

    /**
     * @param errorCode HTTP status, or -1 when the connection or the file failed
     * @param message   what failed
     * @param savePath  the file that was being written
     */
    void onError(int errorCode, String message, String savePath);
}
