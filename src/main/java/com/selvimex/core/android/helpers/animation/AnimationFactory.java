/*
 * Builds ready-made view animations: vertical slides of one full view height over 500 ms, 100 ms
 * fades, and a layout controller that staggers any one of them across a container's children.
 */
package com.selvimex.core.android.helpers.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

public class AnimationFactory {

    public static LayoutAnimationController createLayoutAnimation(Animation animationType) {
        // Passing true makes the set share one interpolator, which then applies to the single
        // wrapped animation.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(animationType);
        // The 0.2 delay starts each child a fifth of the animation's duration after the previous
        // one, so with the 500 ms slide children start 100 ms apart.
        return new LayoutAnimationController(set, 0.2f);
    }

    public static Animation createSlideInAnimation() {
        // Y starts one full own height above the laid-out position and moves down to it; X stays
        // at zero.
        Animation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        slideIn.setDuration(500);
        return slideIn;
    }

    public static final Animation createFadeInAnimation() {
        Animation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(100);
        return fadeIn;
    }

    public static Animation createSlideOutAnimation() {
        // Reverse of the slide-in: Y moves from the laid-out position up by one full own height.
        Animation upSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        upSlide.setDuration(500);
        return upSlide;
    }

    public static final Animation createFadeOutAnimation() {
        Animation fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setDuration(100);
        return fadeOut;
    }

}
