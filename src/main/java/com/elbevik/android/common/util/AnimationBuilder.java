/*
 * Loads an animation resource and starts it on views, loading it on first use when build was not
 * called.
 */
package com.elbevik.android.common.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Plays an animation resource on a view: new AnimationBuilder(ctx, R.anim.x).build().applyTo(v).
 */
public class AnimationBuilder {

    private final Context context;
    private final int animRes;
    private Animation animation;

    public AnimationBuilder(Context context, int animRes) {
        this.context = context;
        this.animRes = animRes;
    }

    /**
     * Loads the animation.
     */
    public AnimationBuilder build() {
        // Each call loads a fresh Animation instance that replaces the earlier one.
        animation = AnimationUtils.loadAnimation(context, animRes);
        return this;
    }

    public void applyTo(View view) {
        if (animation == null) {
            // Lets callers skip build; the loaded animation is then reused for later views.
            build();
        }
        view.startAnimation(animation);
    }
}
