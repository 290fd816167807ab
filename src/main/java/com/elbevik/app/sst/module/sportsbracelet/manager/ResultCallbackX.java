/*
 * Implements the SDK's ResultCallback by writing both outcomes to the debug log under one tag.
 */
package com.elbevik.app.sst.module.sportsbracelet.manager;

import android.util.Log;

import com.ginshell.sdk.ResultCallback;

/**
 * Result of a bracelet command whose outcome the page does not wait for: only logged.
 */
public class ResultCallbackX implements ResultCallback {

    private static final String TAG = "ResultCallbackX";

    @Override
    public void finished() {
        Log.d(TAG, "finished");
    }

    @Override
    public void onError(Throwable t) {
        // The error goes only to the log: nothing is rethrown or passed on.
        Log.d(TAG, "onError: " + t);
    }
}
