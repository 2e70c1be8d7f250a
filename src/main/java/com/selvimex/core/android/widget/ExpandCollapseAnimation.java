/*
 * Animates a view's height between zero and the height its layout params held when the animation
 * was built. The constructor records that height and, when expanding, sets the height to zero and
 * makes the view visible after the parent's next layout pass. Each frame, applyTransformation
 * scales the recorded height by the interpolated time and requests a new layout. The last frame
 * sets the exact end height; a collapse also hides the view and puts the recorded height back into
 * its params.
 */
package com.selvimex.core.android.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates the height of a view; direction 0 expands it, any other value collapses it.
 */
public class ExpandCollapseAnimation extends Animation {
    private View target;
    private int originalHeight;
    private int direction;
    private ViewGroup parent;

    public ExpandCollapseAnimation(View target, final ViewGroup parent, int duration, int direction) {
        setDuration(duration);
        this.parent = parent;
        this.target = target;
        final ViewGroup.LayoutParams params = this.target.getLayoutParams();
        // Read before the expand branch zeroes the height, so it keeps the target size.
        originalHeight = params.height;
        this.direction = direction;

        if (this.direction == 0) {
            this.target.getLayoutParams().height = 0;
            this.target.setLayoutParams(params);

            this.parent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so the view is made visible on one layout
                    // pass only.
                    parent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    ExpandCollapseAnimation.this.target.setVisibility(View.VISIBLE);
                }
            });

            this.parent.requestLayout();
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // With a recorded height of 200 and interpolated time 0.25, an expand sets 50 and a
        // collapse sets 200 - 50 = 150.
        if (interpolatedTime < 1f) {
            if (direction == 0)
                target.getLayoutParams().height = (int) (originalHeight * interpolatedTime);
            else
                target.getLayoutParams().height = originalHeight - (int) (originalHeight * interpolatedTime);

            target.requestLayout();
        } else {
            if (direction == 0) {
                target.getLayoutParams().height = originalHeight;
                target.requestLayout();
            } else {
                target.getLayoutParams().height = 0;
                target.setVisibility(View.GONE);
                target.requestLayout();
                // Set after GONE so the params again hold the full height for a later animation of
                // the same view.
                target.getLayoutParams().height = originalHeight;
            }
        }
    }
}
