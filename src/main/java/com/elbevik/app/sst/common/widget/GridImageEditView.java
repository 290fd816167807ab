/*
 * A grid of selected pictures followed by an add cell, driven by an inner adapter over a private
 * copy of the list. The setters change the copy, the maximum or the label, then notify the
 * adapter, which recounts the cells and rebinds them. Taps on a picture, its delete mark or the
 * add cell only go to OnItemViewClickListener. The view never changes the list on its own, so a
 * delete takes effect only through removeIndexImage or setDataList.
 */
package com.elbevik.app.sst.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures picked for a publish, with a delete mark on each and an add cell after them until
 * the maximum (9 unless set) is reached. The view keeps its own copy of the list.
 */
public class GridImageEditView extends CustomGridView {
    /**
     * Replaced rather than shared by setDataList; the adapter reads it on every call.
     */
    private List<ImageItem> dataList = new ArrayList<>();
    /**
     * Controls only whether the add cell shows; pictures beyond it are kept.
     */
    private int maxSize = 9;
    private String addBtnText;
    private OnItemViewClickListener onItemViewClickListener;
    private ImageEditAdapter adapter = new ImageEditAdapter();

    public interface OnItemViewClickListener {
        /** A picture was tapped (to preview). */
        void onItemClick(int position);

        /** The delete mark of a picture was tapped. */
        void onItemDelete(int position);

        /** The add cell was tapped. */
        void onAddClick();
    }

    public GridImageEditView(Context context) {
        this(context, null);
    }

    public GridImageEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Four columns unless the layout XML sets numColumns in the android namespace.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "numColumns") == null) {
            setNumColumns(4);
        }
        setAdapter(adapter);
    }

    public void setOnItemViewClickListener(OnItemViewClickListener listener) {
        this.onItemViewClickListener = listener;
    }

    public void setDataList(List<ImageItem> list) {
        // Later changes to the caller's list do not reach the grid until it is set again; null
        // gives an empty grid with only the add cell.
        dataList = new ArrayList<>();
        if (list != null) {
            dataList.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    public void removeIndexImage(int position) {
        // Positions outside the list are ignored.
        if (position >= 0 && position < dataList.size()) {
            dataList.remove(position);
            adapter.notifyDataSetChanged();
        }
    }

    public void setMaxSize(int maxSize) {
        // A maximum at or below the current count hides the add cell but keeps every picture.
        this.maxSize = maxSize;
        adapter.notifyDataSetChanged();
    }

    /** The label of the add cell, e.g. 添加图片. */
    public void setAddBtnText(String text) {
        this.addBtnText = text;
        adapter.notifyDataSetChanged();
    }

    private class ImageEditAdapter extends BaseAdapter {

        private boolean hasAddCell() {
            // The add cell shows while there is room: with the default 9, three pictures give 4
            // cells and nine give 9.
            return dataList.size() < maxSize;
        }

        @Override
        public int getCount() {
            return dataList.size() + (hasAddCell() ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            // The add cell has no item, so it returns null.
            return position < dataList.size() ? dataList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Views are reused between picture and add cells, so each branch sets every visibility
            // and listener it depends on.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.grid_item_image_edit, parent, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
            TextView deleteView = (TextView) view.findViewById(R.id.tv_delete);
            TextView addTextView = (TextView) view.findViewById(R.id.tv_add_text);
            if (position < dataList.size()) {
                ImageItem item = dataList.get(position);
                // The compressed copy is preferred; a null or empty compress path falls back to
                // the original path.
                String path = item.getCompressPath() != null && item.getCompressPath().length() > 0
                        ? item.getCompressPath() : item.getPath();
                if (path != null && !path.contains("://")) {
                    path = "file://" + path;
                }
                ImageLoader.getInstance().displayImage(path, imageView, ImageOptionsUtil.optImageSmall());
                deleteView.setVisibility(View.VISIBLE);
                addTextView.setVisibility(View.GONE);
                // position is captured at bind time, and the listeners are replaced on every
                // rebind, so a reused cell reports its current position.
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemViewClickListener != null) {
                            onItemViewClickListener.onItemClick(position);
                        }
                    }
                });
                deleteView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemViewClickListener != null) {
                            onItemViewClickListener.onItemDelete(position);
                        }
                    }
                });
            } else {
                // Cancelling a load still pending from the cell's earlier picture keeps it from
                // replacing the add icon.
                ImageLoader.getInstance().cancelDisplayTask(imageView);
                imageView.setImageResource(R.drawable.btn_image_add);
                deleteView.setVisibility(View.GONE);
                // Without setAddBtnText the label is the common_add string.
                addTextView.setText(addBtnText != null ? addBtnText : getContext().getString(R.string.common_add));
                addTextView.setVisibility(View.VISIBLE);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemViewClickListener != null) {
                            onItemViewClickListener.onAddClick();
                        }
                    }
                });
            }
            return view;
        }
    }
}
