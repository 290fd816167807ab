/*
 * Adds a full-screen FrameLayout to the activity's decor view: first a MaskView that paints the
 * dark cover with a rounded hole over the target, then each component's view on top. show reads
 * the target's position and the builder's settings at that moment. dismiss removes the container
 * from its parent and forgets it. The container's touch handler decides between closing the guide
 * and letting touches through.
 */
package com.elbevik.app.sst.common.widget.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A one-time guide over the screen: the screen is darkened except for the highlighted view, and
 * the components are shown under it. A tap closes the guide (touches pass through to the screen
 * when the builder made the outside touchable).
 */
public class Guide {
    private final GuideBuilder builder;
    private boolean shouldCheckLocInWindow = true;
    private FrameLayout container;

    Guide(GuideBuilder builder) {
        this.builder = builder;
    }

    /** Measures the target against the window (true) or the whole screen (false). */
    public void setShouldCheckLocInWindow(boolean check) {
        this.shouldCheckLocInWindow = check;
    }

    public void show(Activity activity) {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        RectF target = new RectF();
        // Without a target view the rectangle stays empty: the cover then has no hole, and the
        // components sit at the top.
        if (builder.targetView != null) {
            int[] location = new int[2];
            if (shouldCheckLocInWindow) {
                builder.targetView.getLocationInWindow(location);
            } else {
                builder.targetView.getLocationOnScreen(location);
            }
            int padding = builder.highTargetPadding;
            // Padding grows the hole on every side; for example, a 50x40 view at (100, 200) with
            // padding 10 gives (90, 190) to (160, 250).
            target.set(location[0] - padding, location[1] - padding,
                    location[0] + builder.targetView.getWidth() + padding,
                    location[1] + builder.targetView.getHeight() + padding);
        }
        container = new FrameLayout(activity) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // Without outsideTouchable, the guide takes every touch and closes on release.
                // With it, the guide closes on the first down and returns false, so that same
                // touch reaches the screen below.
                if (event.getAction() == MotionEvent.ACTION_UP
                        || (builder.outsideTouchable && event.getAction() == MotionEvent.ACTION_DOWN)) {
                    dismiss();
                }
                return !builder.outsideTouchable;
            }
        };
        container.addView(new MaskView(activity, target), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component component : builder.components) {
            View view = component.getView(inflater);
            // Example: a highlight from y 300 to y 1200 puts each component's top at 300 + 900 / 3
            // = 600; an empty target puts it at 0.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = android.view.Gravity.CENTER_HORIZONTAL;
            // Over the upper third of the highlight, which on these screens is the whole list.
            params.topMargin = (int) Math.max(0, target.top + target.height() / 3);
            container.addView(view, params);
        }
        decor.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (container != null && container.getParent() instanceof ViewGroup) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        container = null;
    }

    /** The dark cover with the target cut out. */
    private class MaskView extends View {
        private final RectF target;
        private final Paint coverPaint = new Paint();
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MaskView(Context context, RectF target) {
            super(context);
            this.target = target;
            coverPaint.setColor(Color.argb(builder.alpha, 0, 0, 0));
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            // A software layer gives this view its own bitmap, so CLEAR erases the cover in the
            // hole instead of drawing black.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int[] own = new int[2];
            getLocationOnScreen(own);
            canvas.drawRect(0, 0, getWidth(), getHeight(), coverPaint);
            // With overlayTarget the cover also lies over the target, so nothing is cut out.
            if (!builder.overlayTarget && !target.isEmpty()) {
                RectF local = new RectF(target);
                // The target was measured in window or screen coordinates; subtracting this view's
                // screen position turns it into canvas coordinates.
                local.offset(-own[0], -own[1]);
                float corner = builder.highTargetCorner;
                canvas.drawRoundRect(local, corner, corner, clearPaint);
            }
        }
    }
}
