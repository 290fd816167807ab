/*
 * Lets SwipeItemManager find each row's SwipeLayout and ask for all rows to be rebound.
 */
package com.elbevik.android.common.widget.swipe.interfaces;

/**
 * An adapter whose rows hold a SwipeLayout.
 */
public interface SwipeAdapterInterface {

    /**
     * Id of the SwipeLayout inside the row at this position.
     */
    int getSwipeLayoutResourceId(int position);

    void notifyDatasetChanged();
}
