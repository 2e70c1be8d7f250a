/*
 * Shows and hides a splash screen inside a root view, optionally with a circular reveal that grows
 * from or shrinks to a fixed hotspot. A visible flag turns repeated show or hide calls into
 * no-ops, and each call cancels the previous animator first, so at most one runs at a time.
 */
package com.core.nautical.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.core.nautical.R;

public class SplashScreenController {
    private final View rootView;
    private final View splashScreen;
    private boolean visible;
    private ObjectAnimator animator;

    public SplashScreenController(View rootView) {
        this.rootView = rootView;
        splashScreen = rootView.findViewById(R.id.splash_screen);
        visible = false;
    }

    /**
     * The root view becomes visible at once; with animate set, the splash then reveals from radius
     * 0 up to the full radius.
     */
    public void show(boolean animate) {
        if (visible) {
            return;
        }

        visible = true;
        rootView.setVisibility(View.VISIBLE);

        if (animator != null) {
            cancelAnimator();
        }

        if (!animate) {
            return;
        }

        animator = createShowAnimator();
        animator.start();
    }

    /**
     * Listeners are removed before cancel because cancelling still calls onAnimationEnd, which
     * would let an old hide animation set the root view GONE right after a new show.
     */
    private void cancelAnimator() {
        animator.removeAllListeners();
        animator.cancel();
    }

    public boolean isVisible() {
        return visible;
    }

    public void hide() {
        hide(true);
    }

    public void hide(boolean animate) {
        if (!visible) {
            return;
        }

        visible = false;

        if (animator != null) {
            cancelAnimator();
        }

        // Without animation the view goes GONE immediately; with it, the view goes GONE only when
        // the shrinking reveal ends, unless a later call cancels the animation first.
        if (!animate) {
            rootView.setVisibility(View.GONE);
            return;
        }

        animator = createHideAnimator();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rootView.setVisibility(View.GONE);

            }
        });
        animator.start();
    }

    /**
     * The radius comes from hypo of the screen width and height. The hotspot is offset in from the
     * right edge and down past the status bar margin: with width 1080, offset 48 and margin 72 it
     * sits at (1032, 120). Show animates from radius 0 to full and hide does the reverse, both
     * over 400 ms with an accelerate-decelerate curve.
     */
    private ObjectAnimator createAnimator(boolean showAnimation) {
        Resources resources = splashScreen.getResources();
        int width = resources.getDisplayMetrics().widthPixels;
        int height = resources.getDisplayMetrics().heightPixels;

        float radius = hu.aut.utillib.circular.animation.CircularAnimationUtils.hypo(width, height);
        int transparentStatusBarMargin = resources.getDimensionPixelSize(com.core.common.R.dimen.transparent_status_bar_top_margin);
        int splashScreenHotspotOffset = resources.getDimensionPixelSize(R.dimen.splash_screen_hotspot_offset);

        // the reveal starts from a point near the top right corner, below the status bar
        int[] hotspotCoords = {width - splashScreenHotspotOffset, transparentStatusBarMargin + splashScreenHotspotOffset};
        ObjectAnimator animator;
        if (showAnimation) {
            animator = hu.aut.utillib.circular.animation.CircularAnimationUtils.createCircularReveal(splashScreen, hotspotCoords[0], hotspotCoords[1], 0.0f, radius);
        } else {
            animator = hu.aut.utillib.circular.animation.CircularAnimationUtils.createCircularReveal(splashScreen, hotspotCoords[0], hotspotCoords[1], radius, 0.0f);
        }
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(400L);
        return animator;
    }

    private ObjectAnimator createShowAnimator() {
        return createAnimator(true);
    }

    private ObjectAnimator createHideAnimator() {
        return createAnimator(false);
    }
}
