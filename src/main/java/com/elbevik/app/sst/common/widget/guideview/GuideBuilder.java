/*
 * Holds the settings as package fields that Guide reads directly, and every setter returns the
 * builder for chaining. createGuide passes the builder itself, not a copy, so setters called later
 * still change the guide at its next show or draw.
 */
package com.elbevik.app.sst.common.widget.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets up a Guide: the view to highlight, how dark the cover is (alpha 0-255), the corner and
 * padding of the highlight, whether the cover also lies over the target, whether touches outside
 * pass through, and the components to show.
 */
public class GuideBuilder {
    View targetView;
    /**
     * Defaults: a cover at alpha 150, square corners, no padding, a cut-out target, and touches
     * kept inside the guide.
     */
    int alpha = 150;
    int highTargetCorner;
    int highTargetPadding;
    boolean overlayTarget;
    boolean outsideTouchable;
    /**
     * Components keep their call order, which is also their drawing order, with later ones on top.
     */
    List<Component> components = new ArrayList<>();

    public GuideBuilder setTargetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    public GuideBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public GuideBuilder setHighTargetCorner(int corner) {
        this.highTargetCorner = corner;
        return this;
    }

    public GuideBuilder setHighTargetPadding(int padding) {
        this.highTargetPadding = padding;
        return this;
    }

    public GuideBuilder setOverlayTarget(boolean overlayTarget) {
        this.overlayTarget = overlayTarget;
        return this;
    }

    public GuideBuilder setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return this;
    }

    public GuideBuilder addComponent(Component component) {
        components.add(component);
        return this;
    }

    public Guide createGuide() {
        return new Guide(this);
    }
}
