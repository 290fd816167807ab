/*
 * A ViewPager whose two touch entry points both check the locked flag first and then hand the
 * event to ViewPager, catching the IllegalArgumentException it can throw. When locked, or when
 * that exception is caught, the pager neither intercepts nor consumes the event.
 */
package com.elbevik.android.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager for zoomable pages: it ignores the multi-touch errors ViewPager throws while a page
 * is pinched, and setLocked(true) turns swiping between pages off.
 */
public class HackyViewPager extends ViewPager {

    /**
     * Set only by setLocked. It is false until then, so a new pager swipes normally.
     */
    private boolean locked;

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false passes the touch on to the current page, so a locked pager still lets
        // its page be pinched or dragged.
        if (locked) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (locked) {
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
