/*
 * Reveals or hides a view inside a LinearLayout by animating its bottom margin between minus its
 * measured height and zero. The constructor sets the start margin and makes the view visible,
 * applyTransformation moves the margin on each frame, and both the last frame and cancel go
 * through applyEndState to set the final margin. A collapse also sets the view to GONE at the end.
 */
package com.selvimex.core.android.helpers.animation;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public class ExpandCollapseAnimation extends Animation {

	private View contentView;
	private LinearLayout.LayoutParams layoutParams;
	// 0 expands the view, any other value collapses it
	private int type;
	/**
	 * Read once in the constructor, so the view must already be measured; if it is 0, every margin
	 * stays 0 and nothing moves.
	 */
	private int measuredHeight;
	
	public ExpandCollapseAnimation(View contentView, int type, int duration) {
		
		setDuration(duration);
		this.contentView = contentView;
		measuredHeight = this.contentView.getMeasuredHeight();
		// The cast requires a LinearLayout parent; the same params object is changed on each frame
		// and takes effect on requestLayout.
		layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
		this.type = type;
		// An expand starts fully hidden behind a negative margin, while a collapse starts fully
		// shown.
		if(type == 0) {
			layoutParams.bottomMargin = -measuredHeight;
		}
		else {
			layoutParams.bottomMargin = 0;
		}
		// Made visible for both types so that expanding a GONE view can be seen; a collapse hides
		// it again only in applyEndState.
		contentView.setVisibility(View.VISIBLE);
		
	}
	
	@Override
	public void cancel () {
		contentView.clearAnimation();
		// Jumps to the final margin and visibility instead of leaving the view partly open.
		applyEndState();
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation transformation) {
		super.applyTransformation(interpolatedTime, transformation);
		if (interpolatedTime < 1.0f) {
			
			if(type == 0) {
				// Example with height 200 at time 0.25: an expand gives -200 + 50 = -150, and a
				// collapse gives -50.
				layoutParams.bottomMargin = -measuredHeight + (int)(measuredHeight * interpolatedTime);
			}
			else {
				layoutParams.bottomMargin = -(int)(measuredHeight * interpolatedTime);
			}
			Log.d("ExpandCollapseAnimation","anim height " + layoutParams.bottomMargin);
			contentView.requestLayout();
		}
		else {
			// At time 1 the exact end values are set, so rounding from the int cast cannot leave a
			// pixel off.
			applyEndState();
		}		
	}
	
	private void applyEndState() {
		if(type == 0) {
			layoutParams.bottomMargin = 0;
			contentView.requestLayout();
		}
		else {
			layoutParams.bottomMargin = -measuredHeight;
			// GONE removes the collapsed view from layout, not only from sight.
			contentView.setVisibility(View.GONE);
			contentView.requestLayout();
		}				
	}
	
}
