/*
 * Opens the inherited browser screen on a given page, with a fixed title and the loading indicator
 * on. It forwards pause and resume to its web view, so the page's media follows the screen.
 */
package com.elbevik.app.sst.module.common.view.activity;

import android.content.Context;
import android.content.Intent;

/**
 * Plays an attendance (swipe-card) video through the camera vendor's H5 player page, whose
 * address the server gives (GetHongsPayUrl).
 */
public class SingVideoH5Act extends BrowserViewAct {

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, SingVideoH5Act.class);
        intent.putExtra(EXTRA_WEB_URL, url);
        intent.putExtra(EXTRA_WEB_TITLE, "考勤视频");
        intent.putExtra(EXTRA_SHOW_LOADING, true);
        // A context that is not an activity has no task to join, so NEW_TASK is required for
        // startActivity to succeed.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) webView.onResume();
    }
}
