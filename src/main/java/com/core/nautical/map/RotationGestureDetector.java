/*
 * Turns two-finger touch events into rotation steps. Each event's finger angle is compared with
 * the previous one. Once the total turn since the fingers were placed passes 10 degrees, every
 * further step goes to the listener until the set of pointers changes.
 */
package com.core.nautical.map;

import android.view.MotionEvent;

import com.selvimex.core.android.util.log.DebugLog;

public class RotationGestureDetector {

    public interface RotationListener {
        void onRotation(MotionEvent event, float angle);
    }

    protected float currentAngle;
    private float startAngle;
    private boolean rotating;
    private boolean pointersChanged;
    private RotationListener listener;

    public RotationGestureDetector(RotationListener listener) {
        this.listener = listener;
    }

    /**
     * Angle in degrees, from -180 to 180, of the line from the second pointer to the first.
     */
    private float computeAngle(MotionEvent event) {
        double dx = (double) (event.getX(0) - event.getX(1));
        double dy = (double) (event.getY(0) - event.getY(1));

        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }

    public void handleEvent(MotionEvent ev) {
        if (ev.getPointerCount() != 2) {
            pointersChanged = true;
            return;
        }

        float angle = computeAngle(ev);
        if (pointersChanged || ev.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN || ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            DebugLog.logDebug("CORE_ROTATION_GESTURE_DETECTOR", "POINTER DOWN");
            pointersChanged = false;
            currentAngle = angle;
            startAngle = angle;
            rotating = false;
        }

        float delta = angle - currentAngle;
        // Wraps the step into -180..180 so that crossing the atan2 seam does not count as a full
        // turn: from 170 to -170, delta -340 minus 360 times round(-0.944), which is -1, gives 20.
        delta -= 360f * Math.round(delta / 360f);
        DebugLog.logDebug("CORE_ROTATION_GESTURE_DETECTOR", "rotation from start: " + Math.abs(startAngle - currentAngle));
        currentAngle += delta;

        // Steps taken before the 10 degree threshold only move currentAngle and are not reported.
        if (Math.abs(startAngle - currentAngle) > 10 || rotating) {
            DebugLog.logDebug("CORE_ROTATION_GESTURE_DETECTOR", "Accepted rotation. mIsRotating was " + rotating);
            listener.onRotation(ev, delta);
            rotating = true;
        }
    }

    public boolean isRotating() {
        return rotating;
    }
}
