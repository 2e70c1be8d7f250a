/*
 * Animates a list item being picked up and dropped. On select, it raises a back view's elevation
 * and fades a front view's background colour. On deselect, it plays both animations in reverse.
 * Colours and elevations come from an AnimationStyle, which is copied into the animator when it is
 * built. A single selected flag guards animateSelect, and that flag covers every view pair this
 * instance animates.
 */
package com.core.nautical.route;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.core.nautical.R;
import com.core.nautical.util.DimensionUtils;
import com.core.nautical.util.ResourceHelper;

import java.util.LinkedList;
import java.util.List;

public class DragAnimator {
	private boolean selected;

	public static class AnimationStyle{
		/**
		 * Create an {@link AnimationStyle} using pixels for elevation values
		 * @param baseElevation elevation that a view sits at on rest, in pixels
		 * @param elevationIncrease how much the view elevation increases by when selected, in pixels
		 * @param selectedColor the color a view starts from when selected and returns to when deselected
		 * @param normalColor the color a view takes on while selected
		 */
		public AnimationStyle(int baseElevation, int elevationIncrease, int selectedColor, int normalColor){
			this.baseElevation = baseElevation;
			this.elevationIncrease = elevationIncrease;
			this.selectedColor = selectedColor;
			this.normalColor = normalColor;
		}

		private int baseElevation = 0;
		private int elevationIncrease = DimensionUtils.dpToPx(4.0F);
		private int selectedColor = -1;
		private int normalColor = ResourceHelper.getColorRes(R.color.silver_grey);
	}

	private float baseElevation;
	private int elevationIncrease;
	private int selectedColor;
	private int normalColor;

	public DragAnimator(AnimationStyle style){
		this.baseElevation = style.baseElevation;
		this.elevationIncrease = style.elevationIncrease;
		this.selectedColor = style.selectedColor;
		this.normalColor = style.normalColor;
	}

	/**
	 * Runs only while not already selected, so a second select before a deselect does nothing.
	 * Both animations are given 200 ms, and setDuration on the set also forces 200 ms on each
	 * child.
	 */
	public void animateSelect(View front, View back) {
		if (!selected){
			selected = true;

			List<Animator> animations = new LinkedList<>();
			addElevationAnimation(back, animations, 200, true);
			addColorAnimation(front, animations, 200, true);

			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.playTogether(animations);
			animatorSet.setDuration(200);
			animatorSet.start();
		}
	}

	/**
	 * Always runs and clears the flag, even when no select came first. The set has no duration of
	 * its own, so the colour fade keeps its 300 ms and the elevation drop keeps its 100 ms.
	 */
	public void animateDeselect(View front, View back) {
		selected = false;

		List<Animator> animations = new LinkedList<>();
		addColorAnimation(front, animations, 300, false);
		addElevationAnimation(back, animations, 100, false);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(animations);
		animatorSet.start();
	}

	private void addColorAnimation(final View view, List<Animator> animations, int duration, boolean toColor) {
		ValueAnimator anim = new ValueAnimator();
		// On select the colour goes from selectedColor to normalColor, and on deselect it goes
		// back again. ArgbEvaluator blends each colour channel separately, whereas plain int
		// interpolation would mix the packed channel bytes together.
		anim.setIntValues(toColor ? selectedColor : normalColor, toColor ? normalColor : selectedColor);
		anim.setDuration(duration);
		anim.setEvaluator(new ArgbEvaluator());
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				view.setBackgroundColor((Integer) animation.getAnimatedValue());
			}
		});
		animations.add(anim);
	}

	private void addElevationAnimation(final View view, List<Animator> animations, int duration, boolean toSelected) {
		// View.setElevation exists only from API 21, so older devices get the colour animation
		// alone.
		if (Build.VERSION.SDK_INT >= 21) {
			// Example: with baseElevation 0 and elevationIncrease 8, selecting animates 0 to 8 and
			// deselecting animates 8 to 0.
			ValueAnimator anim = ValueAnimator.ofFloat(toSelected ? baseElevation : baseElevation + elevationIncrease, toSelected ? baseElevation + elevationIncrease : baseElevation);
			anim.setDuration(duration);
			anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				@TargetApi(21)
				public void onAnimationUpdate(ValueAnimator animation) {
					Float val = (Float) animation.getAnimatedValue();
					view.setElevation(val);
				}
			});
			animations.add(anim);
		}
	}
}
