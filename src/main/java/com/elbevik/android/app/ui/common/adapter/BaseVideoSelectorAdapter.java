/*
 * Binds each MediaItem of a list adapter to a CheckedImageView in grid_item_video_selector,
 * passing its path, thumbnail and duration. Subclasses supply onItemClick to react when a cell is
 * tapped.
 */
package com.elbevik.android.app.ui.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.elbevik.android.app.base.adapter.AbstractListAdapter;
import com.elbevik.android.app.model.MediaItem;
import com.elbevik.android.common.widget.CheckedImageView;
import com.elbevik.app.framework.R;

import java.util.ArrayList;

public abstract class BaseVideoSelectorAdapter extends AbstractListAdapter<MediaItem>{

    protected LayoutInflater inflater;

    /**
     * The value is fixed at construction and passed to every cell's setView.
     */
    private boolean checkable;

    public BaseVideoSelectorAdapter(Context context, boolean checkable,ArrayList<MediaItem> array) {
        super(context, array);
        this.checkable = checkable;
    }

    @Override
    public int getContentView(int position) {
        return R.layout.grid_item_video_selector;
    }

    @Override
    public void onInitView(View convertView, final int position) {

        // get looks the view up inside the recycled convertView, so the listener below is replaced
        // on every bind.
        final CheckedImageView imageView = (CheckedImageView) get(convertView,R.id.checked_imageview);
        final MediaItem item = getItem(position);
        imageView.setView(item.getPath(),item.getThumbPath(),item.getDuration(),false,checkable);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The clicked view is passed back with the item captured for this position.
                onItemClick((CheckedImageView) view,item);
            }
        });

    }

    public abstract void onItemClick(CheckedImageView view,MediaItem item);
}
