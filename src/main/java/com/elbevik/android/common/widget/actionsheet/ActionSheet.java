/*
 * A builder that keeps the title, items, cancel text, theme and listener in fields and turns them
 * into a Dialog only when show() runs, so setters called after show() affect only the next show.
 * show() builds a vertical LinearLayout in code: an optional title row, one row per item 1 px
 * apart, and the cancel row 8 dp below them. It then pins the window to the bottom at full width.
 * Item rows close the dialog before calling the listener with their index; the cancel row only
 * closes it.
 */
package com.elbevik.android.common.widget.actionsheet;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A menu sliding up from the bottom of the screen: an optional title, one row per item and a
 * cancel row. ActionSheet.init(activity).setItems(...).setOnItemClickListener(...).show().
 */
public class ActionSheet {

    public interface OnItemClickListener {
        void onItemClick(ActionSheet actionSheet, int which);
    }

    private final Activity activity;
    private String title;
    /**
     * 0 means no theme was set, and show() then uses the default dialog constructor.
     */
    private int theme;
    /**
     * Never null, because setItems replaces null with an empty array. With no items, show() gives
     * just the title and cancel rows.
     */
    private String[] items = new String[0];
    private String cancelText = "取消";
    private OnItemClickListener listener;
    /**
     * Replaced by each show(); dismiss acts only on the most recent dialog.
     */
    private Dialog dialog;

    private ActionSheet(Activity activity) {
        this.activity = activity;
    }

    public static ActionSheet init(Activity activity) {
        return new ActionSheet(activity);
    }

    public ActionSheet setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Style of the dialog window.
     */
    public ActionSheet setTheme(int styleRes) {
        this.theme = styleRes;
        return this;
    }

    public ActionSheet setItems(String[] items) {
        // The array itself is kept, so later changes to it appear on the next show().
        this.items = items == null ? new String[0] : items;
        return this;
    }

    public ActionSheet setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public ActionSheet setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        // On a finishing activity nothing is shown and no listener is ever called.
        if (activity.isFinishing()) {
            return;
        }
        // Each call builds a new Dialog, so calling show() twice leaves the first dialog open and
        // only the second one reachable through dismiss.
        dialog = theme != 0 ? new Dialog(activity, theme) : new Dialog(activity);
        // Must come before setContentView, because window features have to be requested before
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = activity.getResources().getDisplayMetrics().density;
        // 14 dp of padding: at density 3.0 this is 42 px.
        int pad = (int) (14 * density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFEFEFF4);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = row(title, 0xFF8F8F8F, pad);
            root.addView(titleView);
        }
        for (int i = 0; i < items.length; i++) {
            // Copied to a final local so each click listener keeps its own index.
            final int which = i;
            TextView row = row(items[i], 0xFF007AFF, pad);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is closed before the listener runs, so the listener can open
                    // another sheet or dialog without this one still on screen.
                    dismiss();
                    if (listener != null) {
                        listener.onItemClick(ActionSheet.this, which);
                    }
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // A 1 px gap lets the root background show between rows as a separator.
            lp.topMargin = 1;
            root.addView(row, lp);
        }
        TextView cancel = row(cancelText, 0xFF007AFF, pad);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // An 8 dp gap sets the cancel row apart from the items.
        lp.topMargin = (int) (8 * density);
        root.addView(cancel, lp);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full width at the bottom edge, as tall as the content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private TextView row(String text, int color, int pad) {
        TextView row = new TextView(activity);
        row.setText(text);
        row.setTextColor(color);
        // 17 is in sp, the unit setTextSize(float) uses.
        row.setTextSize(17);
        row.setGravity(Gravity.CENTER);
        row.setPadding(pad, pad, pad, pad);
        row.setBackgroundColor(Color.WHITE);
        return row;
    }

    public void dismiss() {
        // Does nothing before the first show() or when the dialog is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
