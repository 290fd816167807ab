/*
 * A LinearLayout holding one centered ImageView whose image, along with the layout's selected
 * state, follows the liked flag. Every state change goes through show(), which picks the on or off
 * drawable. change() adds a 300 ms scale pop and the listener call. setLike and setUnlike skip
 * both, so code can show a state it loaded without reporting it back.
 */
package com.elbevik.android.common.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elbevik.app.framework.R;

/**
 * The like button: Like and UnLike change the state with a short pop and then tell the listener;
 * setLike and setUnlike only show a state.
 */
public class ThumbUpView extends LinearLayout {

    public interface OnThumbUpListener {
        void onThumbUp(boolean like);
    }

    private final ImageView icon;
    /**
     * False at construction, so the off image is shown first.
     */
    private boolean liked;
    private OnThumbUpListener listener;

    public ThumbUpView(Context context) {
        this(context, null);
    }

    public ThumbUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Sets the icon at construction, before any state call.
        show();
    }

    public void setOnThumbUp(OnThumbUpListener listener) {
        this.listener = listener;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLike() {
        liked = true;
        show();
    }

    public void setUnlike() {
        liked = false;
        show();
    }

    public void Like() {
        change(true);
    }

    public void UnLike() {
        change(false);
    }

    private void change(boolean like) {
        // Nothing compares the new value with the old one, so the listener is told even when the
        // state does not change.
        liked = like;
        show();
        AnimatorSet pop = new AnimatorSet();
        // Scales from 1 to 1.3 and back on both axes at once, so the icon ends at its normal size.
        pop.playTogether(ObjectAnimator.ofFloat(icon, "scaleX", 1f, 1.3f, 1f),
                ObjectAnimator.ofFloat(icon, "scaleY", 1f, 1.3f, 1f));
        pop.setDuration(300);
        pop.start();
        if (listener != null) {
            listener.onThumbUp(like);
        }
    }

    private void show() {
        icon.setImageResource(liked ? R.drawable.icon_thumb_up_on : R.drawable.icon_thumb_up_off);
        // The selected state mirrors liked, so state-list drawables or colors on this layout can
        // follow it.
        setSelected(liked);
    }
}
