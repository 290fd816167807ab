/*
 * Operations on a list's swipe rows, keyed by adapter position or by the SwipeLayout itself.
 */
package com.elbevik.android.common.widget.swipe.interfaces;

import com.elbevik.android.common.widget.swipe.SwipeLayout;
import com.elbevik.android.common.widget.swipe.util.Attributes;

import java.util.List;

/**
 * Open and close state of the swipe rows of a list.
 */
public interface SwipeItemMangerInterface {

    void openItem(int position);

    void closeItem(int position);

    void closeAllExcept(SwipeLayout layout);

    void closeAllItems();

    /**
     * Positions recorded as open, which can differ from layouts currently on screen.
     */
    List<Integer> getOpenItems();

    List<SwipeLayout> getOpenLayouts();

    /**
     * Drops the layout from the shown set that bulk close and getOpenLayouts work on.
     */
    void removeShownLayouts(SwipeLayout layout);

    boolean isOpen(int position);

    Attributes.Mode getMode();

    void setMode(Attributes.Mode mode);
}
