/*
 * Shows a short text hint for the current tracking mode, fading the container in and hiding it
 * again after a fixed delay. showForMode sets the label and makes the view visible, and the end of
 * the fade-in schedules hideTask. hide, setVisible and hideImmediately cancel or restart that
 * pending task, so only one is queued on the view.
 */
package com.core.nautical.map.tracking;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.core.nautical.R;
import com.core.nautical.util.animation.AnimatedViewController;

public class TrackingHintView  extends AnimatedViewController<View> {

    private final TextView label;

    public TrackingHintView(Context context, View container, TextView label, Bundle savedState) {
        super(context, container, savedState);
        this.label = label;
    }

    @Override
    protected void show() {
        this.animator = ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), 1);
        showOnAnimationStart(animator);
        // The hide delay starts only once the fade-in has finished.
        this.animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                scheduleHide();
            }
        });
        this.animator.start();
    }

    @Override
    protected void hide() {
        // Drops any pending hide so a queued task does not run during or after this fade-out.
        view.removeCallbacks(hideTask);
        this.animator = ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), 0);
        showOnAnimationStart(animator);
        this.animator.start();
    }

    @Override
    public void setVisible(boolean visible) {
        // A repeated request for the current state only restarts the hide timer; for example, a
        // new showForMode while visible keeps the hint up for another full delay.
        if (this.visible == visible) {
            scheduleHide();
        }

        super.setVisible(visible);
    }

    public void showForMode(TrackingMode mode) {
        int labelRes = 0;
        switch (mode) {
            case BOAT_LOCK:
                labelRes = R.string.boat_position_lock_fixed;
                break;
            case BOAT_LOCK_WITH_ROTATION:
                labelRes = R.string.boat_position_lock_course;
                break;
            // NONE falls here and gets the boat_position_lock_free text.
            default:
                labelRes = R.string.boat_position_lock_free;
                break;
        }

        label.setText(labelRes);
        setVisible(true);
    }

    private Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            setVisible(false);
        }
    };

    // hides the hint again after two seconds
    private void scheduleHide() {
        view.removeCallbacks(hideTask);
        view.postDelayed(hideTask, 2000);
    }

    @Override
    public void hideImmediately() {
        view.removeCallbacks(hideTask);
        super.hideImmediately();
    }
}
