/*
 * Callback given the layout and the whole list of checked positions, not just the one that
 * changed.
 */
package com.elbevik.android.common.widget.tag;

import java.util.List;

/**
 * The positions of the checked tags of a FlowTagLayout, after each change.
 */
public interface OnTagSelectListener {
    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
