/*
 * Carries no data about which row was tapped; it only signals the tap.
 */
package com.elbevik.app.sst.common.listener;

/**
 * Told that a row of the class chooser was tapped (the chooser closes itself on it).
 */
public interface OnClassClickedListener {
    void onClick();
}
