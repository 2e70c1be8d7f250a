/*
 * Slides a view up out of sight above its top edge and back for an AnimatedViewController, on a
 * fast-out-slow-in curve. The hidden offset comes from the view's layout params, not its measured
 * size, and is cached on first use. Whether the view is visible by default is passed in by the
 * owner.
 */
package com.core.nautical.ais.suggest.view.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;
import android.view.ViewGroup;

import com.core.nautical.util.animation.AnimatedViewController;

public class SlideTransitionHelper extends AnimatedViewController<View> {

    private int cachedOffset;
    boolean hiddenAllowed;

    public SlideTransitionHelper(Context context, View view, Bundle savedInstanceState, boolean hiddenAllowed) {
        super(context, view, savedInstanceState);
        this.hiddenAllowed = hiddenAllowed;
        // hiddenAllowed is assigned before restoreState, so anything restoreState reads through
        // getDefaultVisible sees the passed flag rather than false.
        restoreState(savedInstanceState);
    }

    // Negative offset that moves the view out above its top edge, computed once
    public int getVisibilityKey() {
        // Zero doubles as not yet computed: height 48 plus topMargin 8 gives -56, which is kept,
        // while a sum of 0 is recomputed on each call.
        if (cachedOffset == 0) {
            cachedOffset = (view.getLayoutParams().height
                    + ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin)
                    * -1;
        }
        return cachedOffset;
    }

    @Override
    protected void show() {
        // Always starts from the full offset, not the current translation, so interrupting a hide
        // restarts the slide from fully hidden.
        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(view, "translationY", getVisibilityKey(), 0);
        slideAnimator.setInterpolator(new FastOutSlowInInterpolator());
        showOnAnimationStart(slideAnimator);
        animator = slideAnimator;
        animator.start();
    }

    @Override
    protected void hide() {
        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(view, "translationY", 0, getVisibilityKey());
        slideAnimator.setInterpolator(new FastOutSlowInInterpolator());
        hideOnAnimationEnd(slideAnimator);
        animator = slideAnimator;
        animator.start();
    }

    @Override
    public void setVisibleImmediately(boolean show) {
        super.setVisibleImmediately(show);
        int visibility = show ? View.VISIBLE : View.GONE;
        view.setVisibility(visibility);
    }

    @Override
    protected boolean getDefaultVisible() {
        return hiddenAllowed;
    }
}
