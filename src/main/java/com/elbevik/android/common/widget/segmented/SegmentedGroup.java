/*
 * Styles every RadioButton child of a RadioGroup as one segment of a joined control. Each segment
 * gets a StateListDrawable that is filled with the tint when checked and transparent otherwise,
 * both outlined in the tint, and a text ColorStateList that swaps the two colours. Corner radii
 * depend on the child's place and on the orientation, so only the outer corners of the whole row
 * or column are rounded. Styling is rebuilt after inflation, whenever a child is added and
 * whenever the tint changes.
 */
package com.elbevik.android.common.widget.segmented;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A row of RadioButtons drawn as one segmented control: the checked segment is filled with the
 * tint colour, the others are outlined in it.
 */
public class SegmentedGroup extends RadioGroup {

    /**
     * Default tint and checked text colour, used until setTintColor replaces them.
     */
    private int tintColor = 0xFF0099CC;
    private int checkedTextColor = Color.WHITE;

    public SegmentedGroup(Context context) {
        super(context);
    }

    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        updateBackground();
    }

    /**
     * @param tintColor        colour of the outline and of the checked segment
     * @param checkedTextColor text colour of the checked segment
     */
    public void setTintColor(int tintColor, int checkedTextColor) {
        this.tintColor = tintColor;
        this.checkedTextColor = checkedTextColor;
        updateBackground();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // All children are restyled because a new child changes which one is last. Adding a third
        // button, for example, moves the end corners from the second button to the third.
        updateBackground();
    }

    public void updateBackground() {
        int count = getChildCount();
        // Corner radius is 4 dp, and the stroke is the density truncated to whole pixels but never
        // below 1: at density 1.5 it is 1 px, and at density 3 it is 3 px.
        float radius = 4 * getResources().getDisplayMetrics().density;
        int stroke = Math.max(1, (int) getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Other views are left unstyled but still take an index, so corner rounding follows
            // child positions rather than button positions.
            if (!(child instanceof RadioButton)) {
                continue;
            }
            float[] corners = cornersFor(i, count, radius);
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[]{android.R.attr.state_checked}, segment(corners, stroke, tintColor));
            // The empty state set matches every state, so it must come after the checked entry,
            // because a StateListDrawable uses the first entry that matches.
            states.addState(new int[]{}, segment(corners, stroke, Color.TRANSPARENT));
            child.setBackgroundDrawable(states);
            ((RadioButton) child).setTextColor(new ColorStateList(
                    new int[][]{{android.R.attr.state_checked}, {}},
                    new int[]{checkedTextColor, tintColor}));
        }
    }

    private GradientDrawable segment(float[] corners, int stroke, int fill) {
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadii(corners);
        // The stroke is always the tint, so the outline stays the same whichever fill is chosen.
        d.setStroke(stroke, tintColor);
        d.setColor(fill);
        return d;
    }

    private float[] cornersFor(int index, int count, float r) {
        boolean first = index == 0;
        boolean last = index == count - 1;
        boolean horizontal = getOrientation() == HORIZONTAL;
        float tl = first ? r : 0;
        float br = last ? r : 0;
        // Horizontal with 3 children: index 0 rounds top-left and bottom-left, index 2 rounds
        // top-right and bottom-right, and index 1 stays square. Vertical: the first child rounds
        // its top corners and the last its bottom corners. A single child is both first and last,
        // so all four corners are rounded. The array holds x,y pairs in the order top-left,
        // top-right, bottom-right, bottom-left.
        float tr = horizontal ? (last ? r : 0) : (first ? r : 0);
        float bl = horizontal ? (first ? r : 0) : (last ? r : 0);
        return new float[]{tl, tl, tr, tr, br, br, bl, bl};
    }
}
