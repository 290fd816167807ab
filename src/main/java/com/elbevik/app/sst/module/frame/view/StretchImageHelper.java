/*
 * Stretches an ImageView downward while the user drags past a start point, then springs it back to
 * its base height. The caller records the start with beginStretch, feeds move events to
 * moveStretch, and restores the view with resetScale or handleTouchOutside. setImageView must come
 * first, because every animation writes the view's layout height.
 */
package com.elbevik.app.sst.module.frame.view;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class StretchImageHelper {
    private ImageView imageView;
    private boolean stretched;
    private float startY;
    private int baseHeight;
    /**
     * Scale relative to baseHeight; 1 means unstretched.
     */
    private double currentScale = 1.0f, targetScale;
    private boolean enabled = true;

    public StretchImageHelper(int baseHeight) {
        this.baseHeight = baseHeight;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public boolean isStretched() {
        return stretched;
    }

    public void setStretched(boolean stretched) {
        this.stretched = stretched;
    }

    public float getStartY() {
        return startY;
    }

    public void setStartY(float startY) {
        this.startY = startY;
    }

    public int getBaseHeight() {
        return baseHeight;
    }

    public void setBaseHeight(int baseHeight) {
        this.baseHeight = baseHeight;
    }

    /**
     * Records the start Y only on the first permitted call, so later moves measure from where the
     * stretch began.
     */
    public void beginStretch(boolean permitStretch, float value) {
        if (!isStretched() && permitStretch) {
            setStartY(value);
            setStretched(true);
        }
    }

    public boolean handleTouchOutside(View view, MotionEvent ev) {
        boolean result = false;
        if (!isPointInside(view, ev.getRawX(), ev.getRawY())) {
            resetScale();
            setStretched(false);
            result = true;
        }
        return result;
    }

    public boolean isPointInside(View view, float evX, float evY) {
        int[] l = {0, 0};
        view.getLocationOnScreen(l);
        int x = l[0];
        int y = l[1];
        // Converts raw screen coordinates into parent coordinates, which getLeft and getTop use:
        // for a view at screen y 200 with top 50, raw y 230 maps to 80.
        float ex = evX + view.getLeft() - x;
        float ey = evY + view.getTop() - y;

        return !(ex < view.getLeft() || ex > view.getRight() || ey < view.getTop() || ey > view.getBottom());
    }


    public boolean moveStretch(MotionEvent ev) {
        boolean result = false;
        float startY = getStartY();
        // Only drags below the start Y stretch the image; upward or zero offsets change nothing
        // and return false.
        float offsetY = ev.getRawY() - startY;
        if (offsetY > 0) {
            updateScale(offsetY);
            result = true;
        }
        return result;
    }

    public void updateScale(double offsetY) {
        // Damped growth: the further the drag, the slower the scale rises, capped at 2x
        targetScale = offsetY / baseHeight / ((offsetY / baseHeight) + 1) + 1;
        // With baseHeight 300, an offset of 300 gives 0.5 + 1 = 1.5 and 900 gives 1.75; any finite
        // positive offset stays below 2.
        targetScale = Math.min(targetScale, 2f);
        // Skips negligible changes; currentScale jumps to the target at once, so the next
        // animation starts from it even if this one is still running.
        if (Math.abs(currentScale - targetScale) > 0.000001) {
            animateScale(currentScale, targetScale, 10);
            currentScale = targetScale;
        }
    }

    public boolean resetScale() {
        boolean isShrink = false;
        // Animates back over 200 ms only when the image is stretched, and reports whether it did.
        if (currentScale != 1) {
            animateScale(currentScale, 1.0f, 200);
            currentScale = 1.0f;
            isShrink = true;
        }
        return isShrink;
    }

    private void animateScale(final double start, final double end, final long interval) {
        // Steps 1 to 100 become fractions 0.01 to 1, each setting the height between baseHeight
        // times start and baseHeight times end.
        ValueAnimator animator = ValueAnimator.ofInt(1, 100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            private IntEvaluator mEvaluator = new IntEvaluator();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                float fraction = currentValue / 100f;
                int computedHeight = mEvaluator.evaluate(fraction, (int) (baseHeight * start), (int) (baseHeight * end));
                imageView.getLayoutParams().height = computedHeight;
                imageView.requestLayout();

                int computedTop = mEvaluator.evaluate(fraction, (int) (baseHeight * (start - 1f)), (int) (baseHeight * (end - 1f)));
            }
        });
        animator.setDuration(interval).start();
    }

}
