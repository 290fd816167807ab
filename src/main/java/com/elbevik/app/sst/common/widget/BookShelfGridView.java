/*
 * A GridView that measures tall enough to hold all its rows and paints a bar in the shelf colour
 * under each row before its items draw.
 */
package com.elbevik.app.sst.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.elbevik.app.sst.R;

/**
 * A grid laid out at its full height (inside a scrolling page) that draws a shelf board under
 * each row, like badges standing on a bookshelf.
 */
public class BookShelfGridView extends GridView {
    private Paint shelfPaint;
    private float shelfHeight;

    public BookShelfGridView(Context context) {
        this(context, null);
    }

    public BookShelfGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shelfPaint = new Paint();
        shelfPaint.setColor(getResources().getColor(R.color.common_bookshelf));
        // 6 dp in pixels, e.g. 12 px at density 2.
        shelfHeight = 6 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec holds, so with AT_MOST the grid
        // takes the height of all rows instead of scrolling inside its parent.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int count = getChildCount();
        // A column count below 1 is treated as 1, so the loop step is never zero or negative.
        int columns = Math.max(1, getNumColumns());
        for (int i = 0; i < count; i += columns) {
            View rowFirst = getChildAt(i);
            // Each bar starts at the bottom of its row's first child.
            float top = rowFirst.getBottom();
            canvas.drawRect(0, top, getWidth(), top + shelfHeight, shelfPaint);
        }
        // The bars are drawn first, so the items paint over them.
        super.dispatchDraw(canvas);
    }
}
