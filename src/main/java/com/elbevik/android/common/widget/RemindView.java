/*
 * A TextView that adds show and hide, which switch its visibility between VISIBLE and GONE, so a
 * hidden dot takes up no space.
 */
package com.elbevik.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The red dot that marks something new.
 */
public class RemindView extends TextView {

    public RemindView(Context context) {
        super(context);
    }

    public RemindView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
