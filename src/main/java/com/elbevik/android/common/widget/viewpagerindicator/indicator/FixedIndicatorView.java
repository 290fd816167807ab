/*
 * A LinearLayout that builds one equally weighted child per provider position and tracks which one
 * is current. Taps go through select, which updates the selected state and then tells the
 * listener. setCurrentItem, which a pager uses, updates the state without telling the listener.
 * Both paths end in the onItemChanged hook for subclasses.
 */
package com.elbevik.android.common.widget.viewpagerindicator.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Tabs sharing the width equally; the current tab is selected, and a tap selects a tab.
 */
public class FixedIndicatorView extends LinearLayout implements Indicator {

    private TabProvider provider;
    /**
     * -1 means no tab is current, which stays true while the row is empty.
     */
    private int current = -1;
    private OnItemSelectListener listener;

    public FixedIndicatorView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void setTabProvider(TabProvider provider) {
        this.provider = provider;
        removeAllViews();
        if (provider == null) {
            return;
        }
        for (int i = 0; i < provider.getCount(); i++) {
            final int position = i;
            View tab = provider.getTabView(i, null, this);
            boolean vertical = getOrientation() == VERTICAL;
            // A size of zero along the orientation plus a weight of 1 gives every tab an equal
            // share. The orientation is read at build time, so tabs built before a later
            // orientation change keep their old params.
            LayoutParams lp = vertical ? new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1)
                    : new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            addView(tab, lp);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position, true);
                }
            });
        }
        // Reset before selecting tab 0. Otherwise a previous provider's current of 0 would make
        // setCurrentItem skip the new first tab.
        current = -1;
        if (getChildCount() > 0) {
            select(0, false);
        }
    }

    @Override
    public void setCurrentItem(int position, boolean animate) {
        // Out-of-range or unchanged positions are ignored, so the selected state and onItemChanged
        // are not redone for a tab that is already current.
        if (position >= 0 && position < getChildCount() && position != current) {
            int previous = current;
            current = position;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(i == position);
            }
            onItemChanged(getChildAt(position), position, previous);
        }
    }

    private void select(int position, boolean fromUser) {
        int previous = current;
        setCurrentItem(position, false);
        // Fires on a tap even when the tab was already current; previous then equals position,
        // because setCurrentItem changed nothing.
        if (fromUser && listener != null && position >= 0 && position < getChildCount()) {
            listener.onItemSelected(getChildAt(position), position, previous);
        }
    }

    /**
     * The current tab changed, by the user or by the pager.
     */
    protected void onItemChanged(View tab, int position, int previous) {
    }

    @Override
    public int getCurrentItem() {
        return current;
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }
}
