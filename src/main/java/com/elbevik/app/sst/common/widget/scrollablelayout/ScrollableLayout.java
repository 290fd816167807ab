/*
 * The layout's own scrollY is how far the header is collapsed, from 0 (open) to maxScroll, the
 * header's measured height. onInterceptTouchEvent takes over a vertical drag once it passes the
 * touch slop and the header can move that way. onTouchEvent then turns finger movement into
 * scrollTo calls, which clamp to that range. ScrollableHelper reports whether the current page's
 * list is at its top.
 */
package com.elbevik.app.sst.common.widget.scrollablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A header above a paged list that scrolls away first: dragging up collapses the header (the
 * first child) before the current page's list scrolls; dragging down opens it again once that
 * list is back at its top. The rest of the layout keeps the full height of the view.
 */
public class ScrollableLayout extends LinearLayout {
    private final ScrollableHelper helper = new ScrollableHelper();
    private final int touchSlop;
    private float lastY;
    /**
     * downY is where the gesture began and is used for the slop test; lastY is the last point
     * consumed, so each move scrolls only by its own delta.
     */
    private float downY;
    private boolean dragging;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCurrentScrollableContainer(ScrollableHelper.ScrollableContainer container) {
        helper.setCurrentScrollableContainer(container);
    }

    private int maxScroll() {
        return getChildCount() > 0 ? getChildAt(0).getMeasuredHeight() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The content below the header gets the whole height, so it fills the view when the
        // header is collapsed.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (getChildCount() > 0 && height > 0) {
            // Example: a 1000 px view with a 300 px header is measured again at 1300 px, so the
            // part below the header still gets 1000 px. The first pass is needed to learn the
            // header's height.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + maxScroll(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop) {
                    boolean up = dy < 0;
                    if ((up && getScrollY() < maxScroll()) || (!up && getScrollY() > 0 && helper.isTop())) {
                        dragging = true;
                        // Resetting lastY here starts scrolling from this point rather than
                        // jumping by the slop distance.
                        lastY = ev.getY();
                    }
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up, which collapses the header further.
                int dy = (int) (lastY - ev.getY());
                lastY = ev.getY();
                scrollTo(0, Math.max(0, Math.min(maxScroll(), getScrollY() + dy)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll, including scrollBy, is clamped to the range 0 to maxScroll.
        super.scrollTo(x, Math.max(0, Math.min(maxScroll(), y)));
    }
}
