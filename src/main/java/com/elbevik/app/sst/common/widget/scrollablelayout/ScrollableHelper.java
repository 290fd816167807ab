/*
 * Holds the container of the page in view; ScrollableLayout asks isTop before letting a downward
 * drag reopen its header.
 */
package com.elbevik.app.sst.common.widget.scrollablelayout;

import android.view.View;

/**
 * Tells ScrollableLayout whether the inner list of the current page is scrolled to its top.
 */
public class ScrollableHelper {
    private ScrollableContainer currentContainer;

    /** A page whose list scrolls inside a ScrollableLayout. */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    /**
     * Call this whenever the shown page changes, since isTop asks only the last container set.
     */
    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.currentContainer = container;
    }

    /** True when there is no list, or its content cannot scroll further up. */
    public boolean isTop() {
        View view = currentContainer != null ? currentContainer.getScrollableView() : null;
        return view == null || !view.canScrollVertically(-1);
    }
}
