/*
 * Reserves space under qualifying rows in getItemOffsets and paints a strip of the divider colour
 * into that space in onDraw. Both methods ask hasDivider with the adapter's item count, so the gap
 * and the line always match. The line runs from the list's left padding plus leftInset to its
 * right padding, and its thickness comes from the common_divider_height dimension.
 */
package com.elbevik.app.sst.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elbevik.app.sst.R;

/**
 * A thin line under each row of a vertical RecyclerView, except the last. The line may start at
 * a left inset (after the rows' icons), and a list with a header row draws none under the header.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;
    private int height;
    private int leftInset;
    private boolean hasHeader;

    public SimpleDividerItemDecoration(Context context) {
        // No inset and no header row.
        this(context, 0, false);
    }

    public SimpleDividerItemDecoration(Context context, int leftInset, boolean hasHeader) {
        divider = new ColorDrawable(context.getResources().getColor(R.color.common_divider_line));
        height = context.getResources().getDimensionPixelSize(R.dimen.common_divider_height);
        this.leftInset = leftInset;
        this.hasHeader = hasHeader;
    }

    private boolean hasDivider(int position, int count) {
        // Excludes a negative position (a view with no adapter position), the last item and, with
        // a header, position 0; e.g. five items with a header get lines under positions 1, 2 and
        // 3.
        return position >= 0 && position < count - 1 && !(hasHeader && position == 0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Without an adapter the count is 0, so no row gets a divider.
        int count = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;
        // Only the bottom offset is set, leaving the gap the line is drawn into.
        outRect.set(0, 0, 0, hasDivider(position, count) ? height : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + leftInset;
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(parent.getChildAdapterPosition(child), count)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts below the child's bottom margin, at the top of the reserved gap.
            int top = child.getBottom() + params.bottomMargin;
            divider.setBounds(left, top, right, top + height);
            divider.draw(c);
        }
    }
}
