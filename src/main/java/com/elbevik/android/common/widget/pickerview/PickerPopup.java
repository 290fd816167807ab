/*
 * Builds a full-width popup whose content is a vertical stack: a bar with two text buttons around
 * a centred title, and under it a horizontal row that subclasses fill with NumberPicker wheels
 * through addWheel. The left button only dismisses the popup, and the right one calls the
 * subclass's onConfirm. setValues swaps a wheel's labels while keeping its selected index inside
 * the new range. The popup is focusable and outside-touchable, so a touch outside it closes it.
 */
package com.elbevik.android.common.widget.pickerview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Bottom sheet of the pickers: a bar with "取消", the title and "确定" above a row of wheels.
 */
abstract class PickerPopup extends PopupWindow {

    protected final Activity activity;
    protected final LinearLayout wheels;
    private final TextView titleView;

    PickerPopup(Activity activity) {
        super(activity);
        this.activity = activity;
        float density = activity.getResources().getDisplayMetrics().density;
        // Padding is 12 dp in pixels: at density 2 it is 24 px, and the bar buttons use twice that
        // on the left and right.
        int pad = (int) (12 * density);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        TextView cancel = barButton("取消", pad);
        titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(0xFF333333);
        TextView ok = barButton("确定", pad);
        bar.addView(cancel);
        // Zero width with weight 1 gives the title all the space left between the two buttons, so
        // its centred text sits midway between them.
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(ok);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        wheels = new LinearLayout(activity);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setPadding(pad, pad, pad, pad);
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming does not close the popup by itself; onConfirm must call dismiss if
                // the popup should go away.
                onConfirm();
            }
        });

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is set so that the outside-touch setting also takes effect on
        // platform versions that need one for it.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    private TextView barButton(String text, int pad) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setTextColor(0xFF0099CC);
        button.setTextSize(16);
        button.setPadding(pad * 2, pad, pad * 2, pad);
        return button;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    protected NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(activity);
        // Blocking descendant focus keeps the wheel's inner text field from taking focus and
        // bringing up the keyboard.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        // Weight 1 with zero width gives every wheel an equal share of the row, whatever the
        // number of wheels.
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /**
     * Shows the wheel's values as text; the wheel is set back in range.
     */
    protected static void setValues(NumberPicker wheel, String[] values) {
        // The current index is kept so that the same position stays selected when the new list is
        // long enough.
        int keep = wheel.getValue();
        // The old labels are dropped before the range changes, so the picker never pairs the new
        // range with the old array.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, values.length - 1));
        // An empty list still gets one blank label for index 0, because the range cannot be
        // smaller than 0..0.
        wheel.setDisplayedValues(values.length == 0 ? new String[]{""} : values);
        // The kept index is clamped to the new range. For example, index 5 with 3 values becomes
        // 2, and any index with 0 values becomes 0.
        wheel.setValue(Math.max(0, Math.min(keep, values.length - 1)));
    }

    /**
     * "确定" was tapped.
     */
    protected abstract void onConfirm();
}
