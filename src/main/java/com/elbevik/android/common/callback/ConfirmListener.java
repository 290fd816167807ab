/*
 * Implementers handle both outcomes: onSure for accepting and onCancel for declining.
 */
package com.elbevik.android.common.callback;

/**
 * Answer of a confirm dialog.
 */
public interface ConfirmListener {
    void onSure();

    void onCancel();
}
