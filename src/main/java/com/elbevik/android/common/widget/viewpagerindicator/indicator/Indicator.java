/*
 * Contract between a tab row and whatever drives it. The driver supplies tabs through a
 * TabProvider, moves the selection with setCurrentItem, and hears user picks through
 * OnItemSelectListener.
 */
package com.elbevik.android.common.widget.viewpagerindicator.indicator;

import android.view.View;
import android.view.ViewGroup;

/**
 * A row of tabs that shows which page of a pager is current.
 */
public interface Indicator {

    /**
     * In FixedIndicatorView this fires only for taps, never for setCurrentItem, so a driver that
     * moves its pager from here does not loop.
     */
    interface OnItemSelectListener {
        /**
         * @param selectItemView the tab now selected
         * @param select         its position
         * @param preSelect      the position selected before
         */
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    /**
     * Makes one tab per position.
     */
    interface TabProvider {
        int getCount();

        View getTabView(int position, View convertView, ViewGroup parent);
    }

    void setTabProvider(TabProvider provider);

    void setCurrentItem(int position, boolean animate);

    int getCurrentItem();

    void setOnItemSelectListener(OnItemSelectListener listener);
}
