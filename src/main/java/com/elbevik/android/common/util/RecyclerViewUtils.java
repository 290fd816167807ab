/*
 * Adds header views to a RecyclerView through HeaderAndFooterRecyclerViewAdapter: the first call
 * replaces the view's adapter with a wrapper around it, and later calls find that wrapper and
 * reuse it. After this, getAdapter on the RecyclerView returns the wrapper, not the adapter first
 * set.
 */
package com.elbevik.android.common.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elbevik.android.app.base.adapter.HeaderAndFooterRecyclerViewAdapter;

/**
 * Header views of a RecyclerView whose adapter is a HeaderAndFooterRecyclerViewAdapter; another
 * adapter (or none yet) is wrapped in one first.
 */
public class RecyclerViewUtils {

    private static HeaderAndFooterRecyclerViewAdapter wrapper(RecyclerView recyclerView) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            return (HeaderAndFooterRecyclerViewAdapter) adapter;
        }
        // The current adapter, possibly null, is wrapped, and setAdapter makes the wrapper the one
        // the RecyclerView shows.
        HeaderAndFooterRecyclerViewAdapter wrapper = new HeaderAndFooterRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(wrapper);
        return wrapper;
    }

    /**
     * Adds the view after any headers already shown.
     */
    public static void addHeaderView(RecyclerView recyclerView, View header) {
        wrapper(recyclerView).addHeaderView(header);
    }

    public static void addHeader(RecyclerView recyclerView, View header) {
        addHeaderView(recyclerView, header);
    }

    /**
     * Makes the view the only header.
     */
    public static void setHeaderView(RecyclerView recyclerView, View header) {
        wrapper(recyclerView).setHeaderView(header);
    }
}
