/*
 * Adds no drawing or measuring to TextView; setAdapter passes this view to the adapter and keeps
 * no reference to the adapter itself.
 */
package com.elbevik.app.sst.common.widget.favortview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elbevik.app.sst.youer.timeline.view.adapter.FavortAdapter;

/**
 * The names of those who liked a trend, as one text. Its FavortAdapter writes the text.
 */
public class FavortListView extends TextView {
    public FavortListView(Context context) {
        super(context);
    }

    public FavortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FavortAdapter adapter) {
        adapter.setListView(this);
    }
}
