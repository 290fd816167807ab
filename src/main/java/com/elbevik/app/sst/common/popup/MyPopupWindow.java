/*
 * Wraps a GridView in a PopupWindow and sets the column count to the adapter's item count, so all
 * items sit in one row. The constructor only builds the popup; the caller shows it with
 * PopupWindow's own show methods.
 */
package com.elbevik.app.sst.common.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.elbevik.app.sst.R;

/**
 * A popup holding a one-row grid of choices (an adapter's items side by side). A tap closes the
 * popup and reports the position.
 */
public class MyPopupWindow extends PopupWindow {

    public interface OnclickListner {
        void onClick(int position);
    }

    public MyPopupWindow(Context context, ListAdapter adapter, final OnclickListner listener) {
        super(context);
        View content = LayoutInflater.from(context).inflate(R.layout.popup_operate, null);
        GridView gridView = (GridView) content.findViewById(R.id.gv_popup_items);
        // Example: 3 items give 3 columns, and an empty adapter still gets 1 column rather than 0.
        gridView.setNumColumns(Math.max(1, adapter.getCount()));
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed before the listener runs, so the listener may open another popup.
                dismiss();
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the popup receive the back key and close on it.
        setFocusable(true);
        setOutsideTouchable(true);
        // Colour 0 is fully transparent; setting a background lets outside touches close the popup
        // together with setOutsideTouchable.
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
