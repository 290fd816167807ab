package com.elbevik.android.common.callback;

/**
 * Callback of a multipart upload: adds the progress of the bytes sent.
 */
public abstract class UploadRequestCallback<T> extends BaseRequestCallback<T> {

    /**
     * @param current bytes sent so far
     * @param total   bytes of the whole request body
     */
    public void onProgress(long current, long total) {
    }
}
