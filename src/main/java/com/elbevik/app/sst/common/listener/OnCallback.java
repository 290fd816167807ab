/*
 * Carries no result data; a caller learns only that the step ended.
 */
package com.elbevik.app.sst.common.listener;

/**
 * Called once when a background step (e.g. the patch check) has finished, whatever its outcome.
 */
public interface OnCallback {
    void onResult();
}
