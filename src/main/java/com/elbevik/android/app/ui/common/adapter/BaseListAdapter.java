/*
 * Base ListView adapter over a list of AlbumBucket items, using the position as item id and
 * offering replaceItems to swap the contents in place; subclasses supply getView, and the nested
 * holder carries one BucketView.
 */
package com.elbevik.android.app.ui.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elbevik.android.app.model.AlbumBucket;
import com.elbevik.android.common.widget.BucketView;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView基类Adapter
 */
public abstract class BaseListAdapter extends BaseAdapter {
    protected Context context;
    protected ArrayList<AlbumBucket> items;

    public BaseListAdapter(Context context, ArrayList<AlbumBucket> items) {
        this.context = context;
        // A null list becomes an empty one so replaceItems can always clear and add; a non-null
        // list is used as is, shared with the caller.
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void replaceItems(List<AlbumBucket> items) {
        if (items != null) {
            // Copying first matters when the caller passes the adapter's own list, since clearing
            // would otherwise empty the source before the loop reads it; a null argument is
            // ignored and triggers no refresh.
            List<AlbumBucket> copy = new ArrayList<>(items);
            this.items.clear();
            for (AlbumBucket item : copy) {
                this.items.add(item);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

    public static class ViewHolder {
        public BucketView bucketView;
    }
}
