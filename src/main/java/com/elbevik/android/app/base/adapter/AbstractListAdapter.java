/*
 * Backs a ListView or GridView with a list of items. getView asks getContentView for the row
 * layout and reuses the recycled row only when it was inflated from that same layout. It then
 * hands the row to onInitView, where a subclass fills it and finds child views through get, which
 * caches each lookup on the row itself. The mutating methods change the list and then notify the
 * list view so it redraws.
 */
package com.elbevik.android.app.base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elbevik.app.framework.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView/GridView adapter over a list: a subclass names the row layout (getContentView) and
 * fills a row (onInitView), looking its views up with get(row, id).
 */
public abstract class AbstractListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Public and held by reference, so a change made to it directly shows only after the caller
     * calls notifyDataSetChanged.
     */
    public List<T> dataList;

    public AbstractListAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    /**
     * The list is kept by reference; null becomes an empty list.
     */
    public AbstractListAdapter(Context context, List<T> dataList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dataList = dataList == null ? new ArrayList<T>() : dataList;
    }

    /**
     * Layout resource of the row at this position.
     */
    public abstract int getContentView(int position);

    /**
     * Fills the row at this position.
     */
    public abstract void onInitView(View convertView, int position);

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        if (items != null) {
            dataList.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void removeItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException from List.remove, and no
        // notice is sent.
        dataList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int layout = getContentView(position);
        // BaseAdapter reports a single view type, so a recycled row may come from another layout.
        // Each row is tagged under its layout id, so a row inflated from layout A that is handed
        // in for a position using layout B has no tag under B and is inflated again.
        if (convertView == null || !Integer.valueOf(layout).equals(convertView.getTag(layout))) {
            // Passing the parent without attaching gives the row layout params that fit the
            // parent.
            convertView = inflater.inflate(layout, parent, false);
            convertView.setTag(layout, layout);
        }
        onInitView(convertView, position);
        return convertView;
    }

    /**
     * The view with this id in the row, looked up once per row.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V get(View convertView, int id) {
        SparseArray<View> holder = (SparseArray<View>) convertView.getTag(R.id.adapter_view_holder);
        // A freshly inflated row has no holder yet, so its cache starts empty whenever a row is
        // re-inflated.
        if (holder == null) {
            holder = new SparseArray<>();
            convertView.setTag(R.id.adapter_view_holder, holder);
        }
        View child = holder.get(id);
        // An id that is not found is stored as null, reads as missing, and is looked up again on
        // the next call.
        if (child == null) {
            child = convertView.findViewById(id);
            holder.put(id, child);
        }
        return (V) child;
    }
}
