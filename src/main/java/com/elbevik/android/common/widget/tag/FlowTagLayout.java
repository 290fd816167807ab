/*
 * Lays out one child per adapter item, left to right, starting a new row when the next child's
 * width plus margins would pass the right padding. A DataSetObserver rebuilds all children
 * whenever the adapter reports a change, and each new child gets a click listener that leads to
 * onTagTapped. Checked state is kept in a SparseBooleanArray by adapter position rather than in
 * the views, so it survives rebuilds. The mode decides whether a tap moves a single check, toggles
 * one tag on its own, or changes nothing. onMeasure and onLayout apply the same wrapping rule, so
 * the measured height matches the placed rows.
 */
package com.elbevik.android.common.widget.tag;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the views of a TagAdapter out in rows, wrapping to a new row when one is full. Tags may be
 * checked one at a time or several at once (see setTagCheckedMode); a checked tag view is
 * selected.
 */
public class FlowTagLayout extends ViewGroup {

    public static final int FLOW_TAG_CHECKED_NONE = 0;
    public static final int FLOW_TAG_CHECKED_SINGLE = 1;
    public static final int FLOW_TAG_CHECKED_MULTI = 2;

    private ListAdapter adapter;
    /**
     * With NONE, taps reach only the click listener and the checked record never changes from a
     * tap.
     */
    private int checkedMode = FLOW_TAG_CHECKED_NONE;
    /**
     * Only true entries are stored, and unchecking deletes the entry, so a missing key reads as
     * false.
     */
    private final SparseBooleanArray checked = new SparseBooleanArray();
    private OnTagClickListener onTagClickListener;
    private OnTagSelectListener onTagSelectListener;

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

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // The old adapter is unregistered so its later changes no longer rebuild this layout.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        rebuild();
    }

    /**
     * FLOW_TAG_CHECKED_NONE (0), _SINGLE (1) or _MULTI (2).
     */
    public void setTagCheckedMode(int mode) {
        checkedMode = mode;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        onTagSelectListener = listener;
    }

    /**
     * The positions shown checked.
     */
    public void setDefaultCheckedTagArray(SparseBooleanArray array) {
        // Only true entries are copied; positions beyond the current children are kept and show up
        // once a rebuild adds that many items.
        checked.clear();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                if (array.valueAt(i)) {
                    checked.put(array.keyAt(i), true);
                }
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            // Child index equals adapter position, because rebuild adds one child per item in
            // order.
            getChildAt(i).setSelected(checked.get(i));
        }
    }

    private void rebuild() {
        // All children are dropped and recreated on every change, and getView always gets a null
        // view to reuse.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View child = adapter.getView(i, null, this);
            // The selected look is restored from the record, so checks survive adapter changes.
            child.setSelected(checked.get(i));
            addView(child);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagTapped(child, position);
                }
            });
        }
    }

    private void onTagTapped(View child, int position) {
        if (checkedMode == FLOW_TAG_CHECKED_SINGLE) {
            // Tapping the checked tag unchecks it and leaves none; tapping another moves the
            // check. With {2} checked, tapping 4 gives {4}, and tapping 4 again gives {}.
            boolean now = !checked.get(position);
            checked.clear();
            if (now) {
                checked.put(position, true);
            }
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(checked.get(i));
            }
            // The select listener hears the new selection after each tap in single or multi mode.
            notifySelection();
        } else if (checkedMode == FLOW_TAG_CHECKED_MULTI) {
            boolean now = !checked.get(position);
            if (now) {
                checked.put(position, true);
            } else {
                // The entry is deleted rather than set to false, keeping the record to true
                // entries only.
                checked.delete(position);
            }
            child.setSelected(now);
            notifySelection();
        }
        // The click listener is called in every mode, after the selection has been updated.
        if (onTagClickListener != null) {
            onTagClickListener.onItemClick(this, child, position);
        }
    }

    private void notifySelection() {
        if (onTagSelectListener == null) {
            return;
        }
        List<Integer> selected = new ArrayList<>();
        // SparseBooleanArray keeps keys in ascending order, so the list is sorted by position.
        for (int i = 0; i < checked.size(); i++) {
            if (checked.valueAt(i)) {
                selected.add(checked.keyAt(i));
            }
        }
        onTagSelectListener.onItemSelect(this, selected);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width available to children inside the padding.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an UNSPECIFIED width there is no limit, so all children go on one row.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int lineWidth = 0;
        int lineHeight = 0;
        int height = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Children are measured against the full parent spec with nothing marked used, so a
            // single child may be as wide as the whole row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A row breaks only if it already holds a child, so a child wider than the row sits
            // alone on its own row. With maxWidth 300 and children 120, 120 and 100 wide, the
            // third gives 340 > 300 and starts row two; width is 240 and height is the two row
            // heights added.
            if (!unbounded && lineWidth + cw > maxWidth && lineWidth > 0) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
        // Widest row plus padding, then resolveSize fits it to the parent's spec.
        width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right limit in this view's own coordinates, matching the maxWidth used in onMeasure.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same break rule as onMeasure, with x counted from the left padding, so children land
            // on the rows that were measured.
            if (x + cw > maxRight && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            // Margins shift the child within its slot, and the slot width includes them.
            child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.getMeasuredWidth(),
                    y + lp.topMargin + child.getMeasuredHeight());
            x += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
    }

    /**
     * Margin params let margins set on tag views apply; checkLayoutParams below keeps the casts in
     * onMeasure and onLayout valid.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
