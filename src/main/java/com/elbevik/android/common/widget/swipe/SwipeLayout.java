/*
 * Swipe-to-reveal row built on ViewDragHelper. Only the last child, the surface, can be dragged,
 * and only between left 0 (closed) and minus the first child's measured width (open). Every
 * position change re-places the bottom child according to ShowMode and reports status changes to
 * the listeners. On release the surface settles fully open or fully closed, and open and close
 * either animate it (smoothSlideViewTo driven by computeScroll) or move it at once. lastStatus is
 * shared by dispatchStatus and onLayout, so a layout pass keeps an open surface where it was.
 */
package com.elbevik.android.common.widget.swipe;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row that slides left to show the actions behind it. The first child is the actions (bottom)
 * view, placed at the right end; the last child is the surface that slides over it.
 */
public class SwipeLayout extends FrameLayout {

    public enum ShowMode {
        /**
         * The actions stay put and are uncovered.
         */
        LayDown,
        /**
         * The actions slide in together with the surface.
         */
        PullOut
    }

    public enum Status {
        /**
         * Close means the surface is at left 0, Open means it is exactly at minus the drag
         * distance, and Middle is anything in between.
         */
        Open, Close, Middle
    }

    public interface SwipeListener {
        /**
         * onStartOpen fires when the surface leaves Close, and onOpen and onClose fire on reaching
         * either end; passing through Middle fires nothing else.
         */
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private final ViewDragHelper dragHelper;
    private final List<SwipeListener> listeners = new ArrayList<>();
    private ShowMode showMode = ShowMode.PullOut;
    private boolean swipeEnabled = true;
    private boolean clickToClose;
    /**
     * Set when an ACTION_DOWN on the open surface was taken as a close tap; while it is set,
     * onTouchEvent swallows the rest of that gesture.
     */
    private boolean closingOnClick;
    /**
     * Last status reported to listeners, so only changes are reported; onLayout also reads it to
     * decide whether to restore the surface offset.
     */
    private Status lastStatus = Status.Close;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the surface is captured, so a touch that starts on the exposed actions goes
                // to them instead of starting a drag.
                return swipeEnabled && child == getSurfaceView();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // The surface can move left only as far as the actions are wide, and never right
                // of closed: with a 120 px bottom view, left stays within -120..0.
                return Math.max(-getDragDistance(), Math.min(0, left));
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // With no bottom view the range is 0, so ViewDragHelper does not treat a
                // horizontal move as a drag of this child.
                return getDragDistance();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                placeBottom();
                dispatchStatus();
                invalidate();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Any leftward fling opens and any rightward fling closes. With no velocity the
                // surface opens once past half the distance: with distance 120, left -70 opens (70
                // > 60) and left -50 closes.
                boolean open = xvel < 0 || (xvel == 0 && -releasedChild.getLeft() > getDragDistance() / 2);
                dragHelper.settleCapturedViewAt(open ? -getDragDistance() : 0, 0);
                // The invalidate starts the computeScroll loop that carries the settle animation
                // through.
                invalidate();
            }
        });
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
        requestLayout();
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    /**
     * A tap on the open surface closes it.
     */
    public void setClickToClose(boolean clickToClose) {
        this.clickToClose = clickToClose;
    }

    public View getSurfaceView() {
        // With one child that child is the surface and there is no bottom view, so the drag
        // distance is 0 and the row cannot open.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    private int getDragDistance() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    public Status getOpenStatus() {
        View surface = getSurfaceView();
        if (surface == null || surface.getLeft() == 0) {
            return Status.Close;
        }
        // Open needs an exact match, so a surface stopped at any other offset reports Middle.
        return surface.getLeft() == -getDragDistance() ? Status.Open : Status.Middle;
    }

    public void open() {
        open(true);
    }

    public void open(boolean smooth) {
        moveTo(-getDragDistance(), smooth);
    }

    public void close() {
        close(true);
    }

    public void close(boolean smooth) {
        moveTo(0, smooth);
    }

    private void moveTo(int left, boolean smooth) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        // Before the view has a width the animation cannot run, so the surface is moved at once
        // instead.
        if (smooth && getWidth() > 0) {
            // smoothSlideViewTo returns true when there is still distance to cover; the posted
            // invalidations then drive computeScroll.
            if (dragHelper.smoothSlideViewTo(surface, left, 0)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            // This direct move does not go through onViewPositionChanged, so it places the bottom
            // view and reports status itself.
            surface.offsetLeftAndRight(left - surface.getLeft());
            placeBottom();
            dispatchStatus();
        }
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View surface = getSurfaceView();
        // The offset is read before super.onLayout, because FrameLayout puts the surface back at
        // its laid-out position, which would shut an open row on every layout pass.
        int surfaceLeft = surface == null ? 0 : surface.getLeft();
        super.onLayout(changed, left, top, right, bottom);
        if (surface != null && lastStatus != Status.Close) {
            // The old offset is clamped to the current drag distance: if the actions shrank from
            // 150 to 100 px, an offset of -150 is restored as -100.
            surface.offsetLeftAndRight(Math.max(-getDragDistance(), surfaceLeft) - surface.getLeft());
        }
        placeBottom();
    }

    /**
     * Puts the actions at the right end (LayDown) or right behind the surface (PullOut).
     */
    private void placeBottom() {
        View bottom = getBottomView();
        View surface = getSurfaceView();
        if (bottom == null || surface == null) {
            return;
        }
        int width = bottom.getMeasuredWidth();
        // PullOut puts the actions' left edge at the surface's right edge, so at surface right 280
        // the actions start at 280. LayDown pins them against the right padding.
        int left = showMode == ShowMode.PullOut ? surface.getRight() : getWidth() - getPaddingRight() - width;
        // Only the horizontal position changes; the top set by FrameLayout's layout is kept.
        bottom.layout(left, bottom.getTop(), left + width, bottom.getTop() + bottom.getMeasuredHeight());
    }

    private void dispatchStatus() {
        Status status = getOpenStatus();
        if (status == lastStatus) {
            return;
        }
        // A copy is iterated so a listener can register further listeners during dispatch without
        // breaking the loop.
        for (SwipeListener l : new ArrayList<>(listeners)) {
            // A jump straight from Close to Open, as with open(false), fires onStartOpen and then
            // onOpen to each listener.
            if (lastStatus == Status.Close && status != Status.Close) {
                l.onStartOpen(this);
            }
            if (status == Status.Open) {
                l.onOpen(this);
            } else if (status == Status.Close) {
                l.onClose(this);
            }
        }
        lastStatus = status;
    }

    @Override
    public void computeScroll() {
        // continueSettling returns true while the settle animation still has frames to run.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            return false;
        }
        // Click-to-close only takes an ACTION_DOWN inside the surface's bounds while the row is
        // fully open; returning true steals the gesture, so the surface's own children never see
        // that tap.
        if (clickToClose && getOpenStatus() == Status.Open && ev.getAction() == MotionEvent.ACTION_DOWN) {
            View surface = getSurfaceView();
            if (surface != null && ev.getX() >= surface.getLeft() && ev.getX() < surface.getRight()) {
                closingOnClick = true;
                close();
                return true;
            }
        }
        // Otherwise ViewDragHelper decides whether to intercept, which it does once a horizontal
        // move passes the touch slop.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event of the close gesture is consumed, and the flag is cleared at its end.
        if (closingOnClick) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                closingOnClick = false;
            }
            return true;
        }
        if (!swipeEnabled) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null
                && dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
            // Once a drag is under way the parent, such as a scrolling list, is told not to
            // intercept, so a slightly vertical finger keeps swiping the row.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // True is returned so this view keeps receiving the rest of the gesture.
        return true;
    }
}
