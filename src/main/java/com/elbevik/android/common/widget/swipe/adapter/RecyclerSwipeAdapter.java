/*
 * Base RecyclerView adapter that implements both swipe interfaces by forwarding every call to one
 * SwipeItemManager built over itself. Subclasses supply getSwipeLayoutResourceId, and rows must be
 * passed to mItemManger.bind when they are bound, so the manager knows each row's SwipeLayout.
 * notifyDatasetChanged turns the manager's request to rebind into RecyclerView's
 * notifyDataSetChanged, and that rebind applies the recorded open state to the rows.
 */
package com.elbevik.android.common.widget.swipe.adapter;

import android.support.v7.widget.RecyclerView;

import com.elbevik.android.common.widget.swipe.SwipeLayout;
import com.elbevik.android.common.widget.swipe.interfaces.SwipeAdapterInterface;
import com.elbevik.android.common.widget.swipe.interfaces.SwipeItemMangerInterface;
import com.elbevik.android.common.widget.swipe.manager.SwipeItemManager;
import com.elbevik.android.common.widget.swipe.util.Attributes;

import java.util.List;

/**
 * RecyclerView adapter whose rows hold a SwipeLayout; the open state is kept by mItemManger.
 */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements SwipeItemMangerInterface, SwipeAdapterInterface {

    /**
     * Created with this in a field initializer; the manager only calls the adapter back later,
     * from bind or from a state change.
     */
    protected SwipeItemManager mItemManger = new SwipeItemManager(this);

    @Override
    public void notifyDatasetChanged() {
        // Lets SwipeItemManager ask for a full rebind through the name its interface uses.
        notifyDataSetChanged();
    }

    @Override
    public void openItem(int position) {
        // The position is recorded and every row is rebound, so that row snaps open without
        // animation.
        mItemManger.openItem(position);
    }

    @Override
    public void closeItem(int position) {
        mItemManger.closeItem(position);
    }

    @Override
    public void closeAllExcept(SwipeLayout layout) {
        // Animates every tracked row except the given one closed; their listeners then drop their
        // positions.
        mItemManger.closeAllExcept(layout);
    }

    @Override
    public void closeAllItems() {
        mItemManger.closeAllItems();
    }

    @Override
    public List<Integer> getOpenItems() {
        return mItemManger.getOpenItems();
    }

    @Override
    public List<SwipeLayout> getOpenLayouts() {
        return mItemManger.getOpenLayouts();
    }

    @Override
    public void removeShownLayouts(SwipeLayout layout) {
        // Stops the manager from tracking the layout, so bulk closing and getOpenLayouts leave it
        // alone.
        mItemManger.removeShownLayouts(layout);
    }

    @Override
    public boolean isOpen(int position) {
        return mItemManger.isOpen(position);
    }

    @Override
    public Attributes.Mode getMode() {
        return mItemManger.getMode();
    }

    @Override
    public void setMode(Attributes.Mode mode) {
        mItemManger.setMode(mode);
    }
}
