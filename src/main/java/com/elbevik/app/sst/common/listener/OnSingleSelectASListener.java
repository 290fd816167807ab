/*
 * model is untyped, so the receiver casts it to the sheet's item type.
 */
package com.elbevik.app.sst.common.listener;

/**
 * The item picked in a single-selection sheet.
 */
public interface OnSingleSelectASListener {
    void onSelectListener(Object model);
}
