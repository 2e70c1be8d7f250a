/*
 * Drives a compass button that mirrors the map's rotation. Each rotation callback from
 * NauticalMapView shows the button and turns it by the delta. A click fades it out, notifies the
 * listener and sets the map zoom level to 0. The visible flag and currentAnimator together keep
 * one show or hide animation in charge. Each new one cancels the one before after first removing
 * its listeners.
 */
package com.core.nautical.map.rotation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;

import com.core.nautical.R;
import com.core.nautical.map.NauticalMapView;

public class CompassButtonController implements NauticalMapView.RotationListener {

    private final RotationResetListener listener;
    private View button;
    private boolean visible;
    private Animator currentAnimator;
    private NauticalMapView mapView;

    /**
     * The activity's layout must contain map_rotation_button. The controller registers itself with
     * the map as a rotation listener.
     */
    public CompassButtonController(NauticalMapView mapView, Activity activity, RotationResetListener listener) {
        this.mapView = mapView;
        this.button = activity.findViewById(R.id.map_rotation_button);
        this.listener = listener;

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
                CompassButtonController.this.listener.onResetRequested();
                mapView.setZoomLevel(0);
            }
        });

        mapView.addRotationListener(this);
    }

    /**
     * Turns the button back to 0 over 200 ms. The fade starts after 200 ms and lasts another 200
     * ms, for 400 ms in total. When it ends, the button is set to GONE and alpha goes back to 1.
     */
    private Animator createHideAnimator() {
        AnimatorSet resetAndHideAnimator = new AnimatorSet();

        Animator resetRotation = ObjectAnimator.ofFloat(button, "rotation", button.getRotation(), 0);
        resetRotation.setDuration(200);

        Animator hideButton = ObjectAnimator.ofFloat(button, "alpha", button.getAlpha(), 0);
        hideButton.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                button.setVisibility(View.GONE);
                button.setAlpha(1);
            }
        });
        hideButton.setStartDelay(200);
        hideButton.setDuration(200);

        resetAndHideAnimator.playTogether(resetRotation, hideButton);

        return resetAndHideAnimator;
    }

    private Animator createShowAnimator() {
        Animator showAnimator = ObjectAnimator.ofFloat(button, "alpha", button.getAlpha(), 1);
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                button.setVisibility(View.VISIBLE);
            }
        });
        showAnimator.setDuration(200);
        return showAnimator;
    }

    /**
     * Does nothing when already hidden, so repeated calls do not restart the fade.
     */
    private void hide() {
        if (!visible) {
            return;
        }
        visible = false;

        cancelCurrentAnimation();

        currentAnimator = createHideAnimator();
        currentAnimator.start();
    }

    /**
     * Does nothing when already visible. Otherwise it replaces any running animation with a 200 ms
     * fade-in that makes the button VISIBLE as it starts.
     */
    private void show() {
        if (visible) {
            return;
        }
        visible = true;

        cancelCurrentAnimation();

        currentAnimator = createShowAnimator();
        currentAnimator.start();
    }

    /**
     * Listeners are removed before cancel() because Animator.cancel() also calls onAnimationEnd.
     * Without this, a cancelled hide would still set the button to GONE after a show.
     */
    private void cancelCurrentAnimation() {
        if (currentAnimator != null) {
            currentAnimator.removeAllListeners();
            currentAnimator.cancel();
        }
    }

    @Override
    public void onRotate(float x, float y, float rotationDelta) {
        show();

        // Update rotation
        float angle = button.getRotation() + rotationDelta;
        // The angle is wrapped to -180..180. For example, 170 plus a delta of 20 gives 190, which
        // becomes -170.
        float value = normalizeAngle(angle % 360);
        button.setRotation(value);
    }

    /**
     * An angle that normalises to 0, such as 360, hides the button. Any other angle shows it again
     * only if some animator has run before. The rotation itself is always set without animation.
     */
    public void rotateTo(float angle) {
        float newAngle = normalizeAngle(angle);

        if (newAngle == 0) {
            hide();
        } else if (currentAnimator != null) {
            currentAnimator.removeAllListeners();
            currentAnimator.cancel();
            show();
        }

        button.setRotation(newAngle);
    }

    /**
     * show() may start a fade-in. The field then holds the rotation animator instead, so a later
     * cancelCurrentAnimation stops only the rotation.
     */
    public void animateRotationTo(float toDegrees, int animationLength) {
        show();
        float angle = normalizeAngle(toDegrees);

        currentAnimator = ObjectAnimator.ofFloat(button, "rotation", button.getRotation(), angle);
        currentAnimator.setDuration(animationLength);
        currentAnimator.start();
    }

    /**
     * Maps any angle into -180..180 by whole turns. For example, -190 becomes 170 and 540 becomes
     * 180, while 180 and -180 stay as they are.
     */
    private float normalizeAngle(float angle) {
        while (angle < -180) angle += 360;
        while (angle > 180) angle -= 360;
        return angle;
    }

    /**
     * Called when the user taps the button to reset the map's rotation.
     */
    public interface RotationResetListener {
        void onResetRequested();
    }

}
