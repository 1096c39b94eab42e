package com.torvato.utils;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Turns one view into another about the Y axis as the animator runs from 0 to 1: the first half
 * turns from away, the second half shows to and turns it in.
 */
public class FlipListener implements ValueAnimator.AnimatorUpdateListener {

    private final View from;
    private final View to;

    public FlipListener(View from, View to) {
        this.from = from;
        this.to = to;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = animation.getAnimatedFraction();
        if (value < 0.5f) {
            from.setRotationY(180 * value);
        } else {
            from.setVisibility(View.GONE);
            to.setVisibility(View.VISIBLE);
            to.setRotationY(-180 * (1 - value));
        }
    }
}
