/*
 * Callbacks HTML5WebView makes as a page starts, gains progress and finishes loading.
 */
package com.elbevik.android.common.widget.h5webview;

/**
 * Page loading of an HTML5WebView, on the main thread.
 */
public interface LoadListener {

    void onLoadStart();

    /**
     * @param progress 0 to 100
     */
    void onLoadProgress(int progress);

    void onLoadFinish();
}
