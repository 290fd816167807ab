/*
 * Tracks one press from ACTION_DOWN to ACTION_UP: the down hit-tests the text layout for a
 * ClickableSpan, the up fires that span, and up or cancel clears the marks through clearPressed.
 * The pressed span and the passToTv result are held in fields between those calls, so one instance
 * follows one touch at a time.
 */
package com.elbevik.app.sst.common.widget.favortview;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.BaseMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Lets the names in a likes or comments text be tapped: a touch on a name highlights it and runs
 * its span; a touch elsewhere is left to the TextView's own click (isPassToTv), whose background
 * shows pressed meanwhile.
 */
public class CircleMovementMethod extends BaseMovementMethod {
    private int spanPressedColor;
    private int textViewPressedColor;
    private ClickableSpan[] pressedLinks;
    private BackgroundColorSpan pressedSpan;
    private boolean passToTv = true;

    public CircleMovementMethod(Context context, int spanPressedColorResId, int textViewPressedColorResId) {
        this.spanPressedColor = context.getResources().getColor(spanPressedColorResId);
        this.textViewPressedColor = context.getResources().getColor(textViewPressedColorResId);
    }

    /** True when the last touch was not on a name, so the TextView's click should run. */
    public boolean isPassToTv() {
        return passToTv;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Converts the touch from view coordinates to layout coordinates by removing the
            // padding and adding the scroll offset, so the line and character lookups match the
            // drawn text.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            // Starts empty so that a missing layout leaves no stale span from the previous touch.
            pressedLinks = new ClickableSpan[0];
            if (layout != null) {
                int line = layout.getLineForVertical(y);
                int offset = layout.getOffsetForHorizontal(line, x);
                pressedLinks = buffer.getSpans(offset, offset, ClickableSpan.class);
            }
            if (pressedLinks.length > 0) {
                passToTv = false;
                // Where spans overlap, only the first one returned is highlighted and fired.
                int start = buffer.getSpanStart(pressedLinks[0]);
                int end = buffer.getSpanEnd(pressedLinks[0]);
                Selection.setSelection(buffer, start, end);
                pressedSpan = new BackgroundColorSpan(spanPressedColor);
                buffer.setSpan(pressedSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                passToTv = true;
                widget.setBackgroundColor(textViewPressedColor);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            if (pressedLinks != null && pressedLinks.length > 0) {
                // The span fires on release, using the spans found at the down, wherever the
                // finger was lifted.
                pressedLinks[0].onClick(widget);
            }
            clearPressed(widget, buffer);
        } else if (action == MotionEvent.ACTION_CANCEL) {
            clearPressed(widget, buffer);
        }
        // Returning false leaves the event to the TextView's own handling.
        return false;
    }

    private void clearPressed(TextView widget, Spannable buffer) {
        if (pressedSpan != null) {
            buffer.removeSpan(pressedSpan);
            pressedSpan = null;
        }
        Selection.removeSelection(buffer);
        // Resets the background to transparent on every release or cancel, whether or not the text
        // was pressed.
        widget.setBackgroundColor(0);
    }
}
