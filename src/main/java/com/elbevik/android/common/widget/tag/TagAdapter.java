/*
 * Base adapter for tag views that keeps its own copy of the items. getView inflates
 * getItemLayoutId() only when no view is offered for reuse, then hands the view, the position and
 * the item to onBindView.
 */
package com.elbevik.android.common.widget.tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a FlowTagLayout: one view of getItemLayoutId() per item, filled by onBindView.
 */
public abstract class TagAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected final List<T> dataList = new ArrayList<>();

    public TagAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemLayoutId();

    public abstract void onBindView(View convertView, int position, T item);

    /**
     * Shows these items in place of the ones before.
     */
    public void setData(List<T> data) {
        clearAndAddAll(data);
    }

    /**
     * Copies the items into dataList, so later edits to the caller's list are not seen until the
     * next call. A null list just empties the adapter, and observers are told in both cases.
     */
    public void clearAndAddAll(List<T> data) {
        dataList.clear();
        if (data != null) {
            dataList.addAll(data);
        }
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false);
        }
        // A reused view keeps the last item's state, so onBindView must set every field it
        // touches.
        onBindView(convertView, position, getItem(position));
        return convertView;
    }
}
