/*
 * Subclass of FixedIndicatorView that forwards its onItemChanged hook to an OnTransitionListener.
 * It always passes a selectPercent of 1, so a listener sees each change as complete and gets no
 * steps in between.
 */
package com.elbevik.android.common.widget.viewpagerindicator.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Tabs as FixedIndicatorView that also tell an OnTransitionListener each time the current tab
 * changes, for a moving marker.
 */
public class TabIndicator extends FixedIndicatorView {

    public interface OnTransitionListener {
        /**
         * @param selectPercent how far the tab is selected, 1 once the change is done
         */
        void onTransition(View view, int position, float selectPercent);
    }

    private OnTransitionListener transitionListener;

    public TabIndicator(Context context) {
        super(context);
    }

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTransitionListener(OnTransitionListener listener) {
        this.transitionListener = listener;
    }

    @Override
    protected void onItemChanged(View tab, int position, int previous) {
        if (transitionListener != null) {
            // This also fires for tab 0 when setTabProvider builds the row, so set the listener
            // before the adapter to get the first position.
            transitionListener.onTransition(tab, position, 1f);
        }
    }
}
