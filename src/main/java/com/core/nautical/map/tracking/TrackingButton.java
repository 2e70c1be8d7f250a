/*
 * Drives the tracking icon button. Each click steps the mode through NONE, BOAT_LOCK and
 * BOAT_LOCK_WITH_ROTATION and back, updates the icon, then reports the new mode with the button's
 * position to the listener. Fading in and out goes through the AnimatedViewController base with
 * alpha animators. Locking the button through setLocked returns it to NONE without a listener
 * call.
 */
package com.core.nautical.map.tracking;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

import com.core.nautical.R;
import com.core.nautical.util.animation.AnimatedViewController;

public class TrackingButton extends AnimatedViewController<ImageView> {

    private final TrackingStateListener listener;

    private TrackingMode mode;

    private final int position;

    public TrackingButton(View container, int viewId, TrackingStateListener listener, int position) {
        super(container.getContext(), (ImageView) container.findViewById(viewId), null);
        this.mode = TrackingMode.NONE;
        this.listener = listener;
        this.position = position;

        setupClick();
    }

    private void setupClick() {
        resetMode();
        this.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mode is advanced before the listener call, so the listener receives the new
                // mode.
                advanceMode();

                if (listener != null) {
                    listener.onModeChanged(mode, position);
                }
            }
        });
    }

    /**
     * Set the tracking mode and update the icon.
     */
    public void setMode(TrackingMode m) {
        // m must not be null, because switching on a null enum throws NullPointerException; the
        // listener is not called here.
        this.mode = m;
        int newResId = 0;
        switch (mode) {
            case NONE:
                newResId = R.drawable.boat_tracking_unlock;
                break;
            case BOAT_LOCK:
                newResId = R.drawable.boat_tracking_lock;
                break;
            case BOAT_LOCK_WITH_ROTATION:
                newResId = R.drawable.boat_tracking_rotation_lock;
                break;
        }

        this.view.setImageResource(newResId);
    }

    public void resetMode() {
        mode = TrackingMode.NONE;
        this.view.setImageResource(R.drawable.boat_tracking_unlock);
    }

    private void advanceMode() {
        switch (mode) {
            case NONE:
                mode = TrackingMode.BOAT_LOCK;
                this.view.setImageResource(R.drawable.boat_tracking_lock);
                break;
            case BOAT_LOCK:
                mode = TrackingMode.BOAT_LOCK_WITH_ROTATION;
                this.view.setImageResource(R.drawable.boat_tracking_rotation_lock);
                break;
            case BOAT_LOCK_WITH_ROTATION:
            	// Wraps back to NONE, which also restores the unlock icon.
            	resetMode();
                break;
        }
    }


    /**
     * Listens for tracking button mode changes.
     */
    public interface TrackingStateListener {
        void onModeChanged(TrackingMode mode, int position);
    }

    @Override
    protected void show() {
        // Starts from the current alpha so that a fade interrupted midway continues without a
        // jump.
        this.animator = ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), 1);
        showOnAnimationStart(animator);
        this.animator.start();
    }

    @Override
    protected void hide() {
        this.animator = ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), 0);
        hideOnAnimationEnd(animator);
        this.animator.start();
    }

	@Override
	public void setLocked(boolean locked) {
		super.setLocked(locked);
		// Runs after the base call, so the button shows the unlock icon whatever the lock state;
		// the listener is not told.
		resetMode();
	}
}
