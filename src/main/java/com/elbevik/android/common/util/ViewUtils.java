/*
 * Gathers static view helpers: a tap debounce for the whole app, start and stop of a
 * SwipeToLoadLayout's refresh and load-more states, and rounded rectangle drawables built from
 * colour resources. The debounce keeps one shared timestamp, so every caller shares one 500 ms
 * window. The many refresh and drawable methods are aliases that all end in startRefreshing,
 * stopRefreshing, createGradientDrawable or createStateListDrawable, so changing those four
 * changes every alias. Every layout helper ignores a null layout.
 */
package com.elbevik.android.common.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

/**
 * Click debouncing, the pull-to-refresh layout's start and stop, and shape drawables.
 */
public class ViewUtils {

    /**
     * Taps closer together than this count as one.
     */
    private static final long FAST_CLICK_INTERVAL = 500;
    /**
     * Time in ms of the last tap that was let through. It starts at 0, so the first tap always
     * passes, and it is shared by every view that asks.
     */
    private static long lastClickTime;

    /**
     * true when the previous tap was less than half a second ago; the tap is then to be ignored.
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        long delta = now - lastClickTime;
        // A negative delta, as when the wall clock is set back, does not count as fast; that tap
        // passes and resets the timestamp.
        if (delta >= 0 && delta < FAST_CLICK_INTERVAL) {
            return true;
        }
        // Only accepted taps move the timestamp, so taps every 300 ms go: 0 passes, 300 is dropped
        // (delta 300), 600 passes (delta 600 from the last accepted tap at 0).
        lastClickTime = now;
        return false;
    }

    /**
     * Shares the window with isFastClick: calling both for one tap drops the second call, because
     * the first has just moved the timestamp.
     */
    public static boolean isFastDoubleClick() {
        return isFastClick();
    }

    // ---------------------------------------------------------------- SwipeToLoadLayout

    /**
     * Shows the refresh header; the layout then calls its OnRefreshListener.
     */
    public static void startRefreshing(SwipeToLoadLayout layout) {
        if (layout != null) {
            layout.setRefreshing(true);
        }
    }

    /**
     * Ends both the refresh and the load-more state.
     */
    public static void stopRefreshing(SwipeToLoadLayout layout) {
        if (layout != null) {
            // Clearing both lets a caller end a request without tracking which gesture started it.
            layout.setRefreshing(false);
            layout.setLoadingMore(false);
        }
    }

    /**
     * Alias of startRefreshing, as are the methods from here down to setupSwipeLayout; none of
     * them adds behaviour.
     */
    public static void startRefresh(SwipeToLoadLayout layout) {
        startRefreshing(layout);
    }

    public static void autoRefresh(SwipeToLoadLayout layout) {
        startRefreshing(layout);
    }

    public static void beginRefresh(SwipeToLoadLayout layout) {
        startRefreshing(layout);
    }

    public static void showRefresh(SwipeToLoadLayout layout) {
        startRefreshing(layout);
    }

    public static void showRefreshing(SwipeToLoadLayout layout) {
        startRefreshing(layout);
    }

    public static void startLoading(SwipeToLoadLayout layout) {
        startRefreshing(layout);
    }

    public static void showLoading(SwipeToLoadLayout layout) {
        startRefreshing(layout);
    }

    /**
     * Wires nothing itself: the listeners are set by the caller. Starts the first refresh.
     */
    public static void initSwipeLayout(SwipeToLoadLayout layout) {
        // Set the listeners before calling this, since the refresh it starts is what reaches them.
        startRefreshing(layout);
    }

    public static void initSwipeToLoadLayout(SwipeToLoadLayout layout) {
        startRefreshing(layout);
    }

    public static void setupSwipeLayout(SwipeToLoadLayout layout) {
        startRefreshing(layout);
    }

    /**
     * Alias of stopRefreshing, as are all the methods from here down to resetSwipeLayout.
     */
    public static void stopRefresh(SwipeToLoadLayout layout) {
        stopRefreshing(layout);
    }

    public static void stopRefreshAndLoad(SwipeToLoadLayout layout) {
        stopRefreshing(layout);
    }

    public static void stopRefreshAndLoadMore(SwipeToLoadLayout layout) {
        stopRefreshing(layout);
    }

    public static void finishRefreshAndLoad(SwipeToLoadLayout layout) {
        stopRefreshing(layout);
    }

    public static void endRefresh(SwipeToLoadLayout layout) {
        stopRefreshing(layout);
    }

    public static void hideRefresh(SwipeToLoadLayout layout) {
        stopRefreshing(layout);
    }

    public static void hideRefreshing(SwipeToLoadLayout layout) {
        stopRefreshing(layout);
    }

    public static void stopLoading(SwipeToLoadLayout layout) {
        stopRefreshing(layout);
    }

    public static void hideLoading(SwipeToLoadLayout layout) {
        stopRefreshing(layout);
    }

    public static void finishLoading(SwipeToLoadLayout layout) {
        stopRefreshing(layout);
    }

    public static void finishSwipe(SwipeToLoadLayout layout) {
        stopRefreshing(layout);
    }

    public static void finishSwipeLoad(SwipeToLoadLayout layout) {
        stopRefreshing(layout);
    }

    public static void finishSwipeLoading(SwipeToLoadLayout layout) {
        stopRefreshing(layout);
    }

    public static void stopSwipeAnimation(SwipeToLoadLayout layout) {
        stopRefreshing(layout);
    }

    public static void stopSwipeLayout(SwipeToLoadLayout layout) {
        stopRefreshing(layout);
    }

    public static void stopSwipeLoad(SwipeToLoadLayout layout) {
        stopRefreshing(layout);
    }

    public static void stopSwipeLoading(SwipeToLoadLayout layout) {
        stopRefreshing(layout);
    }

    public static void stopSwipeRefresh(SwipeToLoadLayout layout) {
        stopRefreshing(layout);
    }

    public static void stopSwipeToLoadLayout(SwipeToLoadLayout layout) {
        stopRefreshing(layout);
    }

    public static void resetSwipeLayout(SwipeToLoadLayout layout) {
        stopRefreshing(layout);
    }

    /**
     * Turns pull-down refresh and pull-up load-more on and starts the first refresh.
     */
    public static void enableSwipe(SwipeToLoadLayout layout) {
        if (layout != null) {
            layout.setRefreshEnabled(true);
            layout.setLoadMoreEnabled(true);
            // Runs only after both gestures are on, so the first refresh starts on a fully enabled
            // layout.
            startRefreshing(layout);
        }
    }

    /**
     * Ends any running refresh, then turns both gestures off.
     */
    public static void disableSwipe(SwipeToLoadLayout layout) {
        if (layout != null) {
            // Stops first, so no header or footer stays shown once the gestures that would end it
            // are off.
            stopRefreshing(layout);
            layout.setRefreshEnabled(false);
            layout.setLoadMoreEnabled(false);
        }
    }

    // ---------------------------------------------------------------- drawables

    /**
     * A rectangle with rounded corners.
     *
     * @param strokeWidth    border width in px
     * @param cornerRadius   corner radius in px
     * @param strokeColorRes colour resource of the border
     * @param fillColorRes   colour resource of the inside
     */
    public static GradientDrawable createGradientDrawable(Context context, int strokeWidth, float cornerRadius,
                                                          int strokeColorRes, int fillColorRes) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(cornerRadius);
        // Both colours are resolved from the context once, here; the drawable keeps the resulting
        // ints and does not follow later resource changes.
        drawable.setStroke(strokeWidth, ContextCompat.getColor(context, strokeColorRes));
        drawable.setColor(ContextCompat.getColor(context, fillColorRes));
        return drawable;
    }

    /**
     * Aliases of createGradientDrawable from here down to getRoundDrawable, taking the same
     * arguments in the same order.
     */
    public static GradientDrawable createDrawable(Context context, int strokeWidth, float cornerRadius,
                                                  int strokeColorRes, int fillColorRes) {
        return createGradientDrawable(context, strokeWidth, cornerRadius, strokeColorRes, fillColorRes);
    }

    public static GradientDrawable createBorderDrawable(Context context, int strokeWidth, float cornerRadius,
                                                        int strokeColorRes, int fillColorRes) {
        return createGradientDrawable(context, strokeWidth, cornerRadius, strokeColorRes, fillColorRes);
    }

    public static GradientDrawable createRoundedBorderDrawable(Context context, int strokeWidth, float cornerRadius,
                                                               int strokeColorRes, int fillColorRes) {
        return createGradientDrawable(context, strokeWidth, cornerRadius, strokeColorRes, fillColorRes);
    }

    public static GradientDrawable createShapeDrawable(Context context, int strokeWidth, float cornerRadius,
                                                       int strokeColorRes, int fillColorRes) {
        return createGradientDrawable(context, strokeWidth, cornerRadius, strokeColorRes, fillColorRes);
    }

    public static GradientDrawable getRoundDrawable(Context context, int strokeWidth, float cornerRadius,
                                                    int strokeColorRes, int fillColorRes) {
        return createGradientDrawable(context, strokeWidth, cornerRadius, strokeColorRes, fillColorRes);
    }

    /**
     * Pressed, selected or checked shows the first stroke and fill, any other state the second.
     */
    public static StateListDrawable createStateListDrawable(Context context, int strokeWidth, float cornerRadius,
                                                            int activeStrokeRes, int activeFillRes,
                                                            int normalStrokeRes, int normalFillRes) {
        // The two drawables share stroke width and radius, so switching state changes only the
        // colours, never the size.
        GradientDrawable active = createGradientDrawable(context, strokeWidth, cornerRadius, activeStrokeRes, activeFillRes);
        GradientDrawable normal = createGradientDrawable(context, strokeWidth, cornerRadius, normalStrokeRes, normalFillRes);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, active);
        states.addState(new int[]{android.R.attr.state_selected}, active);
        states.addState(new int[]{android.R.attr.state_checked}, active);
        // The first matching entry wins, and an empty state set matches any state, so the normal
        // entry must stay last; added first, it would hide the three active states.
        states.addState(new int[]{}, normal);
        return states;
    }

    /**
     * Alias of createStateListDrawable with the same arguments.
     */
    public static StateListDrawable createSelectorDrawable(Context context, int strokeWidth, float cornerRadius,
                                                           int activeStrokeRes, int activeFillRes,
                                                           int normalStrokeRes, int normalFillRes) {
        return createStateListDrawable(context, strokeWidth, cornerRadius, activeStrokeRes, activeFillRes,
                normalStrokeRes, normalFillRes);
    }
}
