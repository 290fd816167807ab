/*
 * Draws a CompoundButton as a pill-shaped track with a round knob in place of the default button
 * drawable. The checked state from CompoundButton, which the base class toggles on click, picks
 * the track colour and the knob's side, and setChecked forces a redraw. The default size is 51 ×
 * 31 dp unless the parent's measure spec says otherwise.
 */
package com.elbevik.android.common.widget.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch: a rounded track, green when on and grey when off, with a white knob at the
 * matching end. A tap toggles it.
 */
public class SwitchButton extends CompoundButton {

    private static final int ON_COLOR = 0xFF4CD964;
    private static final int OFF_COLOR = 0xFFDDDDDD;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SwitchButton(Context context) {
        super(context);
        init();
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setClickable(true);
        setFocusable(true);
        // With no button or background drawable, onDraw is the only painting.
        setButtonDrawable(null);
        setBackgroundDrawable(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps an exact spec, caps at an at-most spec and otherwise uses the default:
        // at density 2 the wanted size is 102 × 62 px.
        int w = resolveSize((int) (51 * density), widthMeasureSpec);
        int h = resolveSize((int) (31 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // A radius of half the height makes the track ends semicircles; the knob is 2 dp smaller,
        // leaving a ring of track around it. At height 62 and density 2 that is radius 31 and knob
        // 27.
        float radius = h / 2f;
        track.set(0, 0, w, h);
        paint.setColor(isChecked() ? ON_COLOR : OFF_COLOR);
        canvas.drawRoundRect(track, radius, radius, paint);
        float knob = radius - 2 * getResources().getDisplayMetrics().density;
        paint.setColor(Color.WHITE);
        // The knob's centre is one radius in from the chosen end: at width 102 it is at x 71 when
        // checked and x 31 when not.
        canvas.drawCircle(isChecked() ? w - radius : radius, radius, knob, paint);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // The redraw also happens when the state is set from code, not only on taps.
        invalidate();
    }
}
