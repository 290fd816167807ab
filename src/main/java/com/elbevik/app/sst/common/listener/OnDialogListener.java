/*
 * An abstract class rather than an interface, so every subclass must implement all three
 * callbacks.
 */
package com.elbevik.app.sst.common.listener;

/**
 * The buttons of the common dialogs: sure (positive), neutral and cancel.
 */
public abstract class OnDialogListener {
    public abstract void onSure();

    public abstract void onNeutralButton();

    public abstract void onCancel();
}
