/*
 * One listener serves the views of a row; data arrives as Object and the receiver casts it.
 */
package com.elbevik.android.common.callback;

import android.view.View;

/**
 * Click on a view of a list row, with the row's data.
 */
public interface OnViewClickListener {
    void onClick(View view, Object data);
}
