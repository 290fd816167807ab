/*
 * Callback for one tap, given the layout, the tapped tag's view and its position.
 */
package com.elbevik.android.common.widget.tag;

import android.view.View;

/**
 * A tap on a tag of a FlowTagLayout.
 */
public interface OnTagClickListener {
    void onItemClick(FlowTagLayout parent, View view, int position);
}
