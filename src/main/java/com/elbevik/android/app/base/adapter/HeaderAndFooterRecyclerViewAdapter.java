/*
 * Puts a list of fixed header views in front of another RecyclerView adapter's rows. Positions
 * below the header count are headers, and every later position is passed to the inner adapter
 * minus that count. An observer registered on the inner adapter forwards its change notices with
 * the same shift, keeping the outer RecyclerView in step. The inner adapter is only called for
 * positions past the headers, and there are none when it is null because its count is then zero.
 * Grid layouts get a span lookup, installed on attach, that makes headers span all columns.
 */
package com.elbevik.android.app.base.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a RecyclerView adapter and shows header views before its rows. The inner adapter's
 * positions and change notices are passed through, shifted by the number of headers. Headers
 * take a whole row in a grid.
 */
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A header's view type is this value plus the header's index, e.g. MIN_VALUE and MIN_VALUE + 1
     * for two headers. Each header thus gets its own type, kept apart from the inner adapter's
     * types as long as those are not this low.
     */
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE;

    /**
     * Raw type so that an adapter with any holder type can be wrapped and given the holders
     * created here.
     */
    @SuppressWarnings("rawtypes")
    private RecyclerView.Adapter inner;
    private final List<View> headers = new ArrayList<>();

    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // Inner positions are shifted by the header count: a change at inner position 0 with 2
            // headers becomes a change at position 2.
            notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // A move is passed on as a change over the span covering both ends. Moving 1 item from
            // 2 to 5 with 1 header changes 4 rows starting at position 3, i.e. positions 3 to 6.
            int headerCount = getHeaderViewsCount();
            notifyItemRangeChanged(Math.min(fromPosition, toPosition) + headerCount,
                    Math.abs(fromPosition - toPosition) + itemCount);
        }
    };

    @SuppressWarnings("rawtypes")
    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        setAdapter(innerAdapter);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void setAdapter(RecyclerView.Adapter adapter) {
        // The old adapter is unregistered first, so its later changes are no longer forwarded.
        if (inner != null) {
            inner.unregisterAdapterDataObserver(observer);
        }
        inner = adapter;
        if (inner != null) {
            inner.registerAdapterDataObserver(observer);
        }
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        // Null and a view already in the list are ignored; headers keep the order they were added
        // in.
        if (header != null && !headers.contains(header)) {
            headers.add(header);
            notifyDataSetChanged();
        }
    }

    /**
     * Makes this the only header.
     */
    public void setHeaderView(View header) {
        headers.clear();
        // The clearing is notified on its own, so passing null leaves no header at all.
        notifyDataSetChanged();
        addHeaderView(header);
    }

    public int getHeaderViewsCount() {
        return headers.size();
    }

    public boolean isHeader(int position) {
        return position < headers.size();
    }

    private int innerCount() {
        return inner == null ? 0 : inner.getItemCount();
    }

    @Override
    public int getItemCount() {
        return headers.size() + innerCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return TYPE_HEADER_BASE + position;
        }
        // Non-header positions use the inner adapter's own types unchanged.
        return inner.getItemViewType(position - headers.size());
    }

    @Override
    public long getItemId(int position) {
        if (isHeader(position)) {
            // Headers have no stable id.
            return RecyclerView.NO_ID;
        }
        return inner.getItemId(position - headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Maps a header type back to its index; any type outside that range goes to the inner
        // adapter.
        if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headers.size()) {
            // The same View object is wrapped each time a holder is created for this header.
            return new FixedViewHolder(headers.get(viewType - TYPE_HEADER_BASE));
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeader(position)) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // Only params already of the staggered grid's type are set to span all columns.
            // Nothing else is bound for a header, since its view is fixed.
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
            return;
        }
        inner.onBindViewHolder(holder, position - headers.size());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The layout manager is read at attach time, so a grid set on the RecyclerView after this
        // adapter gets no header span lookup.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup innerLookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isHeader(position)) {
                        return grid.getSpanCount();
                    }
                    // Rows after the headers ask the grid's previous lookup at the inner position,
                    // or take one span if there was none.
                    return innerLookup == null ? 1 : innerLookup.getSpanSize(position - headers.size());
                }
            });
        }
        if (inner != null) {
            // Forwarded so the inner adapter still learns which RecyclerView it is shown in.
            inner.onAttachedToRecyclerView(recyclerView);
        }
    }

    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View view) {
            super(detach(view));
        }

        private static View detach(View view) {
            // A view can have only one parent, so a header still held by an earlier holder or a
            // layout is removed from it first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // A header without params of its own fills the width and wraps its height.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return view;
        }
    }
}
