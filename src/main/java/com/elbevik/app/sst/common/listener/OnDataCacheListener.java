/*
 * Generic over the cached type T; key names the storage slot that cache writes the data under.
 */
package com.elbevik.app.sst.common.listener;

/**
 * Saves loaded data off the UI thread. cache runs in the background and returns whether the data
 * was stored; onComplete gets that result back on the UI thread.
 */
public interface OnDataCacheListener<T> {
    boolean cache(T data, String key);

    void onComplete(boolean success);
}
