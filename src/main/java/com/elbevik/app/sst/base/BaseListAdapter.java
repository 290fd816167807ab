/*
 * Generic list adapter base that forwards both of its constructors, with or without an initial
 * data list, to AbstractListAdapter.
 */
package com.elbevik.app.sst.base;

import android.content.Context;

import com.elbevik.android.app.base.adapter.AbstractListAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends AbstractListAdapter<T> {
    public BaseListAdapter(Context context) {
        super(context);
    }

    public BaseListAdapter(Context context, List<T> dataList) {
        super(context, dataList);
    }
}
