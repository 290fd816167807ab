/*
 * Adds nothing to LinearLayoutManager: the constructor passes orientation and reverseLayout
 * straight through, so all measuring and layout come from the parent class.
 */
package com.elbevik.app.sst.common.widget.recyclerstylemanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A linear layout manager for a RecyclerView placed inside a scrolling page, where the list is
 * measured to show all its items (RecyclerView's own wrap_content measuring does the work).
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
