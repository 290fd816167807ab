/*
 * A LinearLayout that is itself the dim full-size backdrop, holding one inner column of white rows
 * at its top. It starts GONE. show() rebuilds the rows from the given list and makes the layout
 * VISIBLE. Every way out (a row tap, a backdrop tap or dismiss) only sets it GONE again, so the
 * same instance is reused for each show. isShowing reads the visibility directly.
 */
package com.elbevik.android.common.widget.actionsheet;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A single-choice list shown in place over the screen below a title bar: a column of rows on a
 * dimmed background. A tap on a row reports it and closes the list; a tap on the background
 * closes it.
 */
public class ActionSheetLayout extends LinearLayout {

    public interface OnItemSelectListener {
        void onItemSelect(int position);
    }

    /**
     * The inner column of rows. It is wrap-content, so the backdrop below it stays tappable.
     */
    private final LinearLayout rows;

    public ActionSheetLayout(Context context) {
        this(context, null);
    }

    public ActionSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0x80000000);
        rows = new LinearLayout(context);
        rows.setOrientation(VERTICAL);
        rows.setBackgroundColor(Color.WHITE);
        addView(rows, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Rows consume their own taps, so this runs for touches anywhere else in the layout.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setVisibility(GONE);
    }

    /**
     * Shows the items, the checked one marked, and reports the row tapped.
     */
    public void show(List<String> items, int checkedPosition, final OnItemSelectListener listener) {
        // Old rows are dropped first, so a second show replaces the list instead of adding to it.
        rows.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (14 * density);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView row = new TextView(getContext());
            row.setText(items.get(i));
            row.setTextSize(16);
            row.setGravity(Gravity.CENTER);
            row.setPadding(pad, pad, pad, pad);
            // Only the row at checkedPosition is colored and selected. -1, or any index out of
            // range, marks no row.
            row.setTextColor(i == checkedPosition ? 0xFF0099CC : 0xFF333333);
            row.setSelected(i == checkedPosition);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is closed before the listener runs, so the listener can call show
                    // again to open a new list.
                    dismiss();
                    if (listener != null) {
                        listener.onItemSelect(position);
                    }
                }
            });
            rows.addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }
}
