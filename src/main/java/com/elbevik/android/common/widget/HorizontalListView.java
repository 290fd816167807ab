/*
 * Lays every adapter row side by side in one strip and scrolls it by shifting all children left by
 * scrollOffset. setAdapter and any adapter change call rebuild, which replaces all children and
 * requests a layout. onMeasure gives each child the full inner height, and onLayout places the
 * children left to right and recomputes contentWidth. Drags feed the GestureDetector, whose
 * onScroll moves scrollOffset through scrollTo, clamped by the contentWidth of the last layout.
 * Taps are matched to a child by x.
 */
package com.elbevik.android.common.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list laid out from left to right that scrolls sideways; a tap on a row reports it to the
 * OnItemClickListener. Made for short lists: every row is built at once.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Pixels the content is shifted left. scrollTo keeps it between 0 and contentWidth minus the
     * view width.
     */
    private int scrollOffset;
    /**
     * Width of all children plus horizontal padding, recomputed in every onLayout. scrollTo uses
     * the value from the last layout, so before the first layout it is 0 and no scrolling is
     * possible.
     */
    private int contentWidth;
    private final GestureDetector gestures;

    /**
     * Registered on the current adapter by setAdapter, so any data change rebuilds every child.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector go on to report scrolls and taps for
                // the same gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the movement since the last callback and is positive when dragging
                // left, so it adds to the offset: a 30 px drag left at offset 100 asks for 130,
                // before clamping.
                scrollTo(scrollOffset + (int) distanceX);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Child i is adapter position i because rebuild adds one child per position in
                // order. The child bounds already include the scroll shift, as does e.getX().
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering first keeps the old adapter from rebuilding this view after it has been
        // replaced.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter always starts scrolled to its first row.
        scrollOffset = 0;
        rebuild();
    }

    private void rebuild() {
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // No convertView is passed, so every row is built fresh on each rebuild.
                View child = adapter.getView(i, null, this);
                LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    // Rows without params take their own width and the full height.
                    lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                // preventRequestLayout true avoids one layout per row; the single requestLayout
                // below lays them all out together.
                addViewInLayout(child, -1, lp, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        if (position >= 0 && position < getChildCount()) {
            // getLeft has the offset already subtracted, so adding scrollOffset gives the row's
            // place in the content. A row at content x 400, shown at 150 while scrolled 250,
            // yields 400, which scrollTo then clamps.
            scrollTo(getChildAt(position).getLeft() + scrollOffset);
        }
    }

    private void scrollTo(int offset) {
        // With contentWidth 900 and width 600, offsets run from 0 to 300. Content narrower than
        // the view allows only 0.
        int max = Math.max(0, contentWidth - getWidth());
        scrollOffset = Math.max(0, Math.min(max, offset));
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every child gets exactly the inner height, whatever its own height params say.
        int childHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(),
                MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // A positive fixed width is used as is. WRAP_CONTENT, MATCH_PARENT or 0 all let the
            // child take its natural width.
            int widthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(widthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Starting scrollOffset left of the padding shifts every row by the same amount. Rows
        // outside the view are still laid out.
        int x = getPaddingLeft() - scrollOffset;
        int y = getPaddingTop();
        contentWidth = getPaddingLeft() + getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
            contentWidth += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        gestures.onTouchEvent(ev);
        // Every event is fed to the detector before the rows see it, so it has the whole gesture.
        // Intercepting on ACTION_MOVE takes a drag away from the rows, so only taps reach their
        // own click handling.
        return ev.getAction() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
