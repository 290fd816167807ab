// Stand-in for SwipeToLoadLayout (com.aspsine:swipetoloadlayout, not on Maven Central), written from its callers:
// a layout around one scrolling child that starts a refresh when pulled down at the top and a load-more when pulled
// up at the bottom, calling OnRefreshListener / OnLoadMoreListener, with a plain text indicator in the revealed gap.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeToLoadLayout extends ViewGroup {

    private static final int IDLE = 0, REFRESHING = 1, LOADING_MORE = 2;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private int state = IDLE;
    private boolean refreshPending;

    /** The library's default-to-refreshing slide time: the header is in place, and the listener called, after it. */
    private static final int SLIDE_MILLIS = 500;
    /** True when the slide ended while the layout was off the window; it goes on when the layout is shown again. */
    private boolean slideStopped;
    private final Runnable headerInPlace = new Runnable() {
        @Override
        public void run() {
            if (state != REFRESHING) {
                return;
            }
            // the library slides the header by posts to the view, which stop while it is off the window
            if (!isAttachedToWindow()) {
                slideStopped = true;
            } else if (refreshListener != null) {
                refreshListener.onRefresh();
            } else {
                refreshPending = true;
            }
        }
    };

    /** Offset of the target: positive while pulled down, negative while pulled up. */
    private int offset;
    private final int indicatorHeight;
    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;
    /** +1 while pulling down (refresh), -1 while pulling up (load more). */
    private int direction;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (56 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * density);
        setWillNotDraw(false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        // The library calls the listener when the header has slid in, so a refresh started just
        // before the listener is set still reaches it.
        if (refreshPending && state == REFRESHING && listener != null) {
            refreshPending = false;
            listener.onRefresh();
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public boolean isRefreshing() {
        return state == REFRESHING;
    }

    public boolean isLoadingMore() {
        return state == LOADING_MORE;
    }

    /**
     * true shows the header and calls OnRefreshListener (once per start) when the header has slid in,
     * SLIDE_MILLIS after the layout is on the window, not from within this call; a refresh ended
     * before that calls nothing. false hides it.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (state != IDLE || !refreshEnabled) {
                return;
            }
            state = REFRESHING;
            moveTo(indicatorHeight);
            removeCallbacks(headerInPlace);
            postDelayed(headerInPlace, SLIDE_MILLIS);
        } else if (state == REFRESHING) {
            state = IDLE;
            moveTo(0);
        }
    }

    /** true shows the footer and calls OnLoadMoreListener (once per start); false hides it. */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (state != IDLE || !loadMoreEnabled) {
                return;
            }
            state = LOADING_MORE;
            moveTo(-indicatorHeight);
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        } else if (state == LOADING_MORE) {
            state = IDLE;
            moveTo(0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (slideStopped) {
            slideStopped = false;
            postDelayed(headerInPlace, SLIDE_MILLIS);
        }
    }

    /** The scrolling child: the one whose id is named swipe_target, else the first child. */
    private View target() {
        // Only this child is measured, laid out and moved. The library also places header and
        // footer views (ids swipe_refresh_header and swipe_load_more_footer) and gives them
        // trigger callbacks. This stub ignores any such children and draws plain text in the gap
        // instead.
        int id = getResources().getIdentifier("swipe_target", "id", getContext().getPackageName());
        for (int i = 0; i < getChildCount(); i++) {
            if (id != 0 && getChildAt(i).getId() == id) {
                return getChildAt(i);
            }
        }
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void moveTo(int newOffset) {
        offset = newOffset;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidth = MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
        View target = target();
        if (target != null) {
            target.measure(childWidth, childHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View target = target();
        if (target == null) {
            return;
        }
        int left = getPaddingLeft();
        int top = getPaddingTop() + offset;
        target.layout(left, top, left + target.getMeasuredWidth(), top + target.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (offset > 0) {
            canvas.drawText(state == REFRESHING ? "刷新中..." : (offset >= indicatorHeight ? "释放刷新" : "下拉刷新"),
                    getWidth() / 2f, offset / 2f + paint.getTextSize() / 3, paint);
        } else if (offset < 0) {
            canvas.drawText(state == LOADING_MORE ? "加载中..." : (-offset >= indicatorHeight ? "释放加载更多" : "上拉加载更多"),
                    getWidth() / 2f, getHeight() + offset / 2f + paint.getTextSize() / 3, paint);
        }
    }

    private boolean canPullDown(View target) {
        return refreshEnabled && state == IDLE && !target.canScrollVertically(-1);
    }

    private boolean canPullUp(View target) {
        return loadMoreEnabled && state == IDLE && !target.canScrollVertically(1);
    }

    private void startDragIfPulled(View target, float y) {
        float dy = y - downY;
        if (dy > touchSlop && canPullDown(target)) {
            direction = 1;
        } else if (dy < -touchSlop && canPullUp(target)) {
            direction = -1;
        } else {
            return;
        }
        dragging = true;
        lastY = y;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = target();
        if (!isEnabled() || target == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(target, ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View target = target();
        if (target == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                if (!dragging) {
                    startDragIfPulled(target, ev.getY());
                    return true;
                }
                // Half of the finger's travel moves the content; a pull never crosses back over zero.
                int next = offset + (int) ((ev.getY() - lastY) / 2);
                lastY = ev.getY();
                moveTo(direction > 0 ? Math.max(0, next) : Math.min(0, next));
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                boolean wasDragging = dragging;
                dragging = false;
                if (wasDragging && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (offset >= indicatorHeight) {
                        setRefreshing(true);
                        return true;
                    } else if (-offset >= indicatorHeight) {
                        setLoadingMore(true);
                        return true;
                    }
                }
                if (state == IDLE) {
                    moveTo(0);
                }
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }
}
