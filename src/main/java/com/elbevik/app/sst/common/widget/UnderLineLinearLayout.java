/*
 * Indents its children by 24 dp and in onDraw draws a vertical line in that indent, from the
 * middle of the first child to the middle of the last, with a filled dot at the middle of each
 * visible child. The line's position is fixed in the constructor from the padding at that point.
 */
package com.elbevik.app.sst.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.elbevik.app.sst.R;

/**
 * A list of records (vertical unless the layout says otherwise) drawn as a time line: a line down
 * the left side with a dot beside each record.
 */
public class UnderLineLinearLayout extends LinearLayout {
    private Paint linePaint;
    private int lineX;
    private float dotRadius;

    public UnderLineLinearLayout(Context context) {
        this(context, null);
    }

    public UnderLineLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical is the default only when the XML sets no orientation.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "orientation") == null) {
            setOrientation(VERTICAL);
        }
        // A LinearLayout skips onDraw by default; this turns it on so the line gets painted.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        int inset = (int) (24 * density);
        lineX = getPaddingLeft() + inset / 2;
        dotRadius = 4 * density;
        // The extra left padding moves the children clear of the line and dots.
        setPadding(getPaddingLeft() + inset, getPaddingTop(), getPaddingRight(), getPaddingBottom());
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(getResources().getColor(R.color.common_timeline_line));
        linePaint.setStrokeWidth(2 * density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        View first = getChildAt(0);
        View last = getChildAt(count - 1);
        // The line ends at the middles of the first and last children even when they are not
        // visible, while the dots skip such children.
        float top = first.getTop() + first.getHeight() / 2f;
        float bottom = last.getTop() + last.getHeight() / 2f;
        // onDraw runs before the children draw, so the records paint over the line.
        canvas.drawLine(lineX, top, lineX, bottom, linePaint);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                canvas.drawCircle(lineX, child.getTop() + child.getHeight() / 2f, dotRadius, linePaint);
            }
        }
    }
}
