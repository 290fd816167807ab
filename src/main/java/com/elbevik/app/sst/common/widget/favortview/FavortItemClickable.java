/*
 * Holds one name's position and reports that position to its ISpanClick when tapped; with a null
 * ISpanClick a tap does nothing.
 */
package com.elbevik.app.sst.common.widget.favortview;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A tappable name in a likes or comments text, drawn in its link colour without an underline.
 */
public class FavortItemClickable extends ClickableSpan {
    private ISpanClick spanClick;
    private int position;
    private int textColor;

    public FavortItemClickable(Context context, ISpanClick spanClick, int position, int colorResId) {
        this.spanClick = spanClick;
        this.position = position;
        this.textColor = context.getResources().getColor(colorResId);
    }

    @Override
    public void onClick(View widget) {
        if (spanClick != null) {
            spanClick.onClick(position);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Overriding updateDrawState replaces the default link colour and underline on every draw;
        // the colour is resolved once, in the constructor.
        ds.setColor(textColor);
        ds.setUnderlineText(false);
    }
}
