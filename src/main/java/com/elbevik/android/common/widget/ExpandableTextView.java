/*
 * Shows text collapsed to four lines, with a toggle link under it. setText lays out the full text
 * first and decides after layout whether the toggle is needed; the toggle switches between
 * unlimited lines and four.
 */
package com.elbevik.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Text shown in at most four lines, with a "展开"/"收起" link below it when it is longer.
 */
public class ExpandableTextView extends LinearLayout {

    private static final int COLLAPSED_LINES = 4;

    private final TextView contentView;
    private final TextView toggleView;
    private boolean expanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentView = new TextView(context);
        contentView.setMaxLines(COLLAPSED_LINES);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        toggleView = new TextView(context);
        toggleView.setTextColor(0xFF576B95);
        toggleView.setText("展开");
        toggleView.setVisibility(GONE);
        addView(toggleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        toggleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping and applying the line limit together keeps the label and the shown
                // height in step.
                expanded = !expanded;
                contentView.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
                toggleView.setText(expanded ? "收起" : "展开");
            }
        });
    }

    public void setText(CharSequence text) {
        expanded = false;
        // Lines are unlimited first, so the posted check sees the text's real line count rather
        // than one capped at four.
        contentView.setMaxLines(Integer.MAX_VALUE);
        contentView.setText(text);
        // Posted so the check runs after the new text has been laid out; before layout the line
        // count is not yet known.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                boolean longer = contentView.getLineCount() > COLLAPSED_LINES;
                // Reads expanded at the time the check runs, so a tap on the toggle made before
                // then is kept.
                contentView.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
                toggleView.setVisibility(longer ? VISIBLE : GONE);
            }
        });
    }

    public CharSequence getText() {
        return contentView.getText();
    }
}
