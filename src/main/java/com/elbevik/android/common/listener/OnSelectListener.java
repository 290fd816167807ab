/*
 * Receives the position of the picked value in the list shown, not the value itself.
 */
package com.elbevik.android.common.listener;

/**
 * Index picked in a single-column values picker.
 */
public interface OnSelectListener {
    void onSelect(int index);
}
