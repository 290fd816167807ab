/*
 * Builds a fresh Dialog on every show from the settings stored by the setters, so setters must be
 * called before show and do not affect a sheet already open. dataList, title and the two
 * visibility flags are read only inside show, and the listener only when a row is tapped. Row taps
 * and the cancel button both go through dismiss, which does nothing when no sheet is showing.
 */
package com.elbevik.app.sst.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.sst.R;

import java.util.ArrayList;
import java.util.List;

/**
 * An action sheet: an optional title, one row per ActionItem and an optional cancel button. A tap
 * on a row closes the sheet and reports the row. The same instance is reused: callers set the rows
 * again before each show.
 */
public class ActionBottomDialog {
    private Context context;
    private Dialog dialog;
    private List<ActionItem> dataList = new ArrayList<>();
    private ActionItemClickListener actionItemClickListener;
    private String title;
    private boolean showTitle;
    private boolean showCancelBtn;

    public interface ActionItemClickListener {
        void onItemClick(int position, ActionItem item);
    }

    public ActionBottomDialog(Context context) {
        this.context = context;
    }

    public void setDataList(List<ActionItem> dataList) {
        // Null becomes an empty list, so show never needs a null check. A non-null list is kept by
        // reference, so later changes to it appear at the next show.
        this.dataList = dataList != null ? dataList : new ArrayList<ActionItem>();
    }

    public void setActionItemClickListener(ActionItemClickListener listener) {
        this.actionItemClickListener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setShowCancelBtn(boolean showCancelBtn) {
        this.showCancelBtn = showCancelBtn;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * fullWidth: a sheet across the whole width (at the bottom); otherwise a box with margins, e.g.
     * in the centre.
     */
    public void show(boolean fullWidth, int gravity) {
        // A new Dialog replaces the previous reference each time, so dismiss and isShowing only
        // see the latest sheet.
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_action_bottom, null);
        TextView titleView = (TextView) root.findViewById(R.id.tv_action_title);
        LinearLayout itemsLayout = (LinearLayout) root.findViewById(R.id.ll_action_items);
        TextView cancelView = (TextView) root.findViewById(R.id.tv_action_cancel);

        // The text is set even when the title is hidden; with showTitle false (the default) the
        // view is GONE and takes no space.
        titleView.setText(title);
        titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        for (int i = 0; i < dataList.size(); i++) {
            // Copied into finals so each row's click handler keeps its own position and item.
            final int position = i;
            final ActionItem item = dataList.get(i);
            // Inflated against itemsLayout for its layout params but not attached, since addView
            // below does that.
            TextView itemView = (TextView) LayoutInflater.from(context).inflate(R.layout.list_item_action, itemsLayout, false);
            itemView.setText(item.text);
            // A colour id of 0 means none, so the layout's own text colour stays.
            if (item.colorResId != 0) {
                itemView.setTextColor(context.getResources().getColor(item.colorResId));
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closed before the listener runs, so anything the listener opens is not
                    // hidden behind this sheet.
                    dismiss();
                    if (actionItemClickListener != null) {
                        actionItemClickListener.onItemClick(position, item);
                    }
                }
            });
            itemsLayout.addView(itemView);
        }
        // Cancel only closes the sheet; the listener is not told.
        cancelView.setVisibility(showCancelBtn ? View.VISIBLE : View.GONE);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(gravity);
            WindowManager.LayoutParams params = window.getAttributes();
            // Example: on a 1080 px wide screen a non-full sheet is 1080 * 4 / 5 = 864 px wide;
            // multiplying first keeps integer division from truncating early.
            params.width = fullWidth ? ViewGroup.LayoutParams.MATCH_PARENT
                    : context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
            window.setAttributes(params);
        }
        dialog.show();
    }
}
