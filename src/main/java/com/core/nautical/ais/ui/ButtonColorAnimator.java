/*
 * Animates a view's background between a default and an active color. show and hide each start an
 * ARGB value animator from the color now on screen to the target, and setVisibleImmediately
 * applies the target directly. Both colors are 0 until their setters are called.
 */
package com.core.nautical.ais.ui;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;

import com.core.nautical.util.animation.AnimatedViewController;

/**
 * Class performs backgroundColor animation to view's Background.
 * Swaps between two colors
 */
public class ButtonColorAnimator extends AnimatedViewController<View> {
	private int defaultColor;
	private int activeColor;


	public ButtonColorAnimator(Context context, View view, Bundle savedInstance) {
		super(context, view, savedInstance);
	}


	public void setDefaultColor(int color) {
		this.defaultColor = color;
	}


	public void setActiveColor(int activeColor) {
		this.activeColor = activeColor;
	}


	@Override
	protected void show() {
		animator = animateTo(activeColor);
		animator.start();
	}


	@Override
	protected void hide() {
		animator = animateTo(defaultColor);
		animator.start();
	}


	private int getCurrentColor() {
		// The background must be a ColorDrawable or this cast throws ClassCastException;
		// setBackgroundColor, used by the animator and setVisibleImmediately, leaves a
		// ColorDrawable in place.
		return ((ColorDrawable) view.getBackground()).getColor();
	}


	private ValueAnimator animateTo(int color) {
		ValueAnimator animator = new ValueAnimator();
		// Starts from the color on screen, not from the other stored color.
		animator.setIntValues(getCurrentColor(), color);
		animator.setEvaluator(new ArgbEvaluator());
		animator.setInterpolator(new FastOutSlowInInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				view.setBackgroundColor((Integer) animation.getAnimatedValue());
			}
		});
		return animator;
	}


	@Override
	public void setVisibleImmediately(boolean visible) {
		super.setVisibleImmediately(visible);
		// No animation: the color is applied right after the base class updates its own state.
		int color = visible ? activeColor : defaultColor;
		view.setBackgroundColor(color);
	}
}
