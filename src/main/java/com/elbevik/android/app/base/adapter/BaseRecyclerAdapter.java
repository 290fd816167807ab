/*
 * Flattens groups into one row list for RecyclerView: every group takes a header row, one row per
 * item and, optionally, a footer row. locate walks the groups to turn a flat position back into a
 * group and a row inside it, and both getItemViewType and onBindViewHolder go through it. Counts
 * are read from the subclass afresh on every call and nothing is cached, so they must match what
 * the RecyclerView was last notified of.
 */
package com.elbevik.android.app.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * RecyclerView adapter over groups: each group shows a header row, its item rows, and a footer
 * row when hasFooterInGroup says so. Subclasses give the counts and create and fill the rows.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected static final int TYPE_GROUP_HEADER = 0;
    protected static final int TYPE_GROUP_ITEM = 1;
    protected static final int TYPE_GROUP_FOOTER = 2;

    protected abstract int getGroupCount();

    protected abstract int getItemCountInGroup(int group);

    protected abstract boolean hasFooterInGroup(int group);

    protected abstract RecyclerView.ViewHolder onCreateGroupHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract RecyclerView.ViewHolder onCreateGroupFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindGroupHeaderViewHolder(RecyclerView.ViewHolder holder, int groupPosition);

    protected abstract void onBindGroupFooterViewHolder(RecyclerView.ViewHolder holder, int groupPosition);

    protected abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition);

    private int rowsOf(int group) {
        // Example: a group of 3 items with a footer takes 5 rows, and an empty group still takes
        // its header row.
        return 1 + getItemCountInGroup(group) + (hasFooterInGroup(group) ? 1 : 0);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // getGroupCount and the per-group counts are asked on every pass, so the cost grows with
        // the number of groups.
        for (int g = 0; g < getGroupCount(); g++) {
            count += rowsOf(g);
        }
        return count;
    }

    /**
     * {group, row inside the group}; row 0 is the header.
     */
    private int[] locate(int position) {
        // Walks the groups in order, subtracting each group's row count. With group 0 holding 2
        // items and no footer (3 rows) and group 1 holding 3 items and a footer (5 rows), position
        // 4 gives {1, 1}, the first item of group 1, and position 7 gives {1, 4}, its footer.
        for (int g = 0; g < getGroupCount(); g++) {
            int rows = rowsOf(g);
            if (position < rows) {
                return new int[]{g, position};
            }
            position -= rows;
        }
        // Reached for a position at or past the total row count.
        throw new IndexOutOfBoundsException("no row " + position);
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        if (at[1] == 0) {
            return TYPE_GROUP_HEADER;
        }
        // Rows 1 through the item count are items; the single row after them can only be the
        // footer, since rowsOf adds at most one.
        return at[1] <= getItemCountInGroup(at[0]) ? TYPE_GROUP_ITEM : TYPE_GROUP_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_GROUP_HEADER) {
            return onCreateGroupHeaderViewHolder(parent, viewType);
        } else if (viewType == TYPE_GROUP_FOOTER) {
            return onCreateGroupFooterViewHolder(parent, viewType);
        }
        // Any type other than header or footer goes to the item holder factory.
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        int type = getItemViewType(position);
        if (type == TYPE_GROUP_HEADER) {
            onBindGroupHeaderViewHolder(holder, at[0]);
        } else if (type == TYPE_GROUP_FOOTER) {
            onBindGroupFooterViewHolder(holder, at[0]);
        } else {
            // Row 1 is the first item, so the child position is the row minus one for the header.
            onBindItemViewHolder(holder, at[0], at[1] - 1);
        }
    }
}
