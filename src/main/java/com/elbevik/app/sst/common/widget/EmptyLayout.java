/*
 * A vertical, centred LinearLayout that inflates layout_empty into itself and switches its own
 * visibility to show or hide a picture and a hint.
 */
package com.elbevik.app.sst.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.sst.R;

/**
 * The empty state of a list: a picture and a hint, shown in place of the content.
 */
public class EmptyLayout extends LinearLayout {
    private ImageView emptyImage;
    private TextView emptyText;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Inflating into this attaches the children, so the lookups below find them.
        inflate(context, R.layout.layout_empty, this);
        emptyImage = (ImageView) findViewById(R.id.iv_empty);
        emptyText = (TextView) findViewById(R.id.tv_empty);
    }

    /**
     * Shows the hint text and the picture; a picture of 0 shows the text alone.
     */
    public void showEmptyLayout(int textResId, int imageResId) {
        // textResId must be a string resource id, which setText(int) resolves.
        emptyText.setText(textResId);
        if (imageResId != 0) {
            emptyImage.setImageResource(imageResId);
            emptyImage.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the picture's space, so the text alone stays centred.
            emptyImage.setVisibility(View.GONE);
        }
        // Showing is part of this call, so callers need no separate setVisibility.
        setVisibility(View.VISIBLE);
    }

    public void hideEmptyLayout() {
        // GONE frees the space for the content this layout stood in for.
        setVisibility(View.GONE);
    }
}
