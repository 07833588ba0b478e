// Replacement for the guide-overlay library: collects the settings of one guide step.
package com.blog.www.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuideBuilder {
    View targetView;
    int alpha = 150;
    int corner;
    boolean lastStep;
    boolean overlayTarget;
    boolean outsideTouchable;
    OnVisibilityChangedListener listener;
    final List<Component> components = new ArrayList<>();

    public GuideBuilder setTargetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    /** Darkness of the mask, 0-255. */
    public GuideBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    /** Corner radius of the highlighted hole, in px. */
    public GuideBuilder setHighTargetCorner(int corner) {
        this.corner = corner;
        return this;
    }

    /** Kept for the caller: the step count of the app's copy of the library, which this replacement doesn't show. */
    public GuideBuilder setAmout(int amount) {
        return this;
    }

    /** Kept for the caller: the index of this step in the chain, which this replacement doesn't show. */
    public GuideBuilder setSelectPosition(int selectPosition) {
        return this;
    }

    /** The last step offers "done" instead of "next". */
    public GuideBuilder setIsLastStep(boolean lastStep) {
        this.lastStep = lastStep;
        return this;
    }

    /** Kept for the caller; this replacement removes the overlay at once, without an animation. */
    public GuideBuilder setExitAnimationId(int exitAnimationId) {
        return this;
    }

    /** true: the mask covers the target too (no hole). */
    public GuideBuilder setOverlayTarget(boolean overlayTarget) {
        this.overlayTarget = overlayTarget;
        return this;
    }

    /** true: a touch dismisses the guide and also reaches the views under it. */
    public GuideBuilder setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public GuideBuilder addComponent(Component component) {
        components.add(component);
        return this;
    }

    public Guide createGuide() {
        return new Guide(this);
    }

    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }
}
