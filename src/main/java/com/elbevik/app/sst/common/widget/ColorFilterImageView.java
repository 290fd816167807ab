/*
 * An ImageView that lays a translucent black tint over its picture while pressed and removes it on
 * release.
 */
package com.elbevik.app.sst.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image that darkens while it is pressed, so a tappable picture (a video poster, a shared
 * courseware) shows the touch.
 */
public class ColorFilterImageView extends ImageView {

    public ColorFilterImageView(Context context) {
        super(context);
    }

    public ColorFilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (isPressed()) {
            // Alpha 0x66 is about 40% black; SRC_ATOP tints only drawn pixels and leaves
            // transparent areas clear.
            setColorFilter(Color.argb(0x66, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
        } else {
            clearColorFilter();
        }
    }
}
