/*
 * Records open rows as a set of adapter positions and tracks the SwipeLayouts it has bound as a
 * set of views. bind attaches one Listener per layout, kept in the layout's tag, and updates that
 * listener's position on every rebind, so a reused layout reports under its new position; it then
 * snaps the layout to the recorded state. Listener events keep openPositions in step with user
 * swipes, and in Single mode starting to open one row closes every other tracked layout. openItem,
 * closeItem and setMode change the record and then ask the adapter to rebind everything.
 */
package com.elbevik.android.common.widget.swipe.manager;

import android.view.View;

import com.elbevik.android.common.widget.swipe.SwipeLayout;
import com.elbevik.android.common.widget.swipe.interfaces.SwipeAdapterInterface;
import com.elbevik.android.common.widget.swipe.interfaces.SwipeItemMangerInterface;
import com.elbevik.android.common.widget.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps track of which rows of a list are swiped open, by position. Each row is bound with
 * bind(rowView, position) when the adapter binds it; in Single mode opening a row closes the
 * others.
 */
public class SwipeItemManager implements SwipeItemMangerInterface {

    private final SwipeAdapterInterface adapter;
    private Attributes.Mode mode = Attributes.Mode.Single;
    private final Set<Integer> openPositions = new HashSet<>();
    private final Set<SwipeLayout> shownLayouts = new HashSet<>();

    public SwipeItemManager(SwipeAdapterInterface adapter) {
        this.adapter = adapter;
    }

    /**
     * Ties the row's SwipeLayout to the position and shows it open or closed as recorded.
     */
    public void bind(View rowView, int position) {
        // The lookup id comes from the adapter; a row without that view is skipped and stays
        // untracked.
        SwipeLayout layout = (SwipeLayout) rowView.findViewById(adapter.getSwipeLayoutResourceId(position));
        if (layout == null) {
            return;
        }
        // The tag key is the layout's own id, and a keyed tag needs an application resource id, so
        // the layout must carry one.
        Object tag = layout.getTag(layout.getId());
        Listener listener;
        if (tag instanceof Listener) {
            listener = (Listener) tag;
        } else {
            // The listener found in the tag is reused, so a layout bound many times still has
            // exactly one listener.
            listener = new Listener();
            layout.addSwipeListener(listener);
            layout.setTag(layout.getId(), listener);
        }
        listener.position = position;
        shownLayouts.add(layout);
        if (openPositions.contains(position)) {
            // Non-smooth moves make a rebind jump straight to the recorded state. The jump still
            // fires listener callbacks: opening fires onStartOpen, which in Single mode closes
            // other tracked layouts.
            layout.open(false);
        } else {
            layout.close(false);
        }
    }

    public void bindView(View rowView, int position) {
        bind(rowView, position);
    }

    /**
     * Forgets rows that are no longer open; call after the list changed.
     */
    public void refresh() {
        // A copy is iterated. For each closed layout, the position its listener was last bound to
        // is removed from the record.
        for (SwipeLayout layout : new ArrayList<>(shownLayouts)) {
            if (layout.getOpenStatus() == SwipeLayout.Status.Close) {
                Object tag = layout.getTag(layout.getId());
                if (tag instanceof Listener) {
                    openPositions.remove(((Listener) tag).position);
                }
            }
        }
    }

    @Override
    public void openItem(int position) {
        if (mode == Attributes.Mode.Single) {
            // In Single mode the record is cleared first, so exactly one position remains.
            openPositions.clear();
        }
        openPositions.add(position);
        // The view changes only when the rebind reaches bind.
        adapter.notifyDatasetChanged();
    }

    @Override
    public void closeItem(int position) {
        openPositions.remove(position);
        adapter.notifyDatasetChanged();
    }

    @Override
    public void closeAllExcept(SwipeLayout keep) {
        // Each other tracked layout animates closed, and its listener removes its position once it
        // reaches Close.
        for (SwipeLayout layout : shownLayouts) {
            if (layout != keep) {
                layout.close();
            }
        }
    }

    @Override
    public void closeAllItems() {
        // The record is cleared before the layouts animate, so it is already empty while they
        // move.
        openPositions.clear();
        for (SwipeLayout layout : shownLayouts) {
            layout.close();
        }
    }

    @Override
    public List<Integer> getOpenItems() {
        // A copy in HashSet order, not sorted by position.
        return new ArrayList<>(openPositions);
    }

    @Override
    public List<SwipeLayout> getOpenLayouts() {
        List<SwipeLayout> open = new ArrayList<>();
        for (SwipeLayout layout : shownLayouts) {
            // A half-swiped layout counts as open here, while openPositions records only rows that
            // reached fully open.
            if (layout.getOpenStatus() != SwipeLayout.Status.Close) {
                open.add(layout);
            }
        }
        return open;
    }

    @Override
    public void removeShownLayouts(SwipeLayout layout) {
        shownLayouts.remove(layout);
    }

    public void removeShownLayout(SwipeLayout layout) {
        removeShownLayouts(layout);
    }

    @Override
    public boolean isOpen(int position) {
        return openPositions.contains(position);
    }

    @Override
    public Attributes.Mode getMode() {
        return mode;
    }

    @Override
    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
        // A mode change forgets both the record and the tracked layouts; the rebind that follows
        // tracks the rows again, reusing the listeners kept in their tags.
        openPositions.clear();
        shownLayouts.clear();
        adapter.notifyDatasetChanged();
    }

    private class Listener implements SwipeLayout.SwipeListener {
        /**
         * Position the layout was last bound to; every event is recorded under it.
         */
        int position;

        @Override
        public void onStartOpen(SwipeLayout layout) {
            if (mode == Attributes.Mode.Single) {
                // For example, with row 2 open, starting to drag row 5 slides row 2 shut, and row
                // 2's onClose removes 2.
                closeAllExcept(layout);
            }
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            if (mode == Attributes.Mode.Single) {
                // Single mode keeps at most one recorded position, even if several rows passed
                // through Open.
                openPositions.clear();
            }
            openPositions.add(position);
        }

        @Override
        public void onClose(SwipeLayout layout) {
            openPositions.remove(position);
        }
    }
}
