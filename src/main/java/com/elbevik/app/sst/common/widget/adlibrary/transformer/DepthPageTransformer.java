/*
 * Sets alpha, translation and scale on each page from its position relative to the current page: 0
 * is centred, -1 is one page to the left and 1 is one page to the right.
 */
package com.elbevik.app.sst.common.widget.adlibrary.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages slide over one another: the leaving page fades and shrinks behind the coming one.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        int width = page.getWidth();
        if (position < -1 || position > 1) {
            page.setAlpha(0);
        } else if (position <= 0) {
            page.setAlpha(1);
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
        } else {
            // Example: at position 0.5 the page is half transparent and shifted back by half its
            // width, so it stays put instead of sliding. Its scale is 0.75 + 0.25 * 0.5 = 0.875.
            page.setAlpha(1 - position);
            page.setTranslationX(width * -position);
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
