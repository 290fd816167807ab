/*
 * Generic RecyclerView adapter over a list kept by reference, with a view holder that caches the
 * views it looks up and offers chainable setters. onBindViewHolder is final: it fetches the item,
 * lets the subclass fill the holder through bindItem, then attaches the click and long-click
 * listeners with that item captured. The add, remove and clear methods change the list, then
 * refresh the whole view with notifyDataSetChanged.
 */
package com.elbevik.app.sst.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends BaseRecyclerAdapter.ViewHolderHelper> extends RecyclerView.Adapter<VH> {

    /**
     * The caller's list itself, not a copy; changes made to it elsewhere show in the adapter, but
     * only the methods here notify the view.
     */
    public List<T> data;

    protected OnItemClickListener itemClickListener;

    protected OnItemLongClickListener itemLongClickListener;

    public BaseRecyclerAdapter(List<T> data) {
        this.data = data;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty here, but clear, removeItem, addItem and addItems need it
        // non-null.
        return data == null ? 0 : data.size();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        // A null item is ignored and no refresh happens.
        if (item != null) {
            data.add(item);
            notifyDataSetChanged();
        }

    }

    public void addItems(List<T> items) {
        if (items != null) {
            data.addAll(items);
            notifyDataSetChanged();
        }
    }

    protected View getItemView(ViewGroup parent, int viewLayoutId) {
        // attach is false because RecyclerView adds item views itself; the parent is still passed
        // so the layout params are built for it.
        return inflate2(parent, viewLayoutId, false);
    }

    protected View inflate2(ViewGroup parent, int viewLayoutId, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(viewLayoutId, parent, attach);
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        T item = getItem(position);
        bindItem(holder, item);
        bindListeners(holder, item);
    }

    protected final void bindListeners(final VH holder, final T item) {
        // Listeners are set only when registered at bind time; each bind makes new ones with that
        // position's item, so a recycled holder reports its current item.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    itemClickListener.onClick(v, item);
                }

            });
        }
        if (itemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    itemLongClickListener.onItemLongClick(v, item);
                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    return true;
                }

            });
        }
    }

    protected abstract void bindItem(VH holder, T item);

    public static class ViewHolderHelper extends RecyclerView.ViewHolder {

        /**
         * Views found per id for this holder, so findViewById runs once per id; an id that is not
         * found is stored as null and looked up again next time.
         */
        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolderHelper(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T findView(int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            // The cast is unchecked; asking for the wrong view type throws ClassCastException
            // where the result is assigned.
            return (T) view;
        }

        public ViewHolderHelper setText2(int viewId, String value) {
            TextView textView = findView(viewId);
            textView.setText(value);
            return this;
        }

        public ViewHolderHelper setTextColor2(int viewId, int textColor) {
            TextView textView = findView(viewId);
            textView.setTextColor(textColor);
            return this;
        }

        public ViewHolderHelper setImageResource2(int viewId, int imgResId) {
            ImageView view = findView(viewId);
            view.setImageResource(imgResId);
            return this;
        }

        public ViewHolderHelper setBackgroundColor2(int viewId, int color) {
            View view = findView(viewId);
            view.setBackgroundColor(color);
            return this;
        }

        public ViewHolderHelper setBackgroundResource2(int viewId, int backgroundRes) {
            View view = findView(viewId);
            view.setBackgroundResource(backgroundRes);
            return this;
        }

        public ViewHolderHelper setVisible(int viewId, boolean visible) {
            View view = findView(viewId);
            // GONE rather than INVISIBLE, so a hidden view takes no layout space.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
            return this;
        }

        public ViewHolderHelper setOnClickListener2(int viewId, View.OnClickListener listener) {
            View view = findView(viewId);
            view.setOnClickListener(listener);
            return this;
        }

        public ViewHolderHelper setOnTouchListener2(int viewId, View.OnTouchListener listener) {
            View view = findView(viewId);
            view.setOnTouchListener(listener);
            return this;
        }

        public ViewHolderHelper setOnLongClickListener2(int viewId, View.OnLongClickListener listener) {
            View view = findView(viewId);
            view.setOnLongClickListener(listener);
            return this;
        }

        public ViewHolderHelper setTag2(int viewId, Object tag) {
            View view = findView(viewId);
            view.setTag(tag);
            return this;
        }

    }

    public abstract static class AbstractViewHolder extends RecyclerView.ViewHolder {

        public AbstractViewHolder(View itemView) {
            super(itemView);
            // initViews runs inside this constructor, before subclass field initializers, so a
            // field declared with an initial value overwrites what initViews assigned to it.
            initViews();
        }

        protected abstract void initViews();

        protected <T extends View> T findView(int viewId) {
            return itemView.findViewById(viewId);
        }

    }

    public interface OnItemClickListener<T> {
        void onClick(View v, T item);
    }

    public interface OnItemLongClickListener<T> {
        void onItemLongClick(View v, T item);
    }

}
